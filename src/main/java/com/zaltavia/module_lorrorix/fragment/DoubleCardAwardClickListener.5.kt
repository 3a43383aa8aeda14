/*
 * Handles the acquire tap in the double-card award dialog by opening the double-package activity
 * for this card.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog

class DoubleCardAwardClickListener(private val data: YwCashIndexData) : OperationDoubleCardAwardDialog.OnClick {

    override fun acquire() {

        // The route string must match the target activity's registered path, and double_card_id is
        // passed as its extra.
        RouteNavigator.navigateWithExtra(
            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
            data.double_card_id
        )

    }
}
