package com.zaltavia.module_lorrorix

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The double card's keep page: the cash packet's keep page for the double card the cash homes pass
 * under "obj" (its id). It shows the card's total (/yw/withdrawDoubleCardIndex, through the page's
 * withdrawDoubleCardIndexEvent observer), and its claim takes the card (/yw/bigByVideo), answered by
 * the page's bigVideoEvent observer with the total and tomorrow's amount.
 */
@Route(path = "/moduleCoreLorrorix/OperationDoublePackageKeepActivity", name = "")
class OperationDoublePackageKeepActivity : OperationCashPackageKeepActivity() {

    override fun initData() {
        super.initData()
        viewModel.loadWithdrawDoubleCard(intent.extras?.get("obj")?.toString() ?: "")
    }

    override fun initListener() {
        super.initListener()
        findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
            viewModel.loadBigVideo()
        }
    }
}
