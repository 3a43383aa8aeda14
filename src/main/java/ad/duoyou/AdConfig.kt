package ad.duoyou

import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import org.json.JSONObject

/**
 * Ad codes as some screens reach them: statically (AdConfig.getRewardVideoAdId()), through the
 * shared instance (AdConfig.instance.getAdId(), AdConfig.current.adCode()) or through the nested
 * provider (AdConfig.AdConfigProvider.getConfig()). All of them read the cached ad configs through
 * com.base.data.config.AdConfigProvider.
 */
class AdConfig private constructor() {

    /** Code of the interstitial shown by AdDisplayHelper. */
    fun getAdId(): String = com.base.data.config.AdConfigProvider.getAdId()

    fun adCode(): String = getAdId()

    object AdConfigProvider {
        @JvmStatic fun getRewardVideoId(): String = com.base.data.config.AdConfigProvider.getRewardVideoId()
        @JvmStatic fun getVideoAdId(): String = com.base.data.config.AdConfigProvider.getVideoAdId()
        @JvmStatic fun getRewardVideoCode(): String = com.base.data.config.AdConfigProvider.getRewardVideoCode()
        @JvmStatic fun getRewardVideoAdId(): String = com.base.data.config.AdConfigProvider.getRewardVideoAdId()
        @JvmStatic fun rewardId(): String = com.base.data.config.AdConfigProvider.rewardId()
        @JvmStatic fun rewardVideoId(): String = com.base.data.config.AdConfigProvider.rewardVideoId()
        @JvmStatic fun interstitialId(): String = com.base.data.config.AdConfigProvider.interstitialId()
        @JvmStatic fun interstitialAdId(): String = com.base.data.config.AdConfigProvider.interstitialAdId()
        @JvmStatic fun getInterstitialAdId(): String = com.base.data.config.AdConfigProvider.getInterstitialAdId()
        @JvmStatic fun getCpAdId(): String = com.base.data.config.AdConfigProvider.getCpAdId()
        @JvmStatic fun getAdId(): String = com.base.data.config.AdConfigProvider.getAdId()
        @JvmStatic fun getAdCode(): String = com.base.data.config.AdConfigProvider.getAdCode()
        @JvmStatic fun getConfig(): String = com.base.data.config.AdConfigProvider.getConfig()
        @JvmStatic fun provide(): String = com.base.data.config.AdConfigProvider.provide()
    }

    companion object {
        @JvmField
        val instance: AdConfig = AdConfig()

        @JvmField
        val current: AdConfig = instance

        fun getRewardVideoAdId(): String = com.base.data.config.AdConfigProvider.getRewardVideoAdId()
        fun getRewardVideoId(): String = com.base.data.config.AdConfigProvider.getRewardVideoId()
        fun rewardVideoId(): String = com.base.data.config.AdConfigProvider.rewardVideoId()
        fun getInterstitialAdId(): String = com.base.data.config.AdConfigProvider.getInterstitialAdId()
        fun getAdId(): String = com.base.data.config.AdConfigProvider.getAdId()

        /**
         * Full earn mode: every ad config the server has not cached yet falls back to the app's bundled
         * one (assets/ad_config.json, one config per key).
         */
        @JvmStatic
        fun applyFallback() {
            val sp = SPUtils.getInstance()
            val bundled = Utils.getAppContext().assets.open("ad_config.json").bufferedReader().use { JSONObject(it.readText()) }
            bundled.keys().forEach { key ->
                if (sp.get(key, "").isEmpty()) sp.put(key, bundled.getJSONObject(key).toString())
            }
        }
    }
}
