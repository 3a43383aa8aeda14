/*
 * Binds WithdrawInfoData.Rules rows in item_withdraw2 with the rule's message, progress counts and
 * amount, plus a step image chosen by row position. Each bind attaches a WithdrawClickListener,
 * which routes to the withdraw screen with the rule's index.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.WithdrawInfoData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.frame.common.router.RouteNavigator

class Withdraw2Adapter(data: ArrayList<WithdrawInfoData.Rules>) :
    BaseQuickAdapter<WithdrawInfoData.Rules, BaseViewHolder>(R.layout.item_withdraw2, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WithdrawInfoData.Rules) {
        val ivStep = holder.getView<ImageView>(R.id.iv_step)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvCurrentNum = holder.getView<TextView>(R.id.tv_current_num)
        val tvSum = holder.getView<TextView>(R.id.tv_sum)
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)
        val tvTx = holder.getView<TextView>(R.id.tv_tx)

        // The tvTx text is two joined replaceText results and is the same for every row.
        tvTx.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tvTitle.text = item.message.msg
        tvCurrentNum.text = item.message.has
        tvSum.text = item.message.need
        tvAmount.text = item.amount

        // Only positions 0, 1 and 2 load a step image. Later rows load none, so ivStep keeps
        // whatever the layout or a previous bind left.
        if (holder.adapterPosition == 0) {
            Glide.with(ivStep).load(R.mipmap.lorrorix4_withdraw_step1).into(ivStep)
        } else if (holder.adapterPosition == 1) {
            Glide.with(ivStep).load(R.mipmap.lorrorix4_withdraw_step2).into(ivStep)
        } else if (holder.adapterPosition == 2) {
            Glide.with(ivStep).load(R.mipmap.lorrorix4_withdraw_step3).into(ivStep)
        }

        // Each bind sets a new listener, which replaces the one from the holder's previous item.
        holder.itemView.setOnClickListener(WithdrawClickListener(item))
    }


    class WithdrawClickListener(private val rules: WithdrawInfoData.Rules) : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", rules.index)
        }
    }
}
