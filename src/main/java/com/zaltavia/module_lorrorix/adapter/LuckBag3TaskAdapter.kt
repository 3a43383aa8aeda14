package com.zaltavia.module_lorrorix.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagData

/** The rules of the current lucky-bag step on the third lucky-bag page: each rule's name and whether it is done. */
class LuckBag3TaskAdapter(data: ArrayList<LuckBagData.RuleX>) :
    BaseQuickAdapter<LuckBagData.RuleX, BaseViewHolder>(R.layout.lorrorix_item_luck_bag_rule, data) {

    override fun convert(holder: BaseViewHolder, item: LuckBagData.RuleX) {
        holder.setText(R.id.item_rule_name, item.name)
            .setText(R.id.item_rule_status, if (item.has_complete) "已完成" else "未完成")
            .setTextColor(R.id.item_rule_status, Color.parseColor(if (item.has_complete) "#2E9E4F" else "#FF4A3D"))
    }
}
