package com.zaltavia.module_lorrorix.fragment

import app.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

internal class CashKeepPageClickHandler : OperationCompleteTaskDialog.OnClick {
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")

    }
}
