package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import app.common.frame.base.router.RouteNavigator

class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
