package app.lib.module.constant

import com.base.data.config.AdConfigProvider

/** Ad placements of the tool pages; each gives the ad code the saved ad config holds for it. */
enum class ADConstant {
    /** The rewarded video that unlocks the Wi-Fi and game speed-up. */
    ad_p7;

    fun getAdId(): String = AdConfigProvider.getRewardVideoId()
}
