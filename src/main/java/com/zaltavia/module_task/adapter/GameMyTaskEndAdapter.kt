/*
 * Binds rows of the finished-tasks list using the same row layout as the in-progress list. Only
 * DyTaskData.BusData items are handled: the icon, title and period tag are filled as in the other
 * task adapters, an "ended" label is set, and the countdown and unit views are hidden. Any other
 * item type matches no branch, so a recycled row keeps whatever it showed before.
 */
package com.zaltavia.module_task.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_task.R
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

/**
 * 我的任务 结束
 */
class GameMyTaskEndAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_game_my_task, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Any) {
        val itemImgHead = helper.getView<RoundedImageView>(R.id.item_img_head)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val llPeriod = helper.getView<LinearLayout>(R.id.ll_period)
        val tvPeriod = helper.getView<TextView>(R.id.tv_period)
        val tvEnd = helper.getView<TextView>(R.id.tv_end)
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        val tvDescribe2 = helper.getView<TextView>(R.id.tv_describe2)
        val tv1 = helper.getView<TextView>(R.id.tv1)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvUnit = helper.getView<TextView>(R.id.tv_unit)
        val tvEarnMoney = helper.getView<TextView>(R.id.tv_earn_money)
        // Items of any other type fall through without touching the row.
        when (item) {
            is DyTaskData.BusData -> {
                GlideEngine.createGlideEngine()
                    .loadImage(context, item.product_icon, itemImgHead)
                // Zero width with weight 1 makes the title take the row's leftover width.
                tvTitle.layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                tvTitle.text = item.title
                // Period 1 is tagged "new game" in green; other values read e.g. "4期" in blue.
                if (item.period == 1) {
                    llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_new)
                    tvPeriod.setTextColor(Color.parseColor("#27BE54"))
                    tvPeriod.text = "新游"
                } else {
                    llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_period)
                    tvPeriod.setTextColor(Color.parseColor("#2088FE"))
                    tvPeriod.text = "${item.period}期"
                }
                // tvEnd is set to "ended" and the countdown views are hidden, since a finished
                // task has no days remaining.
                tvEnd.text = "已结束"
                tvDescribe.visibility = View.GONE
                tvDescribe2.visibility = View.GONE
                tv1.visibility = View.GONE
                // price_desc is shown as ready text, so the unit view is hidden.
                tvPrice.text = item.price_desc
                tvUnit.visibility = View.GONE
            }
        }
    }
}
