package com.zaltavia.module_lorrorix.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * The cash home's task list (item_search_task): it shows the task-wall rows the home loads into
 * one list, the Moku sample tasks (icon, name, money), the CPA rows and the order rows, whose
 * applied order is marked as in progress.
 */
class SearchTask3Adapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_task, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val title = holder.getView<TextView>(R.id.item_title)
        val price = holder.getView<TextView>(R.id.item_price)
        val tag = holder.getView<TextView>(R.id.item_tag)
        when (item) {
            is ClientSampleTaskData -> {
                GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
                title.text = item.showName
                price.text = item.showMoney
                tag.text = item.classify
            }
            is AylListData.BusData -> {
                GlideEngine.createGlideEngine().loadImage(context, item.appIcon, holder.getView(R.id.img_head))
                title.text = item.appName
                price.text = item.price
                tag.text = ""
            }
            is MrzdListData.Order -> {
                GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
                title.text = item.title
                price.text = item.price
                tag.text = if (item.isIng) "进行中" else ""
            }
        }
    }
}
