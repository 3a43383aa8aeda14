/*
 * Shows the first ad of a successful interstitial load on the stored activity, using a default
 * play config. On error it schedules InterstitialRetryTask with the message after 4000 ms and logs
 * the code and message, with an empty string standing in for a null message. onRequestResult is
 * ignored.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.frame.common.extensions.postDelayed

class KsInterstitialLoadListener(private val activity: Activity) : KsLoadManager.InterstitialAdListener {
    override fun onError(code: Int, msg: String?) {
        postDelayed(4000L, InterstitialRetryTask(msg))

        Log.e("adUtilsks", code.toString())
        Log.e("adUtilsks", msg ?: "")

    }

    override fun onRequestResult(adNumber: Int) {

    }

    override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
        // A null or empty list ends with nothing shown; only the first ad is ever used.
        if (!adList.isNullOrEmpty()) {
            val config = KsVideoPlayConfig.Builder()
                    .build()
            // The interaction listener is attached before showing, so callbacks raised during
            // display reach it.
            adList[0].setAdInteractionListener( InterstitialInteractionListener())
            adList[0].showInterstitialAd(activity, config)
        }
    }
}
