package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.frame.common.router.RouteNavigator

class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
