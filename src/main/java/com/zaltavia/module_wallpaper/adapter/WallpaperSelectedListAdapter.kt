/*
 * Adapter for the selected-wallpaper list, whose first row may be a short local image instead of a
 * remote picture. convert sets each ImageView's height from its position and whether it has a URL.
 * Remote images get 287dp, and a first row with no URL gets 60dp and a drawable from localUrl.
 */
package com.zaltavia.module_wallpaper.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperListData
import com.zaltavia.utils.DensityUtils

class WallpaperSelectedListAdapter(data: ArrayList<WallpaperListData.BusData>) : BaseQuickAdapter<WallpaperListData.BusData,BaseViewHolder>(R.layout.item_wallpaper2_picture,data),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallpaperListData.BusData) {
        var imageView = holder.getView<ImageView>(R.id.item_wallpaper_iv)
        // Heights are set again on every bind because holders are recycled; a holder first shown
        // at 60dp would otherwise keep that height further down the list.
        val adapterPosition = holder.adapterPosition
        // 第一项没有图片地址时显示本地资源
        if (adapterPosition == 0) {
            if (item.img_1280_1024.length > 0){
                imageView.layoutParams.height = DensityUtils.dp2px(287f)
                Glide.with(imageView).load(item.img_1280_1024).into(imageView)
            } else {
                imageView.layoutParams.height = DensityUtils.dp2px(60f)
                // localUrl must hold a numeric string, which is read as a resource id; toInt
                // throws NumberFormatException otherwise.
                Glide.with(imageView).load(item.localUrl.toInt()).into(imageView)
            }
        } else {
            imageView.layoutParams.height = DensityUtils.dp2px(287f)
            Glide.with(imageView).load(item.img_1280_1024).into(imageView)
        }

    }
}
