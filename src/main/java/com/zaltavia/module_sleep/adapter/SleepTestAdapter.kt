/*
 * Uses the item_sleep_picture layout for String items, but convert binds nothing, so each row
 * shows the layout unchanged.
 */
package com.zaltavia.module_sleep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_sleep.R

class SleepTestAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sleep_picture, data),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {

    }
}
