package com.zaltavia.module_mine.activity

import android.util.Log
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** Events of the CSJ full-screen video on the ad test screen, logged. */
class CsjFullScreenInteractionListener : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() = log("onAdShow")

    override fun onAdVideoBarClick() = log("onAdVideoBarClick")

    override fun onAdClose() = log("onAdClose")

    override fun onVideoComplete() = log("onVideoComplete")

    override fun onSkippedVideo() = log("onSkippedVideo")

    private fun log(event: String) {
        Log.e("adUtilscsj", event)
    }
}
