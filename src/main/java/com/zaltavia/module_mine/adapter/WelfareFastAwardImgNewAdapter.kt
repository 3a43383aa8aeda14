/*
 * Fills each row of an icon-only ad strip from untyped items, choosing the ad SDK by the item's
 * runtime type. The row image is loaded from that ad's icon URL, then registered with the same
 * SDK, using the NativeAdContainer as root and the image as the only clickable view. An item of
 * any other type leaves the row as an earlier bind left it.
 */
package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView

/**
 * The icon strip of the 点点赚 screens. The list mixes the ads of every SDK (GDT
 * NativeUnifiedADData, Pangle TTFeedAd/TTNativeAd, Kuaishou KsNativeAd, Baidu NativeResponse);
 * each row shows the ad's icon and registers the icon with the ad's own SDK, inside the row's
 * NativeAdContainer.
 */
class WelfareFastAwardImgNewAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_img, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val img = holder.getView<RoundedImageView>(R.id.item_img_head)
        val container = holder.getView<NativeAdContainer>(R.id.container)
        // One list is passed as both the clickable and creative views where a call takes both.
        val clickableViews: MutableList<View> = arrayListOf(img)
        when (item) {
            is NativeUnifiedADData -> {
                GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, img)
                item.bindAdToView(context, container, null, clickableViews)
            }
            is TTNativeAd -> {
                GlideEngine.createGlideEngine().loadhead(context, item.icon?.imageUrl, img)
                // TtAdLog is passed as is, so one listener instance serves every row.
                item.registerViewForInteraction(container, clickableViews, clickableViews, TtAdLog)
            }
            is KsNativeAd -> {
                GlideEngine.createGlideEngine().loadhead(context, item.appIconUrl ?: "", img)
                // The cast throws ClassCastException when the adapter's context is not an
                // Activity.
                item.registerViewForInteraction(context as Activity, container, clickableViews, KsAdLog)
            }
            is NativeResponse -> {
                GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, img)
                // This click listener only logs; no award or event follows a Baidu click.
                item.registerViewForInteraction(container, clickableViews, clickableViews, object : NativeResponse.AdInteractionListener {
                    override fun onAdClick() {
                        Log.e("XXXXXXXX", "onclick")
                    }
                })
            }
        }
    }
}
