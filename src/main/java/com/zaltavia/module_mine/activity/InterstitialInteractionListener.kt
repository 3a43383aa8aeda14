/*
 * Receives the interstitial's callbacks and writes each one to the error log under the tag
 * "adUtilsks". Only a video play error also shows a toast.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import com.kwad.sdk.api.KsInterstitialAd
import com.zaltavia.utils.ToastUtil

/** Events of the Kuaishou interstitial on the ad test screen: logged; a play error is shown. */
class InterstitialInteractionListener : KsInterstitialAd.AdInteractionListener {
    override fun onAdClicked() = log("onAdClicked")

    override fun onAdShow() = log("onAdShow")

    override fun onAdClosed() = log("onAdClosed")

    override fun onPageDismiss() = log("onPageDismiss")

    override fun onVideoPlayError(code: Int, extra: Int) {
        // The toast carries only the error code. The extra value goes to the log alone.
        ToastUtil.showToast("ks:$code")
        log("onVideoPlayError $code $extra")
    }

    override fun onVideoPlayEnd() = log("onVideoPlayEnd")

    override fun onVideoPlayStart() = log("onVideoPlayStart")

    override fun onSkippedAd() = log("onSkippedAd")

    private fun log(event: String) {
        Log.e("adUtilsks", event)
    }
}
