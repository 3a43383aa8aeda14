/*
 * Handles one Sigmob rewarded video per showAd call. Each call builds a new ad object, gives it a
 * listener that passes the SDK's callbacks on to the caller's RewardListener, and then loads it.
 * Only that listener holds the ad object. It releases the ad with destroy when the video closes,
 * when loading or playing fails, and when a loaded ad cannot be shown. Preload callbacks are
 * ignored, and no callback passes the SDK's error or placement id on to the caller.
 */
package com.zaltavia.ad.sigmob

import android.app.Activity
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener

/**
 * Plays a Sigmob rewarded video for a placement as soon as it is loaded (the ad test screens).
 * Order: onAdShow, onAdClick for a click, onAdComplete, onReward, onAdClose; onError when no ad
 * came or it could not play.
 */
object BatteryReceiver {

    /**
     * Every call to it is null-safe, because showAd accepts a null listener. onError has no
     * argument, so the caller cannot tell a load failure from a play failure or from an ad that
     * loaded but could not be shown.
     */
    interface RewardListener {
        fun onAdShow()
        fun onReward(rewardInfo: WindRewardInfo?)
        fun onError()
        fun onAdClose()
        fun onAdClick()
        fun onAdComplete()
    }

    @JvmStatic
    fun showAd(activity: Activity, placementId: String, listener: RewardListener?) {
        // Only the placement id is given to the request. A new ad object per call means two calls
        // never share load state or listeners.
        val ad = WindRewardVideoAd(WindRewardAdRequest(placementId, null, null))
        ad.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdLoadSuccess(id: String?) {
                // The ad is shown only if the screen is still alive and the SDK reports it ready.
                // If the activity finished while loading, the ad is reported as an error and
                // destroyed instead of shown.
                if (!activity.isFinishing && ad.isReady) {
                    ad.show(HashMap())
                } else {
                    listener?.onError()
                    ad.destroy()
                }
            }

            override fun onRewardAdPreLoadSuccess(id: String?) {}
            override fun onRewardAdPreLoadFail(id: String?) {}
            override fun onRewardAdPlayStart(id: String?) { listener?.onAdShow() }
            override fun onRewardAdPlayEnd(id: String?) { listener?.onAdComplete() }
            override fun onRewardAdClicked(id: String?) { listener?.onAdClick() }

            // destroy runs after the caller hears onAdClose, so the ad object is released once
            // playback has ended.
            override fun onRewardAdClosed(id: String?) {
                listener?.onAdClose()
                ad.destroy()
            }

            override fun onRewardAdRewarded(info: WindRewardInfo?, id: String?) { listener?.onReward(info) }

            override fun onRewardAdLoadError(error: WindAdError?, id: String?) {
                listener?.onError()
                ad.destroy()
            }

            override fun onRewardAdPlayError(error: WindAdError?, id: String?) {
                listener?.onError()
                ad.destroy()
            }
        })
        // The listener is set before loading starts, so the load result, success or error, always
        // reaches it.
        ad.loadAd()
    }
}
