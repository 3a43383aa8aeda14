package com.zaltavia.module_mine.activity

import com.zaltavia.utils.ToastUtil

/** Run a while after a Kuaishou interstitial failed to load: shows the message it reported. */
class InterstitialRetryTask(private val msg: String?) : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast("ks:$msg")
    }
}
