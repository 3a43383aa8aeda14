package com.zaltavia.module_mine.activity

import com.zaltavia.utils.ToastUtil

/** Run a while after a Baidu interstitial failed to load: shows the message it reported. */
class BaiduRetryTask(private val msg: String?) : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast("baidu:$msg")
    }
}
