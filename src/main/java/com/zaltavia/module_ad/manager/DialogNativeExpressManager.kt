package com.zaltavia.module_ad.manager

import android.app.Activity
import app.core.ad.loader.AdLoader
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.data.config.AdConfigProvider
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * Fills the ad slot of the app's reward dialogs with a native ad.
 *
 * The dialogs hand over four frames: a GDT pair (fl_layout around fl_container) and a CSJ pair
 * (fl_layout_csj around fl_container_csj). The codes are the GDT (ad_id "2") and CSJ (ad_id "1")
 * entries of the cached dialog ad config (`ad_express_dialog_new`, style [adPosition], "37" by
 * default). The two networks take turns from one load to the next; when the one whose turn it is
 * has no ad, the other is asked, and only when both failed does the result callback hear fail().
 * The pair that shows an ad is made visible and the other pair hidden.
 *
 * Callbacks: the load callback's onLoad(adId) for each request sent (ad_id "1"/"2"); the result
 * callback's onCsjSuccess(ad)/onGdtSuccess() once an ad is in its frame, fail() when none came.
 */
class DialogNativeExpressManager(private val context: Context?) {

    // ------------------------------------------------------------------ callbacks

    /**
     * Hears each request; onLoad carries the ad_id of the network asked. It is the rewarded-video
     * loader's load listener, so the same listener classes serve both.
     */
    interface AdLoadCallback : AdLoader.AdLoadListener

    interface OnLoadListener : AdLoadCallback

    interface LoadListener : AdLoadCallback {
        fun loadSuccess() {}
        fun loadError() {}
    }

    interface AdLoadListener : AdLoadCallback {
        /** An ad is in its frame. */
        fun onFinish() {}
        /** Neither network had an ad (after onFail). */
        fun onExceptionToAd() {}
    }

    /** Result of a load: which network filled its frame, or fail(). */
    interface ExpressAdCallback {
        fun onCsjSuccess(ad: TTNativeExpressAd?) {}
        fun onGdtSuccess() {}
        fun fail() {}
    }

    interface AdListener : ExpressAdCallback

    /**
     * The result callback in render terms: onAdRenderSuccess and onAdShow with the frame the ad
     * went into (awardCoins: what the ad itself pays, none here), onAdRenderFailed when no network
     * had one, onAdClick, and onAdClosed then onAdClosedv3 when the user closed it.
     */
    interface DialogNativeExpressAdCallback : ExpressAdCallback {
        fun onAdRenderSuccess(view: View?, awardCoins: Int) {}
        fun onAdRenderFailed(code: Int, message: String?) {}
        fun onAdClosed() {}
        fun onAdClick(view: View?) {}
        fun onAdShow(view: View?, awardCoins: Int) {}
        fun onAdClosedv3() {}
    }
    interface ResultListener : ExpressAdCallback
    interface LoadCallback : ExpressAdCallback

    interface ExpressAdListener : ExpressAdCallback {
        fun onAdClosed() {}
        fun loadError() {}
    }

    interface OnGdtCloseListener {
        fun onClose()
    }

    interface OnCsjCloseListener {
        fun onClose()
    }

    interface AdCloseListener {
        fun onAdClose()
    }

    interface DialogNativeExpressShowCallback {
        fun show()
    }

    interface DialogNativeExpressDismissCallback {
        fun dismiss()
    }

    /** complete() runs when the user clicks the ad shown. */
    abstract class DialogNativeExpressRewardListener {
        abstract fun complete()
    }

    /** complete() runs when the ad shown is closed. */
    abstract class DialogNativeExpressCloseListener {
        abstract fun complete()
    }

    // ---------------------------------------------------------------------- state

    private var loadCallback: AdLoader.AdLoadListener? = null
    private var resultCallback: ExpressAdCallback? = null
    private var nativeLoadCallback: GlobalNativeAdCallback.NativeAdLoadCallback? = null
    private var nativeClickCallback: GlobalNativeAdCallback.NativeAdClickCallback? = null
    private var gdtCloseListener: OnGdtCloseListener? = null
    private var csjCloseListener: OnCsjCloseListener? = null
    private var adCloseListener: AdCloseListener? = null
    private var showCallback: DialogNativeExpressShowCallback? = null
    private var dismissCallback: DialogNativeExpressDismissCallback? = null
    private var rewardListener: DialogNativeExpressRewardListener? = null
    private var closeListener: DialogNativeExpressCloseListener? = null
    private var csjLoadListener: TTAdNative.NativeExpressAdListener? = null
    private var csjInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null

    /** Style of the dialog ad config whose codes are used. */
    var adPosition: String = DIALOG_EXPRESS
    var isFrom: String = ""

    // Frames of the current load; a builder-made manager has only its container.
    private var gdtLayout: ViewGroup? = null
    private var gdtContainer: ViewGroup? = null
    private var csjLayout: ViewGroup? = null
    private var csjContainer: ViewGroup? = null

    private var gdtAd: NativeUnifiedADData? = null
    private var csjAd: TTNativeExpressAd? = null

    // ------------------------------------------------------------------ setters

    fun setAdLoadCallback(callback: AdLoader.AdLoadListener?) { loadCallback = callback }
    fun setAdLoadListener(callback: AdLoader.AdLoadListener?) { loadCallback = callback }
    fun setLoadListener(callback: AdLoader.AdLoadListener?) { loadCallback = callback }
    fun setLoadCallback(callback: AdLoader.AdLoadListener?) { loadCallback = callback }
    fun setOnLoadListener(callback: AdLoader.AdLoadListener?) { loadCallback = callback }
    fun setNativeExpressAdListener(callback: AdLoader.AdLoadListener?) { loadCallback = callback }

    /** Hears the CSJ express load itself (the ads it returned, or its error). */
    fun setNativeExpressAdListener(listener: TTAdNative.NativeExpressAdListener?) { csjLoadListener = listener }

    /** Hears the shown CSJ express ad's render, show and click. */
    fun setExpressAdInteractionListener(listener: TTNativeExpressAd.ExpressAdInteractionListener?) { csjInteractionListener = listener }

    fun setLoadCallback(callback: GlobalNativeAdCallback.NativeAdLoadCallback?) { nativeLoadCallback = callback }
    fun setClickCallback(callback: GlobalNativeAdCallback.NativeAdClickCallback?) { nativeClickCallback = callback }

    fun setExpressAdCallback(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setExpressCallback(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setExpressListener(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setExpressAdListener(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setNativeExpressAdCallback(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setNativeExpressListener(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setAdListener(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setAdCallback(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setCallback(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setListener(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setDialogAdCallback(callback: ExpressAdCallback?) { resultCallback = callback }
    fun setResultListener(callback: ExpressAdCallback?) { resultCallback = callback }

    fun setOnGdtCloseListener(listener: OnGdtCloseListener?) { gdtCloseListener = listener }
    fun setOnCsjCloseListener(listener: OnCsjCloseListener?) { csjCloseListener = listener }
    fun setAdCloseListener(listener: AdCloseListener?) { adCloseListener = listener }
    fun setShowCallback(callback: DialogNativeExpressShowCallback?) { showCallback = callback }
    fun setDismissCallback(callback: DialogNativeExpressDismissCallback?) { dismissCallback = callback }
    fun setRewardListener(listener: DialogNativeExpressRewardListener?) { rewardListener = listener }
    fun setCloseListener(listener: DialogNativeExpressCloseListener?) { closeListener = listener }

    /** [listener] runs when the ad is shown (as [setShowCallback]); setCallback { } is the same. */
    fun setOnShowListener(listener: () -> Unit) = setShowCallback(object : DialogNativeExpressShowCallback {
        override fun show() = listener()
    })
    fun setCallback(listener: () -> Unit) = setOnShowListener(listener)

    /** [listener] runs when the ad is closed (as [setDismissCallback]); setListener { } is the same. */
    fun setOnCloseListener(listener: () -> Unit) = setDismissCallback(object : DialogNativeExpressDismissCallback {
        override fun dismiss() = listener()
    })
    fun setListener(listener: () -> Unit) = setOnCloseListener(listener)

    // -------------------------------------------------------------------- loading

    /** Loads an ad into the dialog's frames (every spelling the dialogs use). */
    fun loadAd(fl_layout: ViewGroup?, fl_container: ViewGroup?, fl_layout_csj: ViewGroup?, fl_container_csj: ViewGroup?) {
        gdtLayout = fl_layout
        gdtContainer = fl_container
        csjLayout = fl_layout_csj
        csjContainer = fl_container_csj
        start()
    }

    fun loadExpressAd(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun load(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun loadAds(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun loadNativeExpress(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun showNativeExpress(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun showAd(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun show(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun showExpressAd(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun showExpress(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)
    fun initAd(a: ViewGroup?, b: ViewGroup?, c: ViewGroup?, d: ViewGroup?) = loadAd(a, b, c, d)

    /** Builder-made manager: the one container takes whichever network's ad arrives. */
    fun show() {
        start()
    }

    private fun start() {
        val codes = dialogCodes()
        val gdtCode = codes[AD_GDT]
        val csjCode = codes[AD_CSJ]
        val gdtFirst = (turn++ % 2 == 0)
        val order = if (gdtFirst) listOf(AD_GDT, AD_CSJ) else listOf(AD_CSJ, AD_GDT)
        val tries = order.filter { codes[it] != null }
        if (context == null || tries.isEmpty()) {
            failed()
            return
        }
        request(tries, 0, gdtCode, csjCode)
    }

    private fun request(tries: List<String>, index: Int, gdtCode: String?, csjCode: String?) {
        if (index >= tries.size) {
            failed()
            return
        }
        val onFail = { request(tries, index + 1, gdtCode, csjCode) }
        val adId = tries[index]
        loadCallback?.onLoad(adId)
        if (adId == AD_GDT) loadGdt(gdtCode!!, onFail) else loadCsj(csjCode!!, onFail)
    }

    private fun failed() {
        (loadCallback as? LoadListener)?.loadError()
        loadCallback?.loadFailed(null)
        (resultCallback as? ExpressAdListener)?.loadError()
        (loadCallback as? AdLoadListener)?.run {
            onFail()
            onExceptionToAd()
        }
        (resultCallback as? DialogNativeExpressAdCallback)?.onAdRenderFailed(NO_AD, "no ad")
        resultCallback?.fail()
    }

    private fun loaded(ad: Any?) {
        (loadCallback as? LoadListener)?.loadSuccess()
        loadCallback?.loadSuccess(ad)
        nativeLoadCallback?.onInsertNativeLoaded(0)
        showCallback?.show()
        (loadCallback as? AdLoadListener)?.onFinish()
        (resultCallback as? DialogNativeExpressAdCallback)?.run {
            onAdRenderSuccess(shownFrame, 0)
            onAdShow(shownFrame, 0)
        }
    }

    private fun clicked() {
        nativeClickCallback?.onInsertNativeClicked(0)
        (resultCallback as? DialogNativeExpressAdCallback)?.onAdClick(shownFrame)
        rewardListener?.complete()
    }

    private fun closed(adId: String) {
        if (adId == AD_GDT) gdtCloseListener?.onClose() else csjCloseListener?.onClose()
        adCloseListener?.onAdClose()
        (resultCallback as? ExpressAdListener)?.onAdClosed()
        (resultCallback as? DialogNativeExpressAdCallback)?.run {
            onAdClosed()
            onAdClosedv3()
        }
        dismissCallback?.dismiss()
        closeListener?.complete()
    }

    /** GDT and CSJ codes of the configured dialog style, keyed by ad_id. */
    private fun dialogCodes(): Map<String, String> {
        val codes = HashMap<String, String>()
        for (adId in listOf(AD_CSJ, AD_GDT)) {
            val code = AdConfigProvider.code(KEY_DIALOG_CONFIG, adPosition, adId)
            if (!code.isNullOrEmpty()) codes[adId] = code
        }
        return codes
    }

    /** Shows the frame pair of the network that filled, hides the other one. */
    private fun showPair(adId: String) {
        val showGdt = adId == AD_GDT
        shownFrame = if (showGdt) gdtTarget() else csjTarget()
        gdtLayout?.visibility = if (showGdt) View.VISIBLE else View.GONE
        csjLayout?.visibility = if (showGdt) View.GONE else View.VISIBLE
        if (!showGdt && csjLayout == null) gdtLayout?.visibility = View.VISIBLE
    }

    private fun gdtTarget(): ViewGroup? = gdtContainer ?: builderContainer
    private fun csjTarget(): ViewGroup? = csjContainer ?: gdtContainer ?: builderContainer

    // The frame the last ad went into.
    private var shownFrame: ViewGroup? = null

    // Container handed to the builder (setContainer); used when no frames were given.
    private var builderContainer: ViewGroup? = null

    // ----------------------------------------------------------------------- GDT

    private fun loadGdt(code: String, onFail: () -> Unit) {
        val ctx = context ?: return onFail()
        NativeUnifiedAD(ctx, code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                val ad = ads?.firstOrNull()
                val target = gdtTarget()
                if (ad == null || target == null) {
                    onFail()
                    return
                }
                gdtAd?.destroy()
                gdtAd = ad
                bindGdt(ctx, ad, target)
                showPair(AD_GDT)
                loaded(ad)
                resultCallback?.onGdtSuccess()
            }

            override fun onNoAD(error: AdError?) {
                onFail()
            }
        }).loadData(1)
    }

    /** Self-rendered GDT ad: image, title and a close mark in an NativeAdContainer. */
    private fun bindGdt(ctx: Context, ad: NativeUnifiedADData, target: ViewGroup) {
        val adContainer = NativeAdContainer(ctx)
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        val image = ImageView(ctx).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }
        val title = TextView(ctx).apply { text = ad.title }
        column.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        column.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        adContainer.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val close = TextView(ctx).apply {
            text = "×"
            setOnClickListener {
                target.removeAllViews()
                gdtLayout?.visibility = View.GONE
                ad.destroy()
                closed(AD_GDT)
            }
        }
        adContainer.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        if (!ad.imgUrl.isNullOrEmpty() && !(ctx is Activity && ctx.isDestroyed)) {
            Glide.with(ctx).load(ad.imgUrl).into(image)
        }
        target.removeAllViews()
        target.addView(adContainer)
        ad.bindAdToView(ctx, adContainer, null, listOf<View>(image, title))
        ad.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {}
            override fun onADClicked() = clicked()
            override fun onADError(error: AdError?) {}
            override fun onADStatusChanged() {}
        })
    }

    // ----------------------------------------------------------------------- CSJ

    private fun loadCsj(code: String, onFail: () -> Unit) {
        val ctx = context ?: return onFail()
        val adNative: TTAdNative = TTAdManagerHolder.get()?.createAdNative(ctx) ?: return onFail()
        val metrics = ctx.resources.displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(widthDp, 0f)
            .build()
        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                csjLoadListener?.onError(code, message)
                onFail()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                csjLoadListener?.onNativeExpressAdLoad(ads)
                val ad = ads?.firstOrNull()
                val target = csjTarget()
                if (ad == null || target == null) {
                    onFail()
                    return
                }
                csjAd?.destroy()
                csjAd = ad
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        csjInteractionListener?.onAdClicked(view, type)
                        clicked()
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        csjInteractionListener?.onAdShow(view, type)
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        csjInteractionListener?.onRenderFail(view, msg, code)
                        onFail()
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        if (view != null) csjInteractionListener?.onRenderSuccess(view, width, height)
                        target.removeAllViews()
                        (view?.parent as? ViewGroup)?.removeView(view)
                        target.addView(view)
                        showPair(AD_CSJ)
                        loaded(ad)
                        resultCallback?.onCsjSuccess(ad)
                    }
                })
                if (ctx is Activity) {
                    ad.setDislikeCallback(ctx, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {}
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            target.removeAllViews()
                            csjLayout?.visibility = View.GONE
                            ad.destroy()
                            closed(AD_CSJ)
                        }

                        override fun onCancel() {}
                    })
                }
                ad.render()
            }
        })
    }

    // -------------------------------------------------------------------- builder

    class Builder(private val activity: Activity?) {
        private var container: ViewGroup? = null
        private var adPosition: String = DIALOG_EXPRESS
        private var isFrom: String = ""
        private var loadCallback: AdLoader.AdLoadListener? = null
        private var resultCallback: ExpressAdCallback? = null

        fun setContainer(view: View?) = apply { container = view as? ViewGroup }
        fun setAdPosition(position: String) = apply { adPosition = position }
        fun setIsFrom(from: String) = apply { isFrom = from }
        fun setLoadListener(callback: AdLoader.AdLoadListener?) = apply { loadCallback = callback }
        fun setAdListener(callback: ExpressAdCallback?) = apply { resultCallback = callback }

        fun create(): DialogNativeExpressManager = DialogNativeExpressManager(activity).also {
            it.builderContainer = container
            it.adPosition = adPosition
            it.isFrom = isFrom
            it.loadCallback = loadCallback
            it.resultCallback = resultCallback
        }
    }

    companion object {
        /** SharedPreferences key of the cached dialog ad config. */
        const val KEY_DIALOG_CONFIG = "ad_express_dialog_new"

        /** Dialog ad style of that config (the reward dialogs). */
        const val DIALOG_EXPRESS = "37"

        /** The wifi install dialog shows the same dialog style. */
        const val DIALOG_EXPRESS_WIFI1_INSTALL = DIALOG_EXPRESS

        private const val AD_CSJ = "1"
        private const val AD_GDT = "2"

        // Code onAdRenderFailed hears when neither network had an ad.
        private const val NO_AD = -1

        // whose turn it is: even → GDT first, odd → CSJ first
        private var turn = 0

        @JvmStatic
        fun newBuilder(activity: Activity?): Builder = Builder(activity)
    }
}
