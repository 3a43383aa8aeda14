package app.core.ad.display

import android.app.Activity
import android.content.Context
import app.core.ad.loader.AdLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * Shows a CSJ interstitial (full-screen) ad for a code, usually one from AdConfigProvider
 * (interstitialId, displayAdId, getConfig, ...). The ad is shown as soon as it is loaded.
 *
 * Callback order: onAdShow, then onAdClick for a click, then onCloseAd on close; onFail when the
 * code is empty, the SDK is missing or no ad came. A listener written for the reward outcome hears
 * onRewardSuccess when the video was watched to its end before closing, else onRewardFailed.
 */
class AdDisplayHelper {

    interface AdCallback {
        fun onAdShow() {}
        fun onCloseAd() {}
        fun onFail() {}
        fun onAdClick(adType: String, adId: String) {}
        fun onRewardSuccess(extra: String?, msg: String?) {}
        fun onRewardFailed(extra: String?, msg: String?) {}
    }

    interface AdListener : AdCallback
    interface Listener : AdCallback
    interface StateListener : AdCallback
    abstract class AdStateListener : AdCallback
    abstract class AdStatusListener : AdCallback

    fun show(context: Context, codeId: String?, callback: AdCallback?) = display(context, codeId, callback)
    fun showAd(context: Context, codeId: String?, callback: AdCallback?) = display(context, codeId, callback)
    fun showInterstitial(context: Context, codeId: String?, callback: AdCallback?) = display(context, codeId, callback)
    fun loadAd(context: Context, codeId: String?, callback: AdCallback?) = display(context, codeId, callback)
    fun load(context: Context, codeId: String?, callback: AdCallback?) = display(context, codeId, callback)

    /** The same show, reporting each state by name (onAdShow, onAdClick, onCloseAd, onFail). */
    fun showAd(context: Context, codeId: String?, listener: AdLoader.RecordStateListener?) =
        display(context, codeId, object : AdCallback {
            override fun onAdShow() { listener?.getstate("onAdShow") }
            override fun onAdClick(adType: String, adId: String) { listener?.getstate("onAdClick") }
            override fun onCloseAd() { listener?.getstate("onCloseAd") }
            override fun onFail() { listener?.getstate("onFail") }
        })

    /** The same show for an AdShowListener: loaded and shown, clicked, closed, or failed to load on CSJ. */
    fun loadAd(context: Context, codeId: String?, listener: AdShowListener?) =
        display(context, codeId, object : AdCallback {
            override fun onAdShow() {
                listener?.onAdLoadSuccess()
                listener?.onAdSuccessShow()
            }
            override fun onAdClick(adType: String, adId: String) { listener?.onAdSuccessClick() }
            override fun onCloseAd() { listener?.onAdClosed() }
            override fun onFail() { listener?.onAdLoadFailed(AD_TYPE_CSJ) }
        })

    private fun display(context: Context, codeId: String?, callback: AdCallback?) {
        val activity = context as? Activity
        val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(context)
        if (codeId.isNullOrEmpty() || activity == null || adNative == null) {
            callback?.onFail()
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        adNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                callback?.onFail()
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    callback?.onFail()
                    return
                }
                var completed = false
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        callback?.onAdShow()
                    }

                    override fun onAdVideoBarClick() {
                        callback?.onAdClick(AD_TYPE_CSJ, codeId)
                    }

                    override fun onVideoComplete() {
                        completed = true
                    }

                    override fun onSkippedVideo() {}

                    override fun onAdClose() {
                        if (completed) callback?.onRewardSuccess(codeId, null) else callback?.onRewardFailed(codeId, null)
                        callback?.onCloseAd()
                    }
                })
                ad.showFullScreenVideoAd(activity)
            }

            override fun onFullScreenVideoCached() {}
        })
    }

    companion object {
        /** ad_id of CSJ in the app's ad configs. */
        const val AD_TYPE_CSJ = "1"
    }
}
