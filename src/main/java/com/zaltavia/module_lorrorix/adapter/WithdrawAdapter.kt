/*
 * Binds each withdrawal rule to an item_withdraw row and opens the withdraw screen when a row is
 * tapped. convert fills the title, the current and needed counts and the amount from the rule. It
 * sets a label built from two replaceText keys, attaches a click listener that carries the rule's
 * index to the route, and picks a step icon by row position.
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

class WithdrawAdapter(data: ArrayList<WithdrawInfoData.Rules>) : BaseQuickAdapter<WithdrawInfoData.Rules, BaseViewHolder>(R.layout.item_withdraw, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: WithdrawInfoData.Rules) {
        val mMIvStep = helper.getView<ImageView>(R.id.iv_step)
        val mMTvTitle = helper.getView<TextView>(R.id.tv_title)
        val mMTvCurrentnum = helper.getView<TextView>(R.id.tv_current_num)
        val mMTvSum = helper.getView<TextView>(R.id.tv_sum)
        val mMTvAmount = helper.getView<TextView>(R.id.tv_amount)
        val tvTX = helper.getView<TextView>(R.id.tv_tx)

        mMTvTitle.text = item.message.msg
        mMTvCurrentnum.text = item.message.has
        mMTvSum.text = item.message.need
        mMTvAmount.text = item.amount
        // The label is two replaceText lookups joined together, so every row shows the same text.
        tvTX.text = ReplaceLetterUtils.replaceText("tx_t").plus(ReplaceLetterUtils.replaceText("tx_x"))
        helper.itemView.setOnClickListener(WithdrawItemClickListener(item))


        // Only positions 0, 1 and 2 load a step image; later rows get no Glide call here.
        if (helper.adapterPosition == 0) {
            Glide.with(mMIvStep).load(R.mipmap.lorrorix_search_step1).into(mMIvStep)
        }
        else if (helper.adapterPosition == 1) {
            Glide.with(mMIvStep).load(R.mipmap.lorrorix_search_step2).into(mMIvStep)
        }
        else if (helper.adapterPosition == 2) {
            Glide.with(mMIvStep).load(R.mipmap.lorrorix_search_step3).into(mMIvStep)
        }
    }

    /**
     * Keeps the bound rule so a tap passes the rule's index, not the row position, to the withdraw
     * route.
     */
    internal class WithdrawItemClickListener(private val bean: WithdrawInfoData.Rules) : View.OnClickListener {
        override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", bean.index)
        }

    }

}
