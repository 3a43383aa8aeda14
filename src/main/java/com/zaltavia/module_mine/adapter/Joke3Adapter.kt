package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.DayHistoryData

/** The history tab's list: one event of the day a row, its title over its details. */
class Joke3Adapter(data: MutableList<DayHistoryData.BusData>) :
    BaseQuickAdapter<DayHistoryData.BusData, BaseViewHolder>(R.layout.item_day_history, data) {

    override fun convert(holder: BaseViewHolder, item: DayHistoryData.BusData) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_details, item.details)
    }
}
