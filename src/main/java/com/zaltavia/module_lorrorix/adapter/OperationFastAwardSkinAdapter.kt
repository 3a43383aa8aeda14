package com.zaltavia.module_lorrorix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Rows of the skin homes' fast-award list (快速领币): a reward row shows its coins, a menu row its
 * name and icon.
 */
class OperationFastAwardSkinAdapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_operation_fast_award_skin, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is WelfareInfoData.Rewards -> holder.setText(R.id.tv_title, "+" + item.coin)
            is SkinConfigData.Rule_menu -> {
                holder.setText(R.id.tv_title, item.name)
                GlideEngine.createGlideEngine().loadImage(context, "http://cdn.example/" + item.img, holder.getView(R.id.iv_icon))
            }
            else -> holder.setText(R.id.tv_title, item.toString())
        }
    }
}
