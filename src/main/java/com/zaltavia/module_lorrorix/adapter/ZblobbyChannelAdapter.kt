/*
 * Binds each channel chip from CrowdsourcingClassfyData, styling it by item.select: the selected
 * chip gets the "on" background and its own text colour, others the default background and colour.
 * The adapter only reads select, so the caller must update it and refresh the list.
 */
package com.zaltavia.module_lorrorix.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.CrowdsourcingClassfyData

class ZblobbyChannelAdapter(data: ArrayList<CrowdsourcingClassfyData>) :
    BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>(R.layout.lorrorix_item_channel, data) {
    /**
     * Both branches set background and colour together because recycled holders keep the previous
     * item's style.
     */
    override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData) {
        if (item.select) {
            holder.setBackgroundResource(
                R.id.item_name,
                R.drawable.lorrorix_bg_5dp_channel_on_new
            ).setTextColor(
                R.id.item_name,
                Color.parseColor("#2088FE")
            )
        } else {
            holder.setBackgroundResource(
                R.id.item_name,
                R.drawable.lorrorix_bg_5dp_channel_def
            )
                .setTextColor(
                    R.id.item_name,
                    Color.parseColor("#3E3E3E")
                )
        }
        holder.setText(R.id.item_name, item.name)
    }
}
