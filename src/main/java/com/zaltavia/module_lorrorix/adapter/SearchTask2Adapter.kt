/*
 * Binds a mixed list of four row types into one item_zb_task_list layout, choosing the fields and
 * the tap action by each item's runtime type. convert first hides the in-progress badge, and then
 * each branch fills the same four texts and sets the click listener. Because of that, a recycled
 * row does not carry another type's text or handler. An item of any other type matches no branch
 * and leaves the row's views as they were. LoadMoreModule lets the host page append further pages
 * to data.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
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
 * The search-together task list (item_zb_task_list): the crowdsourcing search tasks of the view
 * model's pages (a tap opens the ASO, CPA or CPL detail by the task's type), then the task-wall
 * rows (a tap takes the task), the Mtzd orders (the applied one marked in progress) and the Moku
 * sample tasks (a tap opens the Moku detail).
 */
class SearchTask2Adapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_zb_task_list, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val title = holder.getView<TextView>(R.id.tv_title)
        val typeName = holder.getView<TextView>(R.id.item_type_name)
        val appName = holder.getView<TextView>(R.id.item_app_name)
        val balance = holder.getView<TextView>(R.id.item_balance_count)
        val ing = holder.getView<TextView>(R.id.tvTaskIng)
        // Hidden before the when because only the order branch shows it; without this, a recycled
        // order row would keep its badge on other types.
        ing.visibility = View.GONE
        when (item) {
            is ZbASOTaskInfoData.Data -> {
                GlideEngine.createGlideEngine().loadImage(context, "http://resource.example" + item.icon, holder.getView(R.id.item_img_head))
                title.text = item.title
                typeName.text = "搜索"
                appName.text = item.market_name
                balance.text = item.balance_count
                // The ZbSdk detail that opens depends on the task's type: 2 opens ASO, 3 opens CPA
                // and 4 opens CPL, and any other type makes the tap do nothing.
                holder.itemView.setOnClickListener {
                    when (item.type) {
                        2 -> ZbSdk.getInstance().openAsoTaskDetails(item.id, 0, 0, "0")
                        3 -> ZbSdk.getInstance().openCpaTaskDetails(item.id, 0, 0, "0")
                        4 -> ZbSdk.getInstance().openCplTaskDetails(item.id, 0)
                    }
                }
            }
            is AylListData.BusData -> {
                GlideEngine.createGlideEngine().loadImage(context, item.appIcon, holder.getView(R.id.item_img_head))
                title.text = item.appName
                // Task-wall rows have no type or market name, so these texts are cleared rather
                // than left over from a recycled row.
                typeName.text = ""
                appName.text = ""
                balance.text = item.price
                holder.itemView.setOnClickListener(SearchTask4BusDataClickListener(item))
            }
            is MrzdListData.Order -> {
                GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.item_img_head))
                title.text = item.title
                typeName.text = ""
                appName.text = ""
                balance.text = item.price
                ing.visibility = if (item.isIng) View.VISIBLE else View.GONE
                // Orders take no tap; the listener is cleared so that a recycled row does not keep
                // another item's handler.
                holder.itemView.setOnClickListener(null)
            }
            is ClientSampleTaskData -> {
                GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.item_img_head))
                title.text = item.showName
                typeName.text = item.classify
                appName.text = ""
                balance.text = item.showMoney
                holder.itemView.setOnClickListener(SearchTaskExpert1MokuTaskClickListener(item))
            }
        }
    }
}
