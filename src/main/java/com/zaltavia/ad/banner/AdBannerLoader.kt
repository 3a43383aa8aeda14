package com.zaltavia.ad.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.base.data.config.AdConfigProvider

/**
 * Loads a CSJ banner (express) ad into a container of the given size in dp. The code is the CSJ
 * (ad_id "1") entry of the banner style in the cached banner config (`ad_banner_mine_new`, style
 * "46"). The listener hears onSuccess(ad) once the banner is rendered into the container, or
 * onError() when there is no code, no ad or the render failed.
 */
object AdBannerLoader {

    interface AdBannerListener {
        fun onSuccess(ad: TTNativeExpressAd?)
        fun onError()
    }

    interface BannerListener : AdBannerListener
    interface OnBannerLoadListener : AdBannerListener

    const val KEY_BANNER_CONFIG = "ad_banner_mine_new"
    const val STYLE_BANNER = "46"
    private const val AD_CSJ = "1"

    @JvmStatic
    fun loadBanner(context: Context, container: ViewGroup, widthDp: Int, heightDp: Int, listener: AdBannerListener?) {
        val code = bannerCode()
        val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(context)
        if (code.isNullOrEmpty() || adNative == null) {
            listener?.onError()
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(widthDp.toFloat(), heightDp.toFloat())
            .build()
        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                listener?.onError()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    listener?.onError()
                    return
                }
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {}
                    override fun onAdShow(view: View?, type: Int) {}

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        ad.destroy()
                        listener?.onError()
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        container.removeAllViews()
                        (view?.parent as? ViewGroup)?.removeView(view)
                        container.addView(view)
                        listener?.onSuccess(ad)
                    }
                })
                ad.render()
            }
        })
    }

    @JvmStatic
    fun load(context: Context, container: ViewGroup, widthDp: Int, heightDp: Int, listener: AdBannerListener?) =
        loadBanner(context, container, widthDp, heightDp, listener)

    /**
     * The login page's art for the product [appId]: the drawables login_bg_<appId> and
     * login_btn_<appId> where the product has its own, else login_bg and login_btn.
     */
    @JvmStatic
    fun load(appId: String, bg: ImageView, btn: ImageView) {
        bg.setImageResource(loginArt(bg.context, "login_bg", appId))
        btn.setImageResource(loginArt(btn.context, "login_btn", appId))
    }

    private fun loginArt(context: Context, name: String, appId: String): Int {
        val own = context.resources.getIdentifier("${name}_$appId", "drawable", context.packageName)
        return if (own != 0) own else context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /** CSJ code of the banner style. */
    internal fun bannerCode(): String? = AdConfigProvider.code(KEY_BANNER_CONFIG, STYLE_BANNER, AD_CSJ)
}
