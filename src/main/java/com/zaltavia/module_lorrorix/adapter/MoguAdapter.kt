/*
 * Shows crowdsourced sample tasks in a list that holds items of any type. Only
 * ClientSampleTaskData items are bound to the row layout.
 */
package com.zaltavia.module_lorrorix.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine

class MoguAdapter(data: ArrayList<Any>)  : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_crowdsourcing, data) {

    /**
     * Inserts at a data index but notifies at the adapter index, shifted by the header count. With
     * one header, inserting at position 2 notifies from row 3.
     */
    override fun addData(position: Int, newData: Collection<Any>) {
        data.addAll(position, newData)
        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        (item as? ClientSampleTaskData)?.let { data ->
            GlideEngine.createGlideEngine()
                .loadImage(
                    context,
                    data.icon,
                    holder.getView<ImageView>(R.id.img_head)
                )
            // The tag view is hidden when desc is null or empty. The price shows showMoney
            // followed directly by cybermoneyName, with no separator.
            holder
                .setText(R.id.item_title, data.showName)
                .setText(R.id.item_descrbe, "剩 ")
                .setVisible(R.id.item_type, false)
                .setText(R.id.item_descrbe_residue, data.surplusNum.toInt().toString())
                .setText(R.id.item_tag, data.desc + "搜索")
                .setVisible(R.id.item_tag, !TextUtils.isEmpty(data.desc))
                .setText(R.id.item_price, data.showMoney + data.cybermoneyName)
        }
    }
}
