/*
 * Binds each luck-bag task step to a row and sets what the row shows from shared and per-item
 * state. Each row shows an inner list of the step's rules, visible only when can_show_rules is
 * set. Otherwise the row shows an unlock placeholder. The bag icon depends on how the row's
 * adapter position compares with LuckyBagSkinActivity.completeStep, which must be set before
 * binding. The claim button's style and text come from the step's status.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.LuckyBagSkinActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.view.LuckBagSkinButton

class LuckBagTaskSkinItemAdapter(data: ArrayList<LuckBagData.Step>) :
    BaseQuickAdapter<LuckBagData.Step, BaseViewHolder>(R.layout.lorrorix_item_luck_bag_task_skin_item, data) {

    /**
     * Registers the claim button for child clicks, so the click listener set on this adapter gets
     * taps on it.
     */
    init {
        addChildClickViewIds(R.id.item_btn_get)
    }

    override fun convert(holder: BaseViewHolder, item: LuckBagData.Step) {
        // A new inner adapter is made on every bind. The rules value must be an ArrayList at
        // runtime, or the cast throws.
        holder.getView<RecyclerView>(R.id.rvLuckBag).adapter = LuckBagTaskSkinAdapter(item.rules as ArrayList<LuckBagData.RuleX>)

        if (item.can_show_rules) {
            holder.setGone(R.id.item_fl_unlock, true)
                .setGone(R.id.rvLuckBag, false)
        } else {
            holder.setGone(R.id.item_fl_unlock, false)
                .setGone(R.id.rvLuckBag, true)
        }

        val btnGet = holder.getView<LuckBagSkinButton>(R.id.item_btn_get)
        val llHighPrice = holder.getView<FrameLayout>(R.id.fl_high_price)
        val tvHighPrice = holder.getView<TextView>(R.id.tv_high_price)
        holder.getView<TextView>(R.id.item_name).text = item.name
        // Rows after completeStep show the locked bag. The current step and earlier ones show the
        // open bag.
        if (holder.adapterPosition > LuckyBagSkinActivity.completeStep) {
            holder.setVisible(R.id.item_luck_bag, false).setVisible(R.id.item_luck_bag_unlock, true)
        } else {
            if (holder.adapterPosition == LuckyBagSkinActivity.completeStep) {
                holder.setVisible(R.id.item_luck_bag, true)
                    .setVisible(R.id.item_luck_bag_unlock, false)
                //激活状态的步骤
            } else {
                holder.setVisible(R.id.item_luck_bag, true)
                    .setVisible(R.id.item_luck_bag_unlock, false)
            }
        }

        // Statuses other than 1, 2 or 3 leave the button and price banner as the recycled view
        // last had them.
        when (item.status) {
            3 -> {
                //将来
                btnGet.setStyle(2)
                btnGet.text = "待解锁"
                llHighPrice.visibility = View.VISIBLE
                // range needs at least two entries. The second one is shown as a float, so 5
                // appears as 5.0.
                tvHighPrice.text = "最高得${item.range[1].toFloat()}元"
            }

            2 -> {
                //进行中
                if (item.can_complete) {
                    btnGet.setStyle(0)
                    btnGet.text = "立即领取"
                } else {
                    btnGet.setStyle(2)
                    btnGet.text = "未完成"
                }
                llHighPrice.visibility = View.GONE
            }

            1 -> {
                //已完成
                btnGet.setStyle(1)
                btnGet.text = "已领取"
                llHighPrice.visibility = View.GONE
            }
        }
    }
}
