/*
 * Binds each task to a row of item_zb_task_list: head image through the Glide engine, title, type
 * name, places left and price, then fixes which price and status views show. Load-more paging
 * comes from LoadMoreModule.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * A task of the employer's store list: its image, title, type, places left and price. Pages on with
 * load-more.
 */
class ZbTaskAdapter(data: ArrayList<ZbTaskListData.Data>) :
    BaseQuickAdapter<ZbTaskListData.Data, BaseViewHolder>(R.layout.item_zb_task_list, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZbTaskListData.Data) {
        GlideEngine.createGlideEngine().loadImage(context, item.head_img, holder.getView(R.id.item_img_head))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.item_type_name, item.type_name)
        // Places left with the 剩余 prefix: a balance_count of 3 shows as 剩余3.
        holder.setText(R.id.item_balance_count, "剩余${item.balance_count}")
        holder.setText(R.id.item_price, item.price)
        // Visibility is set on every bind, so a recycled row always shows the plain price and
        // hides the VIP price, the in-progress mark and the app name.
        holder.getView<View>(R.id.ll_price).visibility = View.VISIBLE
        holder.getView<View>(R.id.ll_vip_price).visibility = View.GONE
        holder.getView<View>(R.id.tvTaskIng).visibility = View.GONE
        holder.getView<View>(R.id.item_app_name).visibility = View.GONE
    }
}
