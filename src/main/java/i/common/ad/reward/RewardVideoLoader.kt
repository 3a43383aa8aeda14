package i.common.ad.reward

import android.app.Activity
import app.core.ad.loader.AdLoader

/** The rewarded-video loader under the name the cash homes use: an [AdLoader] whose reward callbacks are set with [setAdListener]. */
class RewardVideoLoader(activity: Activity) : AdLoader(activity) {

    /** The per-network reward callbacks. */
    interface AdNetWorkListener : AdLoader.RewardVideoListener

    fun setAdListener(listener: AdNetWorkListener?) = setRewardVideoListener(listener)
}
