/*
 * Binds each step into a card with a nested list of its rules, a title, a price range and a status
 * button. Every bind builds a fresh LuckBagTaskAdapter for the nested RecyclerView. can_show_rules
 * switches between that list and an unlock overlay. status, together with can_complete, picks the
 * button's style and label. Taps on the button are registered as child clicks for the adapter's
 * owner to handle.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.view.LuckBagButton
import com.zaltavia.utils.ReplaceLetterUtils

class LuckBagTaskItemAdapter(data: ArrayList<LuckBagData.Step>) :
    BaseQuickAdapter<LuckBagData.Step, BaseViewHolder>(R.layout.lorrorix_item_luck_bag_task_item, data) {
    init {
        // Button taps arrive through the adapter's child-click listener rather than the row click.
        addChildClickViewIds(R.id.item_btn_get)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: LuckBagData.Step) {
        val view = holder.getView<RecyclerView>(R.id.rvLuckBag)


        val tvFd = holder.getView<TextView>(R.id.tv_fd)
        // The label joins two ReplaceLetterUtils lookups between fixed text.
        tvFd.text =
            "打开" + ReplaceLetterUtils.replaceText("fd_f") + ReplaceLetterUtils.replaceText("fd_d") + "可得 "


        // The cast needs rules to be an ArrayList at runtime. Any other List type throws
        // ClassCastException.
        val list = item.rules as ArrayList<LuckBagData.RuleX>

        // A new nested adapter is made on each bind, so a recycled card never shows the previous
        // step's rules.
        val adapter = LuckBagTaskAdapter(list)
        view.adapter = adapter

        holder.setText(R.id.item_title, item.name)
            .setText(R.id.item_price, "${item.range[0].toFloat()}-${item.range[1].toFloat()}")

        if (item.can_show_rules) {
            // setGone with true hides the view. The rule list and the overlay are therefore never
            // shown together.
            holder.setGone(R.id.item_fl_unlock, true).setGone(R.id.rvLuckBag, false)
        } else {
            holder.setGone(R.id.item_fl_unlock, false).setGone(R.id.rvLuckBag, true)
        }

        val tv = holder.getView<LuckBagButton>(R.id.item_btn_get)

        // A status other than 1, 2 or 3 leaves the button as last set, which on a recycled card
        // may be another step's style and label.
        when (item.status) {
            3 -> {
                tv.setStyle(2)
                tv.setText("待解锁")

            }
            2 -> {
                // A status-2 step shows style 0 only when can_complete is set. Otherwise it shares
                // style 2 with status 3.
                if (item.can_complete) {
                    tv.setStyle(0)
                    tv.setText("立即领取")

                } else {
                    tv.setStyle(2)
                    tv.setText("未完成")

                }

            }
            1 -> {
                tv.setStyle(1)
                tv.setText("已领取")

            }
        }
    }
}
