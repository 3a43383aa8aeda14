package com.zaltavia.module_lorrorix.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Rows of Duoyou (多游) trial tasks on the cash homes, in the item_yw_task_list layout: the app
 * icon, the task title, its tag, the first-trial income text and the reward (cpm).
 */
class YwDyTaskAdapter(data: MutableList<DyTaskData.BusData>) :
    BaseQuickAdapter<DyTaskData.BusData, BaseViewHolder>(R.layout.item_yw_task_list, data) {

    override fun convert(holder: BaseViewHolder, item: DyTaskData.BusData) {
        GlideEngine.createGlideEngine().loadImage(context, item.product_icon, holder.getView(R.id.item_img_head))
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.item_type_name).text = item.tag
        holder.getView<TextView>(R.id.item_app_name).text = item.first_trial.member_income_desc
        holder.getView<TextView>(R.id.item_price).text = item.cpm
    }
}
