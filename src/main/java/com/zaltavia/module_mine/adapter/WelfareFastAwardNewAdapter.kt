/*
 * Binds a mixed list of download ads into the shared fast-award row layout and picks the part of
 * the row by the item's runtime type: GDT ads use gdt_container, while Pangle feed and Kuaishou
 * ads use container. Each bind fills in the icon and title, plus a coin amount read from SPUtils
 * under a key for that network, then registers the row with that network's SDK. An item of any
 * other type only has the permission cover hidden.
 */
package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView

/**
 * The app-download grid of the new fast-award screen: each not-installed download ad the page
 * collected (Pangle TTFeedAd, GDT NativeUnifiedADData, Kuaishou KsNativeAd) with its icon, name
 * and the coins its source pays (key_fast_award_amount1_csj/gdt/ks), registered with its own SDK.
 */
class WelfareFastAwardNewAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val gdtContainer = holder.getView<NativeAdContainer>(R.id.gdt_container)
        val container = holder.getView<FrameLayout>(R.id.container)
        val itemAll = holder.getView<LinearLayout>(R.id.ll_item)
        val head = holder.getView<RoundedImageView>(R.id.item_img_head)
        val title = holder.getView<TextView>(R.id.tv_title)
        val amount = holder.getView<TextView>(R.id.tv_amount)
        // The permission cover is hidden for every item.
        holder.getView<FrameLayout>(R.id.fl_click).visibility = View.GONE
        when (item) {
            is NativeUnifiedADData -> {
                // Each branch sets the visibility of both parts, because a recycled row may switch
                // between GDT and non-GDT items.
                gdtContainer.visibility = View.VISIBLE
                container.visibility = View.GONE
                GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, holder.getView<RoundedImageView>(R.id.item_gdt_img_head))
                holder.getView<TextView>(R.id.tv_gdt_title).text = if (item.isAppAd) item.appMiitInfo.appName else item.title
                // Each network reads its own amount key, and "0" shows when nothing is stored.
                holder.getView<TextView>(R.id.tv_gdt_amount).text = SPUtils.getInstance().get("key_fast_award_amount1_gdt", "0")
                item.bindAdToView(context, gdtContainer, null, arrayListOf<View>(holder.getView<LinearLayout>(R.id.ll_gdt_item)))
            }
            is TTFeedAd -> {
                gdtContainer.visibility = View.GONE
                container.visibility = View.VISIBLE
                GlideEngine.createGlideEngine().loadhead(context, item.icon?.imageUrl, head)
                title.text = item.title
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
                val views = arrayListOf<View>(itemAll)
                // The whole row is both the clickable and creative view, and no listener is given,
                // so taps go to the SDK with no callback here.
                item.registerViewForInteraction(itemAll, views, views, null)
            }
            is KsNativeAd -> {
                gdtContainer.visibility = View.GONE
                container.visibility = View.VISIBLE
                GlideEngine.createGlideEngine().loadhead(context, item.appIconUrl ?: "", head)
                title.text = item.appName
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ks", "0")
                // The unchecked cast throws when the context is not an Activity; again no
                // interaction listener is passed.
                item.registerViewForInteraction(context as Activity, itemAll, arrayListOf<View>(itemAll), null)
            }
        }
    }
}
