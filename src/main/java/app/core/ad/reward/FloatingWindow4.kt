package app.core.ad.reward

import android.app.Activity
import app.core.ad.loader.AdLoader

/**
 * The rewarded-video loader under the name some screens keep for it: the same loading, network
 * order and callbacks as [AdLoader] (FloatingWindow4(activity), setRewardVideoListener, load()).
 * Its listener names are the loader's listeners, so either kind can be handed to either class.
 */
class FloatingWindow4(activity: Activity) : AdLoader(activity) {

    interface AdLoadListener : AdLoader.AdLoadListener
    interface OnLoadListener : AdLoader.AdLoadListener

    interface RewardVideoListener : AdLoader.RewardVideoListener
    interface AdRewardCallback : AdLoader.RewardVideoListener
    interface AdRewardListener : AdLoader.RewardVideoListener
    interface AdShowListener : AdLoader.RewardVideoListener
    interface VideoAdListener : AdLoader.RewardVideoListener
    interface ShowListener : AdLoader.RewardVideoListener
    interface AdEventListener : AdLoader.RewardVideoListener

    /** The load listener, as a property: setting it hands it to the loader. */
    var aDListener: AdLoader.AdLoadListener? = null
        set(value) {
            field = value
            setAdLoadListener(value)
        }

    /** The reward listener, as a property: setting it hands it to the loader. */
    var rewardVideoListener: AdLoader.RewardVideoListener? = null
        @JvmName("assignRewardVideoListener") set(value) {
            field = value
            setRewardVideoListener(value)
        }
}
