/*
 * Binds the same DemoTaskData rows as DemoAdapter into a different list layout, writing to
 * TextViews directly instead of through holder helpers. Items of any other type are skipped.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.DemoTaskData
import com.zaltavia.utils.picture.GlideEngine

class DemoTaskAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_yw_task_list, data), LoadMoreModule {

    /**
     * The lint warning on concatenated text is suppressed because the per-day and day-count
     * strings are built inline.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is DemoTaskData) {
            val manager: GlideEngine = GlideEngine.createGlideEngine()
            manager.loadImage(context, item.appIcon, holder.getView(R.id.item_img_head))
            holder.getView<TextView>(R.id.tv_title).text =
                item.subtitle
            holder.getView<TextView>(R.id.item_type_name).text =
                "${item.userCurrency}${item.currencyName}/天"
            holder.getView<TextView>(R.id.item_app_name).text =
                "可领${item.remainDay}天"
            // The reward number and the currency name go into separate views here, while
            // DemoAdapter joins them in one view.
            holder.getView<TextView>(R.id.item_price).text =
                item.totalReward
            holder.getView<TextView>(R.id.tv_unit).text =
                item.currencyName
        }
    }
}
