/*
 * Fills an item_dy_kz_task row from a BusData: the icon through the Glide engine, the title, the
 * reward text, the price text, and a badge chosen by period. Only the badge has a branch.
 */
package com.zaltavia.module_task.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_task.R
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

/**
 * 多游快赚游戏: one row per game with its icon, title, issue badge (issue 1 shows as a new game),
 * reward text and price. Pages are appended through the load-more module.
 */
class DyGametaskKzAdapter(data: ArrayList<DyTaskData.BusData>) :
    BaseQuickAdapter<DyTaskData.BusData, BaseViewHolder>(R.layout.item_dy_kz_task, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: DyTaskData.BusData) {
        val itemImgHead = helper.getView<RoundedImageView>(R.id.item_img_head)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val llPeriod = helper.getView<LinearLayout>(R.id.ll_period)
        val tvPeriod = helper.getView<TextView>(R.id.tv_period)
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        // Loading starts again on every bind, so a reused row asks for its current item's icon.
        GlideEngine.createGlideEngine().loadImage(context, item.product_icon, itemImgHead)
        tvTitle.text = item.title
        // Period 1 gets the new-game background, green text and the 新游 label. Every branch sets
        // all three, so recycled rows keep nothing from their earlier item.
        if (item.period == 1) {
            llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_new)
            tvPeriod.setTextColor(Color.parseColor("#27BE54"))
            tvPeriod.text = "新游"
        } else {
            llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_period)
            tvPeriod.setTextColor(Color.parseColor("#2088FE"))
            // For any other value the number is shown as is. For example, period 5 shows 5期, and 0
            // shows 0期.
            tvPeriod.text = "${item.period}期"
        }
        tvDescribe.text = item.award_content
        // The price and reward strings are shown unchanged.
        tvPrice.text = item.price_desc
    }
}
