/*
 * Binds each WallpaperListData.BusData item to the item_wallpaper2_selected_picture layout and
 * loads its img_1280_1024 URL into item_wallpaper_iv. LoadMoreModule adds load-more paging to the
 * list.
 */
package com.zaltavia.module_wallpaper.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperListData

class Wallpaper2SelectedListAdapter(data: ArrayList<WallpaperListData.BusData>) : BaseQuickAdapter<WallpaperListData.BusData,BaseViewHolder>(R.layout.item_wallpaper2_selected_picture,data),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallpaperListData.BusData) {
        var imageView = holder.getView<ImageView>(R.id.item_wallpaper_iv)
        // Tying the request to the view lets Glide cancel an earlier load for a recycled holder
        // before it starts the new image.
        Glide.with(imageView).load(item.img_1280_1024).into(imageView)
    }
}
