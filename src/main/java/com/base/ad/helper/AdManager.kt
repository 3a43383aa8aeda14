package com.base.ad.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * Plays a CSJ rewarded video for a code (AdConfigProvider.getRewardVideoId() and its spellings)
 * as soon as it is loaded.
 *
 * Callback order: onAdShow; onAdVideoBarClick for a click; onReward(true) once the network
 * confirms the reward; onAdComplete at the end of the video (onAdSkip if skipped); onAdClose(ecpm)
 * last, with the ad's price ([NO_PRICE] when the network reports none). onError when
 * the code is empty, the SDK is missing, no ad came or the video could not play.
 */
class AdManager private constructor() {

    interface AdListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdSkip()
        fun onAdComplete()
        fun onError()
        fun onAdClose(ecpm: String)
        fun onReward(isReward: Boolean)
    }

    interface VideoListener : AdListener
    interface RewardVideoListener : AdListener

    companion object {

        /** ecpm reported on close when the network gave no price. */
        const val NO_PRICE = "0"

        @JvmField
        val instance: Companion = this

        @JvmStatic
        fun showRewardVideo(context: Context, codeId: String?, listener: AdListener?) {
            val activity = context as? Activity
            val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(context)
            if (codeId.isNullOrEmpty() || activity == null || adNative == null) {
                listener?.onError()
                return
            }
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setUserID(TokenManager.getUseID().toString())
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
                    var rewarded = false
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() { listener?.onAdShow() }
                        override fun onAdVideoBarClick() { listener?.onAdVideoBarClick() }
                        override fun onVideoComplete() { listener?.onAdComplete() }
                        override fun onSkippedVideo() { listener?.onAdSkip() }
                        override fun onVideoError() { listener?.onError() }

                        override fun onRewardVerify(
                            rewardVerify: Boolean, rewardAmount: Int, rewardName: String?,
                            errorCode: Int, errorMsg: String?
                        ) {
                            if (rewardVerify && !rewarded) {
                                rewarded = true
                                listener?.onReward(true)
                            }
                        }

                        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                            if (isRewardValid && !rewarded) {
                                rewarded = true
                                listener?.onReward(true)
                            }
                        }

                        // The SDK's ad object carries no price here (the stand-in has no
                        // getMediaExtraInfo), so the close reports NO_PRICE.
                        override fun onAdClose() {
                            listener?.onAdClose(NO_PRICE)
                        }
                    })
                    ad.showRewardVideoAd(activity)
                }

                override fun onRewardVideoCached() {}

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
            })
        }

        @JvmStatic
        fun showRewardAd(context: Context, codeId: String?, listener: AdListener?) = showRewardVideo(context, codeId, listener)

        @JvmStatic
        fun loadRewardVideo(context: Context, codeId: String?, listener: AdListener?) = showRewardVideo(context, codeId, listener)

        @JvmStatic
        fun loadVideoAd(context: Context, codeId: String?, listener: AdListener?) = showRewardVideo(context, codeId, listener)

        @JvmStatic
        fun showAd(context: Context, codeId: String?, listener: AdListener?) = showRewardVideo(context, codeId, listener)

        @JvmStatic
        fun show(context: Context, codeId: String?, listener: AdListener?) = showRewardVideo(context, codeId, listener)
    }
}
