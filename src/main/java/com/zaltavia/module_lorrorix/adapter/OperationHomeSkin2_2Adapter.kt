/*
 * Binds each SkinConfigData.Rule_menu to an item_skin_home_page2_2 row for the online activity
 * skin. convert sets a price line and background that are the same for every row, then picks one
 * of two layouts by whether the item has an image. It then sets a completion caption by jump_id.
 * Only for jump_id 54 does it call startScalePulse, which starts an endless scale animation on the
 * finger icon.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine

/**
 * 线上活动皮肤
 */
class OperationHomeSkin2_2Adapter(data: MutableList<SkinConfigData.Rule_menu>) :
    BaseQuickAdapter<SkinConfigData.Rule_menu, BaseViewHolder>(R.layout.item_skin_home_page2_2, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SkinConfigData.Rule_menu) {
        val ll1 = holder.getView<LinearLayout>(R.id.ll1)
        val ll2 = holder.getView<LinearLayout>(R.id.ll2)
        val ivBg = holder.getView<ImageView>(R.id.iv_bg)
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvSumPeople = holder.getView<TextView>(R.id.tv_sum_people)
        val ivFinger = holder.getView<ImageView>(R.id.iv_finger)

        // Every row gets the same price text: a fixed prefix followed by two strings returned by
        // ReplaceLetterUtils.replaceText.
        tvPrice.text = "最高+6000" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        // The background comes from one fixed address for all rows and does not depend on item.
        GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/files/pfphoto/sy2mkbjt.png", ivBg)
        // An empty img shows ll2 and hides ll1 without touching the icon or title. Otherwise ll1
        // shows the item name and an icon loaded from img appended to the fixed host.
        if (item!!.img.isEmpty()) {
            ll1.visibility = View.GONE
            ll2.visibility = View.VISIBLE
        } else {
            ll1.visibility = View.VISIBLE
            ll2.visibility = View.GONE
            GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/" + item!!.img, ivIcon)
            tvTitle.text = item.name
        }

        // A jump_id not listed here hides ivFinger and clears tvSumPeople, so a recycled row
        // never keeps the previous item's text and finger.
        when (item.jump_id) {
            // Ids 58, 59, 60, 13, 39 and 48 each hide the finger and show a grey completed-count
            // caption; 59 and 13 show the same count, and so do 60 and 48.
            58 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有6506人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            59 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3546人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            60 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3147人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            13 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3546人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            39 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有1241人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            48 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3147人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            // Only id 54 shows the finger, starts its pulse and uses the orange caption.
            54 -> {
                ivFinger.visibility = View.VISIBLE
                startScalePulse(ivFinger)
                tvSumPeople.text = "参与热度最高"
                tvSumPeople.setTextColor(Color.parseColor("#FE5E19"))
            }
            else -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = ""
            }
        }
    }

    /**
     * Scales the icon from 70% to full size over 500 ms, then back, with no end. Since no pivot is
     * given, it scales from the view's top-left corner. A null imageView throws at the !! call.
     */
    private fun startScalePulse(imageView: ImageView?) {
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f,  // X方向缩放从0.7f到1.0f
            0.7f, 1.0f,  // Y方向缩放从0.7f到1.0f
        )
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        imageView!!.startAnimation(scaleAnimation)
    }
}
