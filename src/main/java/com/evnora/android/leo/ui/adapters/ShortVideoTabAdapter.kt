/*
 * Shows short-video feed rows: each row loads a cover frame from the item's video URL, and when
 * the item carries an express ad view it moves that view into the row's video container. Ad items
 * hide the cover image.
 */
package com.evnora.android.leo.ui.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.R
import com.zaltavia.utils.LogUtils

/**
 * 短视频列表展示适配器
 */
class ShortVideoTabAdapter(data: ArrayList<CategoryData.BusData>) :
    BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.sv_item_short_video_feed, data) {
    override fun convert(helper: BaseViewHolder, item: CategoryData.BusData) {
        LogUtils.e("ShortVideoTabAdapter", "${helper.adapterPosition}-----------------------")
        helper.setGone(R.id.videoCover, item.isAd)
        loadCover(helper.getView(R.id.videoCover), item.video)
        // Clears the container first, so a recycled row does not keep the view of the item it
        // showed before.
        helper.getView<FrameLayout>(R.id.video_parent).removeAllViews()
        // A View can have only one parent and addView fails on a view that still has one, so the
        // ad view's current parent is emptied first; this removes that parent's other children
        // too.
        if (item.adData?.csj?.expressAdView?.parent != null) {
            (item.adData?.csj?.expressAdView?.parent as ViewGroup).removeAllViews()
        }
        item.adData?.csj?.expressAdView?.let { helper.getView<FrameLayout>(R.id.video_parent).addView(it) }
    }

    @SuppressLint("CheckResult")
    fun loadCover(image: ImageView, url: String?) {
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // frame(1000000) asks Glide for the frame at one second, in microseconds, when the URL is
        // a video; a null URL loads nothing.
        Glide.with(image.context).setDefaultRequestOptions(
            RequestOptions()
                .frame(1000000)
                .centerCrop()
        )
            .load(url)
            .into(image)
    }
}
