/*
 * Loads one express banner per call and keeps at most one live ad per container in a weak map. On
 * render success the container is cleared, the new ad replaces and destroys any earlier one, and a
 * detach listener destroys the current ad when the container leaves its window. A dislike choice
 * drops the ad from the map if it is still current, destroys it and calls the listener.
 */
package com.zaltavia.module_ad.gromore

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.ad.banner.AdBannerLoader
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import java.util.WeakHashMap

/**
 * Banner for the GroMore (CSJ mediation) slot of a screen, at the size given in dp. The code is
 * that of the app's banner style (see [AdBannerLoader]). When the user closes the banner (the
 * SDK's dislike choice) the listener hears onClose(), so the screen can free the space.
 */
object GromoreBanner {

    interface BannerListener {
        fun onClose()
    }

    /**
     * Weak keys let an unreferenced container drop its entry; the value is the ad now in that
     * container.
     */
    private val shown = WeakHashMap<ViewGroup, TTNativeExpressAd>()

    @JvmStatic
    fun show(context: Context, container: ViewGroup, widthDp: Number, heightDp: Number, listener: BannerListener?) {
        val code = AdBannerLoader.bannerCode()
        val adNative: TTAdNative = TTAdManagerHolder.get()?.createAdNative(context) ?: return
        // A missing manager or empty code sends no request, and the listener hears nothing.
        if (code.isNullOrEmpty()) return
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(widthDp.toFloat(), heightDp.toFloat())
            .build()
        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {}

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // Only the first ad is used; a null or empty list does nothing.
                val ad = ads?.firstOrNull() ?: return
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {}
                    override fun onAdShow(view: View?, type: Int) {}
                    // A failed render destroys the ad before it enters the map.
                    override fun onRenderFail(view: View?, msg: String?, code: Int) { ad.destroy() }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        container.removeAllViews()
                        // put returns the container's earlier ad, or null the first time or after
                        // a detach cleared it.
                        val previous = shown.put(container, ad)
                        if (previous == null) {
                            // Added only when there was no entry, so a container has one listener
                            // at a time; it removes itself on detach.
                            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {}
                                override fun onViewDetachedFromWindow(v: View) {
                                    v.removeOnAttachStateChangeListener(this)
                                    shown.remove(container)?.destroy()
                                }
                            })
                        } else if (previous !== ad) {
                            // A different earlier ad is destroyed; the same ad rendered again is
                            // kept.
                            previous.destroy()
                        }
                        (view?.parent as? ViewGroup)?.removeView(view)
                        container.addView(view)
                    }
                })
                // The dislike callback needs an Activity; from other contexts onClose is never
                // heard.
                if (context is Activity) {
                    ad.setDislikeCallback(context, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {}
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            // Removed only if still current, so a newer ad in this container stays
                            // mapped.
                            if (shown[container] === ad) shown.remove(container)
                            ad.destroy()
                            listener?.onClose()
                        }

                        override fun onCancel() {}
                    })
                }
                ad.render()
            }
        })
    }

}
