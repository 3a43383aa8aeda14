/*
 * Shows each sleep article as one item_sleep_article row that carries only the title.
 */
package com.zaltavia.module_sleep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.data.SleepArticleData

/** 助眠文章标题列表 */
class SleepArticleAdapter(data: ArrayList<SleepArticleData>) :
    BaseQuickAdapter<SleepArticleData, BaseViewHolder>(R.layout.item_sleep_article, data) {
    /**
     * The HTML body is not bound here; SleepArticleFragment reads it from adapter.data when a row
     * is tapped.
     */
    override fun convert(holder: BaseViewHolder, item: SleepArticleData) {
        holder.setText(R.id.tv_title, item.title)
    }
}
