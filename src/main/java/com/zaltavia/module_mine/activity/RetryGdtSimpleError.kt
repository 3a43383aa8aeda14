package com.zaltavia.module_mine.activity

import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ToastUtil

/** Run a while after a GDT interstitial found no ad: shows the error it reported. */
class RetryGdtSimpleError(private val error: AdError?) : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast("gdt:${error?.errorMsg}")
    }
}
