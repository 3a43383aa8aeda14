/*
 * Binds rows of the in-progress tasks list for XwMyTaskData.Items and DyTaskData.BusData, showing
 * for each the days remaining until its end time alongside price and earnings. Both branches take
 * "now" as the current time truncated to whole seconds and pass it with the task's end date to
 * DateUtils.differentDays. Shared views like tvUnit have their visibility set in each branch
 * because rows are recycled across the two kinds; other item types leave the row unchanged.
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
import com.zaltavia.module_task.data.XwMyTaskData
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 我的任务
 */
class GameMyTaskAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_game_my_task, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Any) {
        val itemImgHead = helper.getView<RoundedImageView>(R.id.item_img_head)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val llPeriod = helper.getView<LinearLayout>(R.id.ll_period)
        val tvPeriod = helper.getView<TextView>(R.id.tv_period)
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        val tv1 = helper.getView<TextView>(R.id.tv1)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvUnit = helper.getView<TextView>(R.id.tv_unit)
        val tvEarnMoney = helper.getView<TextView>(R.id.tv_earn_money)
        when (item) {
            is XwMyTaskData.Items -> {
                // Formatting and re-parsing the current time drops its milliseconds, so both dates
                // compared have second precision.
                val date = Date()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // stoptime must match "yyyy-MM-dd HH:mm:ss", or parse fails.
                val differentDays = DateUtils.differentDays(dateFormat.parse(dateFormat.format(date)), dateFormat.parse(item.stoptime))

                GlideEngine.createGlideEngine()
                    .loadImage(context, item.imgurl, itemImgHead)
                tvTitle.layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                // Zero width with weight 1 lets the title fill the space left in its row.
                tvTitle.text = item.adnamecut
                tvPeriod.text = item.issue
                tvDescribe.text = differentDays.toString()
                tv1.visibility = View.GONE
                // A leading plus sign is stripped, e.g. "+1.5" becomes "1.5", because the "+" view
                // tv1 is hidden here.
                tvPrice.text = item.showmoney.replace("+", "")
                tvUnit.visibility = View.VISIBLE
                tvUnit.text = item.unit
                // Amount and unit are joined without a space, e.g. earnmoney "3.00" with unit "元"
                // shows "3.00元".
                tvEarnMoney.text = item.earnmoney + item.unit
            }
            is DyTaskData.BusData -> {
                GlideEngine.createGlideEngine()
                    .loadImage(context, item.product_icon, itemImgHead)
                tvTitle.layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                tvTitle.text = item.title
                // Period 1 gets the green "new game" tag; other periods get the blue tag reading
                // e.g. "2期".
                if (item.period == 1) {
                    llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_new)
                    tvPeriod.setTextColor(Color.parseColor("#27BE54"))
                    tvPeriod.text = "新游"
                } else {
                    llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_period)
                    tvPeriod.setTextColor(Color.parseColor("#2088FE"))
                    tvPeriod.text = "${item.period}期"
                }
                // 当前时间
                val date = Date()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val begin = dateFormat.parse(dateFormat.format(date))
                // end_time follows the same rule as elsewhere: 13 digits are epoch milliseconds,
                // other lengths are epoch seconds multiplied by 1000L to stay in Long range.
                var end =
                    if (item.end_time.length == 13) {
                        val lt = java.lang.Long.parseLong(item.end_time)
                        val date1 = Date(lt)
                        // Format then parse trims the end time to whole seconds, matching how
                        // begin was built.
                        dateFormat.parse(dateFormat.format(date1))
                    } else {
                        val lt = java.lang.Integer.parseInt(item.end_time) * 1000L
                        val date1 = Date(lt)
                        dateFormat.parse(dateFormat.format(date1))
                    }
                val differentDays = DateUtils.differentDays(begin, end)
                tvDescribe.text = differentDays.toString()
                tv1.visibility = View.GONE
                tvPrice.text = item.price_desc
                // The unit is hidden because price_desc is shown as ready-made text, unlike the Xw
                // branch which appends item.unit.
                tvUnit.visibility = View.GONE
                tvEarnMoney.text = item.member_income.toString() + "元"
            }
        }
    }
}
