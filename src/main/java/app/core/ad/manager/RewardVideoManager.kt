package app.core.ad.manager

import android.app.Activity
import app.core.ad.loader.AdLoader
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider

/**
 * The rewarded-video loader under the name some screens keep for it:
 * RewardVideoManager(activity), setAdLoadListener, setCallback, show(). Loading and callbacks are
 * those of [AdLoader]; the listener names are the loader's listeners.
 */
class RewardVideoManager(activity: Activity) : AdLoader(activity) {

    interface OnLoadListener : AdLoader.AdLoadListener

    interface VideoCallback : AdLoader.RewardVideoListener

    fun setCallback(callback: AdLoader.RewardVideoListener?) = setRewardVideoListener(callback)

    /** Outcome of [show]: getEcpm(price) for a rewarded view, then close(). */
    interface RewardCallback {
        fun getEcpm(ecpm: String)
        fun close()
    }

    companion object {
        /**
         * With [showAd], plays the rewarded video of the reward config (AdManager) and, once it is
         * closed, hands a rewarded view's price to getEcpm before close(); a view closed without
         * reward, or a video that fails, only calls close(). Without [showAd] there is no video:
         * getEcpm hears [AdManager.NO_PRICE], then close().
         */
        fun show(activity: Activity, showAd: Boolean, callback: RewardCallback) {
            if (!showAd) {
                callback.getEcpm(AdManager.NO_PRICE)
                callback.close()
                return
            }
            var rewarded = false
            AdManager.showRewardVideo(activity, AdConfigProvider.getRewardVideoId(), object : AdManager.AdListener {
                override fun onAdShow() {}
                override fun onAdVideoBarClick() {}
                override fun onAdSkip() {}
                override fun onAdComplete() {}

                override fun onReward(isReward: Boolean) {
                    rewarded = rewarded || isReward
                }

                override fun onError() {
                    callback.close()
                }

                override fun onAdClose(ecpm: String) {
                    if (rewarded) callback.getEcpm(ecpm)
                    callback.close()
                }
            })
        }
    }
}
