/*
 * Binds each SleepMusicData.Items into an item_sleep_picture row: cover image, title and a play or
 * stop icon. LoadMoreModule turns on BaseQuickAdapter's load-more support for the list.
 */
package com.zaltavia.module_sleep.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.data.SleepMusicData
import com.zaltavia.utils.picture.GlideEngine

class SleepListAdapter(data: ArrayList<SleepMusicData.Items>) :
    BaseQuickAdapter<SleepMusicData.Items, BaseViewHolder>(R.layout.item_sleep_picture, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SleepMusicData.Items) {
        val iv_item_sleep_bg = holder.getView<ImageView>(R.id.iv_item_sleep_bg)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val iv_state = holder.getView<ImageView>(R.id.iv_state)

        // item.img_url is loaded into the background view through GlideEngine.
        GlideEngine.createGlideEngine().loadBitmap(context, item.img_url, iv_item_sleep_bg)
        tv_title.text = item.title
        // Both branches set an icon, so a recycled row never keeps the previous item's state.
        if (item.isplay){
            iv_state.setImageResource(R.mipmap.sleep_play)
        }else{
            iv_state.setImageResource(R.mipmap.sleep_stop)
        }
    }
}
