/*
 * Shows a numbered chain of steps in item_recharge2_five_withdraw, one per
 * Recharge2FiveWithdrawData, each labelled with its 1-based index. The connector views on either
 * side of each number are hidden at the ends of the chain. They are coloured by the item's
 * isComplete flag and by selectedPosition. The selection is read only during convert, so a caller
 * that changes it must re-bind rows to see the change.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.Recharge2FiveWithdrawData

class Recharge2FiveWithdrawAdapter(data: ArrayList<Recharge2FiveWithdrawData>) :
    BaseQuickAdapter<Recharge2FiveWithdrawData, BaseViewHolder>(R.layout.item_recharge2_five_withdraw, data) {

    /**
     * Index of the row whose leading connector turns orange while that row is incomplete; it
     * starts at 0, the first row.
     */
    private var selectedPosition = 0


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Recharge2FiveWithdrawData) {
        val view1 = holder.getView<View>(R.id.view1)
        val view2 = holder.getView<View>(R.id.view2)
        val fl = holder.getView<FrameLayout>(R.id.fl)
        val tvNum = holder.getView<TextView>(R.id.tv_num)
        val ivComplete = holder.getView<ImageView>(R.id.iv_complete)
        val tvTips = holder.getView<TextView>(R.id.tv_tips)
        // With five items, row 0 hides view1, row 4 hides view2 and rows 1 to 3 show both; a
        // single item matches only the first branch.
        when (holder.adapterPosition) {
            0 -> {
                view1.visibility = View.GONE
                view2.visibility = View.VISIBLE
            }
            data.size - 1 -> {
                view1.visibility = View.VISIBLE
                view2.visibility = View.GONE
            }
            else -> {
                view1.visibility = View.VISIBLE
                view2.visibility = View.VISIBLE
            }
        }
        tvNum.text = (holder.adapterPosition + 1).toString()
        tvTips.text = "看视频第${holder.adapterPosition + 1}个"

        // Complete rows colour both connectors, replace the number with the check image and change
        // the tip colour; incomplete rows restore all of these.
        if (item.isComplete) {
            view1.setBackgroundColor(Color.parseColor("#FC4923"))
            view2.setBackgroundColor(Color.parseColor("#FC4923"))
            fl.setBackgroundResource(R.drawable.shape_recharge2_circle1)
            tvNum.visibility = View.GONE
            ivComplete.visibility = View.VISIBLE
            tvTips.setTextColor(Color.parseColor("#B75301"))
        } else {
            if (selectedPosition == holder.adapterPosition) {
                view1.setBackgroundColor(Color.parseColor("#FC4923"))
            } else {
                view1.setBackgroundColor(Color.parseColor("#CECECE"))
            }

            view2.setBackgroundColor(Color.parseColor("#CECECE"))
            fl.setBackgroundResource(R.drawable.shape_recharge2_circle2)
            tvNum.visibility = View.VISIBLE
            ivComplete.visibility = View.GONE
            tvTips.setTextColor(Color.parseColor("#686868"))
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Sets the same field as updateSelectedPosition. Neither method checks the range or notifies
     * the adapter.
     */
    fun setSelectedPosition(divide: Int) {
        selectedPosition = divide
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
