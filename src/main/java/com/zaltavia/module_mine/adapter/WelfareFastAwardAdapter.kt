/*
 * Binds GDT native ads into the shared fast-award row layout, one ad per row, and shows only the
 * GDT part of that layout. Each bind fills in the icon, the title and the stored coin amount, then
 * hands the row to the GDT SDK so that taps reach the ad.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView

/**
 * The app-download grid of the first fast-award screen: each GDT native app ad with its icon, app
 * name and the coins a click earns (key_fast_award_amount1, stored from the award rule "9").
 */
class WelfareFastAwardAdapter(data: MutableList<NativeUnifiedADData>) :
    BaseQuickAdapter<NativeUnifiedADData, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {

    override fun convert(holder: BaseViewHolder, item: NativeUnifiedADData) {
        val gdtContainer = holder.getView<NativeAdContainer>(R.id.gdt_container)
        val gdtItem = holder.getView<LinearLayout>(R.id.ll_gdt_item)
        val head = holder.getView<RoundedImageView>(R.id.item_gdt_img_head)
        // The layout also holds a non-GDT row (container) and a permission cover (fl_click).
        // Hiding both on every bind leaves only the GDT part, including in recycled rows.
        gdtContainer.visibility = View.VISIBLE
        holder.getView<FrameLayout>(R.id.container).visibility = View.GONE
        holder.getView<FrameLayout>(R.id.fl_click).visibility = View.GONE
        GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, head)
        holder.getView<TextView>(R.id.tv_gdt_title).text = if (item.isAppAd) item.appMiitInfo.appName else item.title
        holder.getView<TextView>(R.id.tv_gdt_amount).text = SPUtils.getInstance().get("key_fast_award_amount1", "0")
        // gdtContainer is the ad's root and gdtItem its only clickable view; null passes no layout
        // params.
        item.bindAdToView(context, gdtContainer, null, arrayListOf<View>(gdtItem))
    }
}
