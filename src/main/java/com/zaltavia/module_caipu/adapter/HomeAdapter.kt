/*
 * Binds each recipe item into a recycled row. A normal item fills the cover, title and like count.
 * An ad item hides those fields and hosts its express ad view in the ad frame instead. Each ad
 * view placed is added to a shared list once, and callers read that list through getAdViewLists.
 */
package com.zaltavia.module_caipu.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_caipu.R
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.picture.GlideEngine

/**
 * 菜谱列表：每项显示封面、标题和点赞数；广告项（isAd）改为显示穿山甲信息流广告的视图。
 * 显示过的广告视图记在 [getAdViewLists] 里，列表换页或页面关闭时清空。
 */
open class HomeAdapter(data: ArrayList<CategoryData.BusData>) :
    BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.item_caipu_home, data), LoadMoreModule {

    private val adViews = arrayListOf<View>()

    fun getAdViewLists(): MutableList<View> = adViews

    override fun convert(holder: BaseViewHolder, item: CategoryData.BusData) {
        val adBox = holder.getView<FrameLayout>(R.id.fl_ad)
        // Rows are reused, so an ad view left from an earlier binding is cleared before this item
        // decides what the row shows.
        adBox.removeAllViews()
        holder.setGone(R.id.img_cover, item.isAd)
        holder.setGone(R.id.tv_title, item.isAd)
        holder.setGone(R.id.tv_like, item.isAd)
        holder.setGone(R.id.fl_ad, !item.isAd)
        if (item.isAd) {
            // An ad item with no express view returns here, which leaves an empty ad frame and no
            // recipe fields. A view can have only one parent, so the view is taken out of any
            // earlier row before it is added.
            val adView = item.adData?.csj?.expressAdView ?: return
            (adView.parent as? ViewGroup)?.removeView(adView)
            adBox.addView(adView)
            if (!adViews.contains(adView)) {
                adViews.add(adView)
            }
            return
        }
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_like, item.likeCount)
        GlideEngine.createGlideEngine().loadImage(context, item.imageUrl, holder.getView<ImageView>(R.id.img_cover))
    }
}
