package com.zaltavia.module_lorrorix

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The withdraw packet's keep page: the cash packet's keep page for the waiting packet the cash home
 * passes under "obj" (its id), showing that packet's total (/yw/withdrawDoubleCardIndex, through the
 * page's withdrawDoubleCardIndexEvent observer); its claim is the cash packet's.
 */
@Route(path = "/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", name = "")
class OperationWithdrawPackageKeepActivity : OperationCashPackageKeepActivity() {

    override fun initData() {
        super.initData()
        viewModel.loadWithdrawDoubleCard(intent.extras?.get("obj")?.toString() ?: "")
    }
}
