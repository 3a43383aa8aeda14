/*
 * Binds rows of the acquired-tasks list, where each item is either an XwMyTaskData.Items or a
 * DyTaskData.BusData and picks its own branch of field mapping. Both branches fill the same layout
 * views, so visibility is set explicitly in each branch because rows are recycled between the two
 * kinds. Any other item type falls through the when, and the reused row keeps its previous
 * contents.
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
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 我的任务
 */
class GameMyTaskAcquireAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_game_my_task_acquire, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Any) {
        val itemImgHead = helper.getView<RoundedImageView>(R.id.item_img_head)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val llPeriod = helper.getView<LinearLayout>(R.id.ll_period)
        val tvPeriod = helper.getView<TextView>(R.id.tv_period)
        val llDec = helper.getView<LinearLayout>(R.id.ll_dec)
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        val tv1 = helper.getView<TextView>(R.id.tv1)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvUnit = helper.getView<TextView>(R.id.tv_unit)
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        // Both branches give the title a zero width with weight 1, so it takes the remaining width
        // of the row instead of pushing the period tag.
        when (item) {
            is XwMyTaskData.Items -> {
                GlideEngine.createGlideEngine()
                    .loadImage(context, item.imgurl, itemImgHead)
                tvTitle.layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                tvTitle.text = item.adnamecut
                tvPeriod.text = item.issue
                // The description row is hidden for both item kinds; for BusData its text is still
                // filled but not shown.
                llDec.visibility = View.GONE
                tv1.visibility = View.VISIBLE
                tv1.text = "+"
                tvPrice.text = item.earnmoney
                tvUnit.text = item.unit
                // The date row is hidden here and shown in the other branch, so a recycled row
                // never shows a stale date.
                tvDate.visibility = View.GONE
            }
            is DyTaskData.BusData -> {
                GlideEngine.createGlideEngine()
                    .loadImage(context, item.product_icon, itemImgHead)
                tvTitle.layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                tvTitle.text = item.title
                // Period 1 shows a green "new game" tag; any other value shows a blue "N期" tag,
                // e.g. period 3 gives "3期".
                if (item.period == 1) {
                    llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_new)
                    tvPeriod.setTextColor(Color.parseColor("#27BE54"))
                    tvPeriod.text = "新游"
                } else {
                    llPeriod.setBackgroundResource(R.drawable.shape_game_task_dy_period)
                    tvPeriod.setTextColor(Color.parseColor("#2088FE"))
                    tvPeriod.text = "${item.period}期"
                }
                llDec.visibility = View.GONE
                tvDescribe.text = item.award_content
                tv1.visibility = View.VISIBLE
                tv1.text = "+"
                tvPrice.text = item.member_income.toString()
                tvUnit.text = "元"
                // A new formatter is built per bind; the date is shown in the device's default
                // time zone.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") //设置日期的显示格式
                var time =
                    if (item.created.length == 13) {
                        val lt = java.lang.Long.parseLong(item.created)
                        val date = Date(lt)
                        formatter.format(date)
                    } else {
                        // Multiplying by 1000L keeps the product a Long; in Int arithmetic
                        // 1600000000 * 1000 would overflow, and parseInt limits the seconds value
                        // to the Int range.
                        val lt = java.lang.Integer.parseInt(item.created) * 1000L
                        val date = Date(lt)
                        formatter.format(date)
                    }
                tvDate.visibility = View.VISIBLE
                tvDate.text = time
            }
        }
    }
}
