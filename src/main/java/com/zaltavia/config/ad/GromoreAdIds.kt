package com.zaltavia.config.ad

import com.base.data.config.AdConfigProvider

/** Codes of the GroMore slots: the CSJ entries of the cached ad configs (see [AdConfigProvider]). */
object GromoreAdIds {

    @JvmStatic
    fun rewardVideoId(): String = AdConfigProvider.getRewardVideoId()

    @JvmStatic
    fun interstitialId(): String = AdConfigProvider.interstitialId()
}
