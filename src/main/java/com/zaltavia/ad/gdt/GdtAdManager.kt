package com.zaltavia.ad.gdt

import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * Plays a GDT rewarded video for a code once it is cached (the ad test screens).
 * Order: onAdShow, onAdClick for a click, onReward, onAdComplete, onAdClose; onError(error) when
 * no ad came or it could not play.
 */
object GdtAdManager {

    interface AdListener {
        fun onAdShow()
        fun onReward()
        fun onError(error: AdError)
        fun onAdClose()
        fun onAdClick()
        fun onAdComplete()
    }

    @JvmStatic
    fun showAd(activity: Activity, codeId: String, listener: AdListener?) {
        var rewardVideoAD: RewardVideoAD? = null
        rewardVideoAD = RewardVideoAD(activity, codeId, object : RewardVideoADListener {
            override fun onADLoad() {}

            override fun onVideoCached() {
                rewardVideoAD?.showAD(activity)
            }

            override fun onADShow() { listener?.onAdShow() }
            override fun onADExpose() {}
            override fun onReward(map: MutableMap<String, Any>?) { listener?.onReward() }
            override fun onADClick() { listener?.onAdClick() }
            override fun onVideoComplete() { listener?.onAdComplete() }
            override fun onADClose() { listener?.onAdClose() }

            override fun onError(error: AdError?) {
                listener?.onError(error ?: AdError(-1, "no ad"))
            }
        })
        rewardVideoAD.loadAD()
    }
}
