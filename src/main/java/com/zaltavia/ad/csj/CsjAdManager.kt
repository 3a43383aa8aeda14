/*
 * showAd gets a loader from TTAdManagerHolder, requests a vertical rewarded video for the code,
 * and plays it on the given activity from the load callback. Each SDK playback callback is
 * forwarded to the matching AdListener method. The two SDK reward signals share one flag, so they
 * produce a single onReward. Load errors, a null ad and video errors all end in onError.
 */
package com.zaltavia.ad.csj

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * Plays a CSJ rewarded video for a code as soon as it is loaded (the ad test screens).
 * Order: onAdShow, onAdVideoBarClick for a click, onReward when the network confirms it,
 * onAdComplete (onAdSkip if skipped), onAdClose; onError when there is no ad or it cannot play.
 */
object CsjAdManager {

    interface AdListener {
        fun onAdShow()
        fun onReward()
        fun onError()
        fun onAdClose()
        fun onAdVideoBarClick()
        fun onAdSkip()
        fun onAdComplete()
    }

    @JvmStatic
    fun showAd(activity: Activity, codeId: String, listener: AdListener?) {
        val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(activity)
        // An empty code or a missing SDK instance reports onError at once, and no request is made.
        if (codeId.isEmpty() || adNative == null) {
            listener?.onError()
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                listener?.onError()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                if (ad == null) {
                    listener?.onError()
                    return
                }
                // The flag is local to this load, so each showAd call can reward at most once. It
                // is set by whichever reward callback first reports a valid reward, so onReward is
                // not repeated when both onRewardVerify and onRewardArrived confirm it.
                var rewarded = false
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() { listener?.onAdShow() }
                    override fun onAdVideoBarClick() { listener?.onAdVideoBarClick() }
                    override fun onAdClose() { listener?.onAdClose() }
                    override fun onVideoComplete() { listener?.onAdComplete() }
                    // Playback errors also go to onError, so a listener can hear onError after
                    // onAdShow has already been called.
                    override fun onVideoError() { listener?.onError() }
                    override fun onSkippedVideo() { listener?.onAdSkip() }

                    override fun onRewardVerify(
                        rewardVerify: Boolean, rewardAmount: Int, rewardName: String?,
                        errorCode: Int, errorMsg: String?
                    ) {
                        if (rewardVerify && !rewarded) {
                            rewarded = true
                            listener?.onReward()
                        }
                    }

                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                        if (isRewardValid && !rewarded) {
                            rewarded = true
                            listener?.onReward()
                        }
                    }
                })
                ad.showRewardVideoAd(activity)
            }

            // Caching events are ignored, because the video is shown as soon as
            // onRewardVideoAdLoad delivers it.
            override fun onRewardVideoCached() {}

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
        })
    }
}
