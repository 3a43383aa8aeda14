package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.frame.common.router.RouteNavigator

class CashPackageKeepClick : OperationCompleteTaskDialog.OnClick {
    /**
     * Confirming the completed-task dialog opens the cash package keep screen through the router.
     */
    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
