package com.zaltavia.module_part_time.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.data.CommentData

/** Comment rows of the part-time detail pages: each shows its like count, marked while liked. */
class Part_Time_CommentAdapter(data: ArrayList<CommentData>) :
    BaseQuickAdapter<CommentData, BaseViewHolder>(R.layout.part_time_item_comment, data) {

    override fun convert(holder: BaseViewHolder, item: CommentData) {
        val tvZan = holder.getView<TextView>(R.id.tv_comment_zan)
        tvZan.text = item.zan
        tvZan.isSelected = item.select
    }
}
