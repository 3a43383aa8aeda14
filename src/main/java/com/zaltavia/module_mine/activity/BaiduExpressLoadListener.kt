/*
 * Receives the load results for one Baidu express interstitial and shows that same ad on the
 * stored activity once it has loaded. onNoAd toasts and logs the message. onAdFailed instead
 * schedules BaiduRetryTask with the message after 6000 ms. The remaining callbacks do nothing.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.utils.ToastUtil

class BaiduExpressLoadListener(
        private val ad: ExpressInterstitialAd,
        private val activity: Activity
) : ExpressInterstitialListener {
    /**
     * The ad comes from the constructor because this callback carries no ad.
     */
    override fun onADLoaded() {
        ad.show(activity)
    }

    override fun onADExposed() {

    }

    override fun onAdClick() {

    }

    override fun onNoAd(code: Int, msg: String?) {
        ToastUtil.showToast("baidu:$msg")
        Log.e("adUtilsbaidu", code.toString())
        Log.e("adUtilsbaidu", msg!!)
    }

    override fun onAdFailed(code: Int, msg: String?) {
        postDelayed(6000L, BaiduRetryTask(msg))
        Log.e("adUtilsbaidu", code.toString())
        Log.e("adUtilsbaidu", msg!!)
    }

    override fun onVideoDownloadFailed() {

    }

    override fun onLpClosed() {

    }

    override fun onVideoDownloadSuccess() {

    }

    override fun onADExposureFailed() {

    }

    override fun onAdClose() {

    }

}
