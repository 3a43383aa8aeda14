/*
 * Binds each TaoJianZhi row of the part-time list layout: the title, and a description built from
 * author and like count.
 */
package com.zaltavia.module_part_time.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.R

/** 兼职想法列表：标题和“作者 · 赞数” */
class Part_Time_InformationAdapter(data: ArrayList<TaoJianZhi>) :
    BaseQuickAdapter<TaoJianZhi, BaseViewHolder>(R.layout.part_time_item_information, data) {
    override fun convert(holder: BaseViewHolder, item: TaoJianZhi) {
        holder.setText(R.id.tv_title, item.title)
        // For author A and zan 5 the line reads "A · 5赞".
        holder.setText(R.id.tv_desc, "${item.author} · ${item.zan}赞")
    }
}
