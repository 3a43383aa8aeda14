package com.zaltavia.module_lorrorix

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The sign-in packet's keep page, opened from the sign-in packet page and the cash home: the cash
 * packet's keep page whose claim takes today's sign-in packet (type 5, the kind the homes list the
 * sign-in packet under), answered by the page's cash reward observer.
 */
@Route(path = "/moduleCoreLorrorix/OperationSignPackageKeepActivity", name = "")
class OperationSignPackageKeepActivity : OperationCashPackageKeepActivity() {

    override fun initListener() {
        super.initListener()
        findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
            viewModel.todayCashReward(SIGN_PACKET)
        }
    }

    companion object {
        private const val SIGN_PACKET = 5
    }
}
