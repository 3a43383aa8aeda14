package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
