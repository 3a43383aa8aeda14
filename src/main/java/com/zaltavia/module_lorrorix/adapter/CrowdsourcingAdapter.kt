/*
 * Binds one crowdsourcing task row and supports paged loading through LoadMoreModule. convert
 * shortens the completed and remaining counts into compact strings and loads the publisher icon
 * through GlideEngine. It then fills the title, counts, tag and price, and picks a type badge from
 * typeId. Every value is read straight from ZqlSearchData.Records, and the adapter keeps no state
 * of its own.
 */
package com.zaltavia.module_lorrorix.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.picture.GlideEngine

class CrowdsourcingAdapter(data: ArrayList<ZqlSearchData.Records>) :
    BaseQuickAdapter<ZqlSearchData.Records, BaseViewHolder>(R.layout.item_crowdsourcing, data),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZqlSearchData.Records) {
        // Both counts are strings. toInt throws NumberFormatException on an empty, decimal or
        // non-numeric value, so only whole-number strings can be bound.
        var usedCount = ""
        var NumberCount = ""
        // Counts of 10000 and up are divided by 10000 and get a W suffix. Counts from 1000 to 9999
        // are divided by 1000 and get a K suffix. Smaller counts are shown exactly as sent. For
        // example, 12345 becomes 1.2345 before ArithUtils.round(…, 1), and 2500 becomes 2.5 before
        // the K is appended.
        if (item.completeCount.toInt() >= 10000) {
            usedCount = (ArithUtils.round(item.completeCount.toDouble() / 10000, 1)).toString() +"W"
        } else if (item.completeCount.toInt() >=1000) {
            usedCount = (ArithUtils.round(item.completeCount.toDouble() / 1000, 1)).toString() +"K"
        }else{
            usedCount = item.completeCount
        }
        // The remaining count goes through the same three tiers into NumberCount, which is shown
        // on its own in item_descrbe_residue.
        if (item.remainderCount.toInt() >= 10000) {
            NumberCount = (ArithUtils.round(item.remainderCount.toDouble() / 10000, 1)).toString() +"W"
        } else if (item.remainderCount.toInt() >=1000) {
            NumberCount = (ArithUtils.round(item.remainderCount.toDouble() / 1000, 1)).toString() +"K"
        }else{
            NumberCount = item.remainderCount
        }
        // A GlideEngine is obtained on every bind, and the head icon comes from userIco.
        val manager: GlideEngine = GlideEngine.createGlideEngine()
        manager.loadImage(
            context,
            item.userIco,
            holder.getView(R.id.img_head),
        )
        // amount is divided by 100 with ArithUtils.div and then passed to formatTwo, so 1234
        // becomes 12.34 before formatting and 元 is appended. Holders are recycled, so the type
        // badge below must be assigned or cleared on every bind, or a row would keep the previous
        // row's icon.
        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_descrbe, "" + usedCount + "人已赚  剩 ")
            .setText(R.id.item_descrbe_residue, "" + NumberCount + "")
            .setText(R.id.item_tag, item.tagName)
            .setText(R.id.item_price, "${ArithUtils.formatTwo(ArithUtils.div(item.amount.toDouble(),100.toDouble()))}元")
        // Ids without a branch clear item_type.
        when (item.typeId) {
            "0" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_shim)
            "1" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_zhuce)
            "2" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_toup)
            "3" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_guanz)
            "4" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_liul)
            "5" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_zhuanf)
            "6" -> holder.getView<ImageView>(R.id.item_type)
                .setImageResource(R.mipmap.lorrorix_icon_xiaz)

            "7" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_fat)
            "8" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_pinl)
            "9" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_gaoj)
            "10" -> holder.getView<ImageView>(R.id.item_type)
                .setImageResource(R.mipmap.lorrorix_icon_dians)

            "11" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_qit)
            "16" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_ted)
            "17" -> holder.getView<ImageView>(R.id.item_type)
                .setImageResource(R.mipmap.lorrorix_icon_knaj)

            "18" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_zhul)
            "20" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_baoh)
            "21" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_beik)
            "60" -> holder.getView<ImageView>(R.id.item_type)
                .setImageResource(R.mipmap.lorrorix_icon_zhongb)

            "200" -> holder.getView<ImageView>(R.id.item_type).setImageResource(R.mipmap.lorrorix_icon_weix)
            else -> holder.getView<ImageView>(R.id.item_type).setImageDrawable(null)
        }
    }

}
