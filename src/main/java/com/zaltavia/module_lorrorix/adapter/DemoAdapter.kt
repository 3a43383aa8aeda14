/*
 * Binds demo task rows with paged loading and lets new pages be inserted at a chosen index. Only
 * DemoTaskData items are drawn, and any other item leaves the recycled views unchanged.
 */
package com.zaltavia.module_lorrorix.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.DemoTaskData
import com.zaltavia.utils.picture.GlideEngine

class DemoAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_demo_task, data), LoadMoreModule {

    /**
     * data.addAll shifts existing items from position onward. Adapter positions also count header
     * rows, so the notified range is offset by headerLayoutCount. With one header, adding 3 items
     * at index 0 notifies positions 1 to 3.
     */
    override fun addData(position: Int, newData: Collection<Any>) {
        data.addAll(position, newData)
        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    /**
     * item_descrbe shows taskDescription, but it is made invisible, keeping its space, whenever
     * adName is empty or null.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is DemoTaskData) {
            val manager: GlideEngine = GlideEngine.createGlideEngine()
            manager.loadImage(context, item.appIcon, holder.getView(R.id.img_head))
            holder.setText(R.id.item_title, item.subtitle)
                .setText(R.id.item_descrbe, item.taskDescription)
                .setText(R.id.item_tag_1, "${item.userCurrency}${item.currencyName}/天")
                .setText(R.id.item_tag_2, "可领${item.remainDay}天")
                .setVisible(R.id.item_descrbe, !TextUtils.isEmpty(item.adName))
                .setText(R.id.item_price, "${item.totalReward}${item.currencyName}")
        }
    }
}
