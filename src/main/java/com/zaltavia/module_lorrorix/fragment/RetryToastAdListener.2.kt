package com.zaltavia.module_lorrorix.fragment

import app.core.ad.display.AdDisplayHelper
import com.zaltavia.utils.ToastUtil

class RetryToastAdListener : AdDisplayHelper.AdCallback {

    override fun onAdShow() {

    }

    override fun onCloseAd() {

    }

    /**
     * Only a failure is shown to the user; showing and closing do nothing.
     */
    override fun onFail() {
        ToastUtil.showToast("请稍后再试")
    }
}
