package com.base.data.config

import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils

/**
 * CSJ (ad_id "1") codes from the cached ad configs, for the helpers that take a code:
 * - rewarded video (AdManager.showRewardVideo, ...): `ad_video_dialog_new`, style "20";
 * - interstitial / full-screen display (AdDisplayHelper.show, ...): `short_video_interaction`,
 *   style "41".
 * Each spelling the screens use returns the code as text, "" when the config has none. As
 * everywhere in the app, the last matching style and entry win.
 */
object AdConfigProvider {

    const val KEY_REWARD_CONFIG = "ad_video_dialog_new"
    const val STYLE_REWARD_VIDEO = "20"
    const val KEY_INTERSTITIAL_CONFIG = "short_video_interaction"
    const val STYLE_INTERSTITIAL = "41"
    private const val AD_CSJ = "1"

    /** Entries of style [styleId] in the config cached under [key] (the last such style wins). */
    internal fun ads(key: String, styleId: String): List<AdConfig2Data.Ads> {
        val json = SPUtils.getInstance().get(key, "")
        if (json.isNullOrEmpty()) return emptyList()
        val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles ?: return emptyList()
        return styles.lastOrNull { it.style_id == styleId }?.ads ?: emptyList()
    }

    /** Code of network [adId] in that style (the last such entry wins), or null. */
    internal fun code(key: String, styleId: String, adId: String): String? =
        ads(key, styleId).lastOrNull { it.ad_id == adId }?.code

    private fun code(key: String, styleId: String): String = code(key, styleId, AD_CSJ) ?: ""

    // ------------------------------------------------------------- rewarded video

    @JvmStatic fun rewardConfig(): String = code(KEY_REWARD_CONFIG, STYLE_REWARD_VIDEO)
    @JvmStatic fun getRewardVideoId(): String = rewardConfig()
    @JvmStatic fun getVideoAdId(): String = rewardConfig()
    @JvmStatic fun getRewardVideoCode(): String = rewardConfig()
    @JvmStatic fun getRewardVideoCodeId(): String = rewardConfig()
    @JvmStatic fun getRewardVideoAdId(): String = rewardConfig()
    @JvmStatic fun getRewardVideo(): String = rewardConfig()
    @JvmStatic fun rewardId(): String = rewardConfig()
    @JvmStatic fun rewardVideoId(): String = rewardConfig()
    @JvmStatic fun rewardVideoAdId(): String = rewardConfig()

    // ------------------------------------------------------- interstitial / display

    @JvmStatic fun interstitialConfig(): String = code(KEY_INTERSTITIAL_CONFIG, STYLE_INTERSTITIAL)
    @JvmStatic fun interstitialId(): String = interstitialConfig()
    @JvmStatic fun interstitialAdId(): String = interstitialConfig()
    @JvmStatic fun getInterstitialAdId(): String = interstitialConfig()
    @JvmStatic fun displayAdId(): String = interstitialConfig()
    @JvmStatic fun getDisplayAdCodeId(): String = interstitialConfig()
    @JvmStatic fun getCpAdId(): String = interstitialConfig()
    @JvmStatic fun getExpressId(): String = interstitialConfig()
    @JvmStatic fun getAdId(): String = interstitialConfig()
    @JvmStatic fun getAdCode(): String = interstitialConfig()
    @JvmStatic fun getConfig(): String = interstitialConfig()
    @JvmStatic fun getAdConfig(): String = interstitialConfig()
    @JvmStatic fun provide(): String = interstitialConfig()
}
