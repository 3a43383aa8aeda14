package com.zaltavia.module_lorrorix.fragment

import app.core.base.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog

class DoubleCardAwardClickListener(private val data: YwCashIndexData) : OperationDoubleCardAwardDialog.OnClick {

    override fun acquire() {

        RouteNavigator.navigateWithExtra(
            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
            data.double_card_id
        )

    }
}
