package com.zaltavia.module_lorrorix.fragment

import base.lib.common.core.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

class OpenCashPackageClickListener : OperationCompleteTaskDialog.OnClick {

    /**
     * The path must match a registered route, or nothing opens.
     */
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
