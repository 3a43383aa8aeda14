/*
 * Lists search tasks in item_search_task with load-more support; the list holds Any, but convert
 * draws only ClientSampleTaskData items.
 */
package com.zaltavia.module_lorrorix.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * 搜索
 */
class SearchTaskAdapter(data: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_task, data), LoadMoreModule {

    /**
     * Inserts into the backing list, then shifts the notified range by the header count: with one
     * header, adding three items at position 0 notifies adapter rows 1 to 3.
     */
    override fun addData(position: Int, newData: Collection<Any>) {
        data.addAll(position, newData)
        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    /**
     * surplusNum is cut to an integer by toInt. The tag text is always set, but the tag is hidden
     * when desc is empty.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is ClientSampleTaskData) {
            GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
            holder.setText(R.id.item_title, item.showName)
                .setText(R.id.item_descrbe_residue,item.surplusNum.toInt().toString())
                .setText(R.id.item_tag, "${item.desc}搜索")
                .setVisible(R.id.item_tag,!TextUtils.isEmpty(item.desc))
                .setText(R.id.item_price, item.showMoney.toString() + item.cybermoneyName)
        }
    }
}
