package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import lib.core.base.common.router.RouteNavigator

class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick{
    override fun acquire() {
        RouteNavigator.navigatePathNo("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }

}
