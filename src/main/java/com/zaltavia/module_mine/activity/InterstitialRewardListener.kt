package com.zaltavia.module_mine.activity

import android.util.Log
import com.qq.e.comm.listeners.ADRewardListener
import com.zaltavia.utils.ToastUtil

/** The reward of the GDT full-screen interstitial on the ad test screen: shown and logged. */
object InterstitialRewardListener : ADRewardListener {
    override fun onReward(extra: MutableMap<String, Any>?) {
        ToastUtil.showToast("获得奖励")
        Log.e("adUtilsgdt", "onReward $extra")
    }
}
