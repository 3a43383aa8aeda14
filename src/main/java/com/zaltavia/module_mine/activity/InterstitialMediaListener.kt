package com.zaltavia.module_mine.activity

import android.util.Log
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ToastUtil

/**
 * Video events of the GDT full-screen interstitial on the ad test screen: each is logged, a
 * video error is also shown as a toast.
 */
class InterstitialMediaListener : UnifiedInterstitialMediaListener {
    override fun onVideoInit() = log("onVideoInit")

    override fun onVideoLoading() = log("onVideoLoading")

    override fun onVideoReady(videoDuration: Long) = log("onVideoReady $videoDuration")

    override fun onVideoStart() = log("onVideoStart")

    override fun onVideoPause() = log("onVideoPause")

    override fun onVideoComplete() = log("onVideoComplete")

    override fun onVideoError(error: AdError?) {
        ToastUtil.showToast("gdt:${error?.errorMsg}")
        log("onVideoError ${error?.errorCode} ${error?.errorMsg}")
    }

    override fun onVideoPageOpen() = log("onVideoPageOpen")

    override fun onVideoPageClose() = log("onVideoPageClose")

    private fun log(event: String) {
        Log.e("adUtilsgdt", event)
    }
}
