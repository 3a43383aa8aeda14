/*
 * Fills the item_search_task grid from a mixed list, choosing the image, title, price, tag and tap
 * action by each item's runtime type. Every branch sets all three texts and the click listener, so
 * recycled views carry nothing over between types. Only the search-task branch prefixes the icon
 * path with the resource host; the other types load their icon field as it is. LoadMoreModule lets
 * the page append later pages.
 */
package com.zaltavia.module_lorrorix.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine
import app.task.api.ZbSdk

/**
 * The expert search task grid (item_search_task): the view model's search tasks (a tap opens the
 * ASO detail), the task-wall rows (a tap takes the task), the Mtzd orders (the applied one marked
 * in progress) and the Moku keyword tasks (a tap opens the Moku detail).
 */
class SearchTaskExpertAdapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_task, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val title = holder.getView<TextView>(R.id.item_title)
        val price = holder.getView<TextView>(R.id.item_price)
        val tag = holder.getView<TextView>(R.id.item_tag)
        when (item) {
            is ZbASOTaskInfoData.Data -> {
                GlideEngine.createGlideEngine().loadImage(context, "http://resource.example" + item.icon, holder.getView(R.id.img_head))
                title.text = item.title
                price.text = item.balance_count
                tag.text = item.market_name
                // Every search task opens the ASO detail whatever its type, with zeros and "0" in
                // the other arguments.
                holder.itemView.setOnClickListener { ZbSdk.getInstance().openAsoTaskDetails(item.id, 0, 0, "0") }
            }
            is AylListData.BusData -> {
                GlideEngine.createGlideEngine().loadImage(context, item.appIcon, holder.getView(R.id.img_head))
                title.text = item.appName
                price.text = item.price
                tag.text = ""
                holder.itemView.setOnClickListener(SearchTaskExpertBusDataClickListener(item))
            }
            is MrzdListData.Order -> {
                GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
                title.text = item.title
                price.text = item.price
                // For an order, the tag shows only the in-progress mark, so an order that has not
                // been applied for shows an empty tag.
                tag.text = if (item.isIng) "进行中" else ""
                // Cleared so that a recycled row cannot fire the previous item's handler.
                holder.itemView.setOnClickListener(null)
            }
            is ClientSampleTaskData -> {
                GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
                title.text = item.showName
                price.text = item.showMoney
                tag.text = item.classify
                holder.itemView.setOnClickListener(SearchTaskExpertMokuTaskClickListener(item))
            }
        }
    }
}
