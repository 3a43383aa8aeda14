package com.zaltavia.module_lorrorix.fragment

import app.core.base.common.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
