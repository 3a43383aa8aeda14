package app.common.config.ad.code

import com.base.data.config.AdConfigProvider

/** The rewarded-video code under the names some screens use; see [AdConfigProvider]. */
object AdCodes {

    @JvmStatic
    fun getRewardVideoCode(): String = AdConfigProvider.getRewardVideoCode()

    @JvmStatic
    fun rewardVideoCode(): String = getRewardVideoCode()

    @JvmStatic
    fun getRewardVideoId(): String = getRewardVideoCode()
}
