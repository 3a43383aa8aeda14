/*
 * Binds each trial task's name, intro, price and icon to a lorrorix_item_zjsw_task row and hands
 * taps to TaskClickListener together with this adapter. encode turns a null value into an empty
 * string before UTF-8 URL encoding.
 */
package com.zaltavia.module_lorrorix.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZjswTaskListData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine
import java.net.URLEncoder

/**
 * 指尖试玩任务列表：每行显示任务图标、名称、说明和奖励；点一行由 [TaskClickListener] 打开该任务的
 * 试玩页（需去重的任务先查这台设备是否做过）。
 */
class ZjswListAdapter(data: ArrayList<ZjswTaskListData.Data>) :
    BaseQuickAdapter<ZjswTaskListData.Data, BaseViewHolder>(R.layout.lorrorix_item_zjsw_task, data), LoadMoreModule {

    /** [value] encoded for a URL query (UTF-8). */
    fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")

    override fun convert(holder: BaseViewHolder, item: ZjswTaskListData.Data) {
        holder.setText(R.id.tv_zjsw_name, item.name)
            .setText(R.id.tv_zjsw_intro, item.intro)
            .setText(R.id.tv_zjsw_price, item.price)
        GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView<ImageView>(R.id.iv_zjsw_icon))
        // A new listener is bound on each convert, so a recycled row always carries the current
        // item.
        holder.itemView.setOnClickListener(TaskClickListener(this, item))
    }
}
