/*
 * Every entry point forwards to the five-argument loadFeedAd, and the forms without a container
 * pass null. That method reads the code through feedCode, gets a loader from TTAdManagerHolder,
 * converts the dp size to pixels and requests one ad. The result comes back later through the SDK
 * listener, which reports onError or onSuccess to the caller. No state is kept between calls.
 */
package com.base.ad.helper

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.base.data.config.AdConfigProvider

/**
 * Loads one CSJ feed ad of the feed style (`ad_express_dialog_new`, style "40", CSJ entry) at the
 * size given in dp. With a container the ad's view is put into it and wired for clicks; without
 * one the ad itself is handed to onSuccess for a list to insert. onError when there is no code,
 * no SDK or no ad.
 */
class AdHelper private constructor() {

    /**
     * onSuccess only ever receives a non-null ad from this class, although the parameter type
     * allows null.
     */
    interface AdListener {
        fun onSuccess(ad: TTFeedAd?)
        fun onError()
    }

    /**
     * BannerListener and FeedAdCallback add nothing, so an implementation of either can be passed
     * wherever an AdListener is taken.
     */
    interface BannerListener : AdListener
    interface FeedAdCallback : AdListener

    companion object {

        const val KEY_FEED_CONFIG = "ad_express_dialog_new"
        const val STYLE_FEED = "40"
        private const val AD_CSJ = "1"

        @JvmStatic
        fun loadFeedAd(context: Context, container: ViewGroup?, widthDp: Number, heightDp: Number, listener: AdListener?) {
            val code = feedCode()
            val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(context)
            // A missing code (a null or empty config) or a missing SDK fails at once,
            // synchronously, without any request being made.
            if (code.isNullOrEmpty() || adNative == null) {
                listener?.onError()
                return
            }
            // Size example: 300 × 150 dp at density 2.75 gives 825 × 412 px, since toInt drops the
            // fraction of 412.5.
            val density = context.resources.displayMetrics.density
            val adSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize((widthDp.toFloat() * density).toInt(), (heightDp.toFloat() * density).toInt())
                .build()
            adNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    listener?.onError()
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    // Only one ad was asked for, so any extra ads in the list are ignored; an
                    // empty or null list counts as an error.
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        listener?.onError()
                        return
                    }
                    if (container != null) {
                        val adView = ad.adView
                        // Emptying the container drops a previous ad. Detaching the ad view from
                        // any earlier parent lets addView succeed, because Android throws when a
                        // view that still has a parent is added.
                        container.removeAllViews()
                        (adView?.parent as? ViewGroup)?.removeView(adView)
                        container.addView(adView)
                        // The interaction listener is empty, so shows and clicks are handled by
                        // the SDK alone and nothing is reported to the caller.
                        ad.registerViewForInteraction(container, adView, object : TTNativeAd.AdInteractionListener {
                            override fun onAdClicked(view: android.view.View?, ad: TTNativeAd?) {}
                            override fun onAdCreativeClick(view: android.view.View?, ad: TTNativeAd?) {}
                            override fun onAdShow(ad: TTNativeAd?) {}
                        })
                    }
                    // Success is reported whether or not a container was given; without one, the
                    // caller places the ad itself.
                    listener?.onSuccess(ad)
                }
            })
        }

        /**
         * Same as loadFeedAd with a null container.
         */
        @JvmStatic
        fun loadFeedAd(context: Context, widthDp: Number, heightDp: Number, listener: AdListener?) =
            loadFeedAd(context, null, widthDp, heightDp, listener)

        @JvmStatic
        fun loadFeed(context: Context, container: ViewGroup?, widthDp: Number, heightDp: Number, listener: AdListener?) =
            loadFeedAd(context, container, widthDp, heightDp, listener)

        @JvmStatic
        fun loadFeed(context: Context, widthDp: Number, heightDp: Number, listener: AdListener?) =
            loadFeedAd(context, null, widthDp, heightDp, listener)

        @JvmStatic
        fun loadBanner(context: Context, container: ViewGroup?, widthDp: Number, heightDp: Number, listener: AdListener?) =
            loadFeedAd(context, container, widthDp, heightDp, listener)

        @JvmStatic
        fun showBannerAd(context: Context, adViewContainer: ViewGroup?, adWidth: Number, adHeight: Number, listener: AdListener?) =
            loadFeedAd(context, adViewContainer, adWidth, adHeight, listener)

        @JvmStatic
        fun loadExpressAd(context: Context, container: ViewGroup?, widthDp: Number, heightDp: Number, listener: AdListener?) =
            loadFeedAd(context, container, widthDp, heightDp, listener)

        @JvmStatic
        fun loadFeedBanner(context: Context, container: ViewGroup?, widthDp: Number, heightDp: Number, listener: AdListener?) =
            loadFeedAd(context, container, widthDp, heightDp, listener)

        /**
         * Null or empty when the cached config has no CSJ entry of style "40", which makes
         * loadFeedAd report onError.
         */
        private fun feedCode(): String? = AdConfigProvider.code(KEY_FEED_CONFIG, STYLE_FEED, AD_CSJ)
    }
}
