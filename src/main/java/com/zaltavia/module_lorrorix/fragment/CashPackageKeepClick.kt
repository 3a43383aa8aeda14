package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.frame.common.router.RouteNavigator

class CashPackageKeepClick : OperationCompleteTaskDialog.OnClick {

    /**
     * Acquire only routes to the keep page and passes no data along.
     */
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
