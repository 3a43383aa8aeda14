/*
 * Binds each income record's title, creation time and amount to a row. LoadMoreModule adds the
 * load-more paging that the adapter's owner drives.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.IncomeRecordListData

/** The income detail's rows: what changed, when, and by how much. Pages on with load-more. */
class IncomeAdapter(data: MutableList<IncomeRecordListData.Record>) :
    BaseQuickAdapter<IncomeRecordListData.Record, BaseViewHolder>(R.layout.item_income_record, data), LoadMoreModule {

    /**
     * All three values are set as the record holds them, with no formatting or sign added here.
     */
    override fun convert(holder: BaseViewHolder, item: IncomeRecordListData.Record) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.created_at)
        holder.setText(R.id.tv_amount, item.amount)
    }
}
