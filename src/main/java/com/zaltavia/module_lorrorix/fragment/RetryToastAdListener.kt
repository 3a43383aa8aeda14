/*
 * Ad display callback that ignores show and close events and shows a try-again-later toast only
 * when the ad fails.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.display.AdDisplayHelper
import com.zaltavia.utils.ToastUtil

class RetryToastAdListener : AdDisplayHelper.AdCallback {
    override fun onAdShow() {

    }

    override fun onFail() {
        ToastUtil.showToast("请稍后再试")
    }

    override fun onCloseAd() {

    }

}
