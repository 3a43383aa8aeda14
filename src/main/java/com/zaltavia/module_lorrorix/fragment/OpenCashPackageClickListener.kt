/*
 * Handles the complete-task dialog's acquire click by routing to the cash package keep activity
 * path, passing no data.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.dialog.OperationCompleteTaskDialog

class OpenCashPackageClickListener : OperationCompleteTaskDialog.OnClick {

    override fun acquire() {
        RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
    }
}
