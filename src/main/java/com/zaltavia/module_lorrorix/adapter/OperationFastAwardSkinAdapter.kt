package com.zaltavia.module_lorrorix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R

/**
 * The fast-award list of a skin home: each item is an ad view placed into its row's container.
 */
class OperationFastAwardSkinAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_operation_fast_award_skin, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val container = holder.getView<FrameLayout>(R.id.fl_container)
        container.removeAllViews()
        if (item is View) {
            (item.parent as? ViewGroup)?.removeView(item)
            container.addView(item)
        }
    }
}
