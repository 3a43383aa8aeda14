package com.zaltavia.module_ad.reward

import android.app.Activity
import app.core.ad.loader.AdLoader

/**
 * The rewarded-video loader over all networks under the name some screens keep for it:
 * MultiRewardVideo(activity), setOnLoadListener, setRewardListener, load(). Loading and the reward
 * callbacks are those of [AdLoader]; its OnLoadListener hears onLoad() for each request sent.
 */
class MultiRewardVideo(activity: Activity) : AdLoader(activity) {

    interface OnLoadListener {
        fun onLoad()
    }

    interface RewardListener : AdLoader.RewardVideoListener

    fun setOnLoadListener(listener: OnLoadListener?) {
        setOnLoadListener(if (listener == null) null else object : AdLoader.AdLoadListener {
            override fun onLoad(ad_id: String?) = listener.onLoad()
        })
    }
}
