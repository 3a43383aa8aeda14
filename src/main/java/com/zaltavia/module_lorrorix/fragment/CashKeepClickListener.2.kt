package com.zaltavia.module_lorrorix.fragment

import app.core.common.base.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

class CashKeepClickListener : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
