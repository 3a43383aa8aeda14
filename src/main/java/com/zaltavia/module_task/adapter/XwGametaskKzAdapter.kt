/*
 * Binds each quick-earn task row: icon, title, period, play info, a "new" badge for new ads, the
 * earn amount with unit, and a join button. The join count is always hidden in this list. The join
 * button gets a KzJumpClickListener holding that row's item, so tapping it opens the ad page for
 * that task.
 */
package com.zaltavia.module_task.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_task.R
import com.zaltavia.module_task.data.XwFaskTaskData
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

/**
 * 快赚
 */
class XwGametaskKzAdapter(data: ArrayList<XwFaskTaskData.Items>) :
    BaseQuickAdapter<XwFaskTaskData.Items, BaseViewHolder>(R.layout.item_xw_kz_task, data) {

    override fun convert(helper: BaseViewHolder, item: XwFaskTaskData.Items) {
        val itemImgHead = helper.getView<RoundedImageView>(R.id.item_img_head)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvPeriod = helper.getView<TextView>(R.id.tv_period)
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        val tvJoinSum = helper.getView<TextView>(R.id.tv_join_sum)
        val ivNewer = helper.getView<ImageView>(R.id.iv_newer)
        val tv1 = helper.getView<TextView>(R.id.tv1)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvUnit = helper.getView<TextView>(R.id.tv_unit)
        val flJoin = helper.getView<FrameLayout>(R.id.fl_join)
        val tvJoin = helper.getView<TextView>(R.id.tv_join)
        // This list never shows a join count, so it is hidden on every bind.
        tvJoinSum.visibility = View.GONE
        GlideEngine.createGlideEngine().loadImage(context, item.imgurl, itemImgHead)
        // Zero width with weight 1 makes the title take the leftover width of its row.
        tvTitle.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
        tvTitle.text = item.adnamecut
        tvPeriod.text = item.issue
        tvDescribe.text = item.playinfo
        // The badge is set in both directions so a recycled row never keeps a stale "new" badge.
        if (item.newAd) {
            ivNewer.visibility = View.VISIBLE
        } else {
            ivNewer.visibility = View.GONE
        }
        // The labels read "earn in three minutes" on the button and "earn" before the amount, e.g.
        // "赚 1.00元".
        tvJoin.text = "三分钟赚取"
        tv1.text = "赚"
        tvPrice.text = item.earnmoney
        tvUnit.text = item.unit
        // Each bind installs a listener holding this item, so tapping always opens the ad of the
        // row's current task.
        flJoin.setOnClickListener(KzJumpClickListener(item))
    }
}
