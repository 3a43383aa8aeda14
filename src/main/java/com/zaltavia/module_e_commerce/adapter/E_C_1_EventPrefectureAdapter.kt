/*
 * Binds each E_C_EventData to an e_commerce_1_item_event row. convert loads activityPic into
 * item_img through GlideEngine and shows activityName as the title.
 */
package com.zaltavia.module_e_commerce.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_EventData
import com.zaltavia.utils.picture.GlideEngine

/** The shop's event pages: each one's picture and name. */
class E_C_1_EventPrefectureAdapter(data: ArrayList<E_C_EventData>) :
    BaseQuickAdapter<E_C_EventData, BaseViewHolder>(R.layout.e_commerce_1_item_event, data) {

    /**
     * Runs on every bind, including recycled rows, so both views are overwritten each time.
     */
    override fun convert(holder: BaseViewHolder, item: E_C_EventData) {
        GlideEngine.createGlideEngine().loadImage(context, item.activityPic, holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_title, item.activityName)
    }
}
