package com.zaltavia.ad.manager

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.base.data.config.AdConfigProvider
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.utils.DensityUtils

/**
 * Puts CSJ feed (express) ads into a list page that has just been shown. [listPosition] is the
 * size of the whole list after the page was added and [rowSize] the size of the page: one ad is
 * asked for every [AD_EVERY] rows of the page, and the n-th one goes after the page's
 * (n * AD_EVERY)-th row, counting the ads put in before it. [InsertListener.onInsert] hears each
 * ad with its position as soon as it has loaded; [ChangeListener.onChange] hears that position
 * again once the ad is rendered, so its row can be redrawn. The code is the CSJ entry of the
 * feed style in the cached `ad_express_dialog_new` config; without one nothing is inserted.
 */
class AdInsertManager(private val context: Context) {

    interface InsertListener {
        fun onInsert(ad: AdType)
    }

    interface ChangeListener {
        fun onChange(index: Int)
    }

    private var listPosition = 0
    private var rowSize = 0
    private var insertListener: InsertListener? = null
    private var changeListener: ChangeListener? = null

    fun listPosition(position: Int) = apply { listPosition = position }

    fun rowSize(size: Int) = apply { rowSize = size }

    fun inserListener(listener: InsertListener) = apply { insertListener = listener }

    fun changeListener(listener: ChangeListener) = apply { changeListener = listener }

    fun build() {
        val count = rowSize / AD_EVERY
        val code = AdConfigProvider.code(KEY_FEED_CONFIG, STYLE_FEED, AD_CSJ)
        val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(context)
        if (count <= 0 || code.isNullOrEmpty() || adNative == null) {
            return
        }
        val pageStart = listPosition - rowSize
        val widthDp = DensityUtils.px2dp(context.resources.displayMetrics.widthPixels / 2).toFloat()
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(count)
            .setExpressViewAcceptedSize(widthDp, 0f)
            .build()
        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {}

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                ads?.take(count)?.forEachIndexed { index, ad ->
                    val position = pageStart + (index + 1) * AD_EVERY + index
                    insertListener?.onInsert(AdType("1", position, ad))
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {}
                        override fun onAdShow(view: View?, type: Int) {}
                        override fun onRenderFail(view: View?, msg: String?, code: Int) {}

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            changeListener?.onChange(position)
                        }
                    })
                    ad.render()
                }
            }
        })
    }

    companion object {
        const val KEY_FEED_CONFIG = "ad_express_dialog_new"
        const val STYLE_FEED = "35"
        const val AD_EVERY = 4
        private const val AD_CSJ = "1"
    }
}
