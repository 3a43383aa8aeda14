/*
 * Dialog click handler that, on acquire, routes to the cash package keep activity through
 * RouteNavigator.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

class OpenCashPackageClick : OperationCompleteTaskDialog.OnClick{

    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }

}
