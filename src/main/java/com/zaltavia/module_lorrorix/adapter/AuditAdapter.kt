/*
 * Binds one audit-list row for any of six record types, all sharing one row layout. The
 * constructor's status picks the row label and decides whether view1 or view2 and the fail-reason
 * line are shown. convert then checks the item's runtime type to fill the head image, title, tag,
 * price and fail-reason text. An item of any other type gets only the status label and those
 * visibilities. Its other views keep whatever the recycled holder last showed.
 */
package com.zaltavia.module_lorrorix.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.AylRecordListData
import com.zaltavia.frame.api.bean.ZbASOTaskStatusInfoData
import com.zaltavia.frame.api.dto.MrzdMyListData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.AuditAylData
import com.zaltavia.module_lorrorix.data.AuditMoguData
import com.zaltavia.module_lorrorix.data.AuditYuWanData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * status is fixed for the whole adapter. 0 and 1 pick the first two labels, and every other value,
 * including negatives, falls to the third label and the failed layout.
 */
class AuditAdapter(data: ArrayList<Any>, val status: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_audit, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        holder.setText(
            R.id.tv_task_ing,
            if (status == 0) "审核中" else if (status == 1) "已通过" else "未通过"
        )
        // Each side sets all three views explicitly, so a recycled holder never keeps the other
        // layout's visibility.
        if (status == 0 || status == 1) {
            holder.setGone(R.id.view1, false)
            holder.setGone(R.id.view2, true)
            holder.setGone(R.id.tv_fail_reason, true)
        } else {
            holder.setGone(R.id.view1, true)
            holder.setGone(R.id.view2, false)
            holder.setGone(R.id.tv_fail_reason, false)
        }
        // The type checks run in order and at most one branch runs. In this branch and the next,
        // the price is the item's own field as sent, with 元 appended.
        if (item is AuditMoguData) {
            Glide.with(context).load(R.mipmap.lorrorix_icon_tx).into(holder.getView<ImageView>(R.id.img_head))
            holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_tag, item.type)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                .setText(R.id.item_price, "${item.price}元")
            // A non-empty reason is shown after the prefix. An empty one falls back to the generic
            // prompt built from two ReplaceLetterUtils pieces. Only this branch and the
            // ZbASOTaskStatusInfoData branch read a per-item reason. The text is set even while
            // tv_fail_reason is hidden.
            if (item.reason.isNotEmpty()) {
                holder.setText(R.id.tv_fail_reason, "不通过：${item.reason}")
            } else {
                holder.setText(
                    R.id.tv_fail_reason,
                    "不通过：请按" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                        "rw_w"
                    ) + "要求提交！"
                )
            }
        } else if (item is AuditYuWanData) {
            // Same fields as the AuditMoguData branch, but the fail line is always the generic
            // prompt.
            Glide.with(context).load(R.mipmap.lorrorix_icon_tx).into(holder.getView<ImageView>(R.id.img_head))
            holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_tag, item.type)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                .setText(R.id.item_price, "${item.price}元")
            holder.setText(
                R.id.tv_fail_reason,
                "不通过：请按" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                ) + "要求提交！"
            )
        } else if (item is ZbASOTaskStatusInfoData.Data) {
            // The head image comes from head_img through GlideEngine.loadhead instead of the fixed
            // icon, and the title is read from the nested task.
            GlideEngine.createGlideEngine()
                .loadhead(context, item.head_img, holder.getView(R.id.img_head))
            holder.setText(R.id.item_title, item.task.title)
                .setText(R.id.item_tag, item.task_type_name)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.task_type_name))
            holder.setText(R.id.item_price, "${item.user_amount}元")
            // fail_reason replaces the generic prompt only when it is non-empty.
            if (item.fail_reason.isNotEmpty()) {
                holder.setText(R.id.tv_fail_reason, "不通过：${item.fail_reason}")
            } else {
                holder.setText(
                    R.id.tv_fail_reason,
                    "不通过：请按" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                        "rw_w"
                    ) + "要求提交！"
                )
            }
        } else if (item is AylRecordListData.BusData) {
            GlideEngine.createGlideEngine()
                .loadhead(context, item.appIcon, holder.getView(R.id.img_head))
            holder.setText(R.id.item_title, item.appName)
                .setText(R.id.item_tag, item.tag)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.tag))
            holder.setText(
                R.id.tv_fail_reason,
                "不通过：请按" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                ) + "要求提交！"
            )
            // The formatter keeps at most two decimals, rounds toward negative infinity and prints
            // no trailing zeros. A non-VIP income of "1.239" shows "1.23元", and "2" shows "2元".
            var df = DecimalFormat()
            df.maximumFractionDigits = 2
            df.groupingSize = 0
            df.roundingMode = RoundingMode.FLOOR
            // Only status 0 or 1 shows a price for this type. Any other status hides item_price.
            if (status == 0 || status == 1) {
                // A VIP flag "1" stored under key_zb_is_vip (the VIP info's is_user_vip, as the homes
                // save it) doubles the income and subtracts 0.1, so income "2" shows "3.9元".
                if (SPUtils.getInstance().get("key_zb_is_vip", "") == "1") {
                    holder.setText(R.id.item_price, "${df.format(item.income.toDouble() * 2 - 0.1)}元")
                } else {
                    holder.setText(R.id.item_price, "${df.format(item.income.toDouble())}元")
                }
            } else {
                holder.setGone(R.id.item_price,true)
            }
        } else if (item is AuditAylData) {
            // "%.2f" rounds half up and always prints two decimals using the default locale.
            // "1.239" shows "1.24元", while the BusData branch floors the same value to "1.23".
            Glide.with(context).load(R.mipmap.lorrorix_icon_tx).into(holder.getView<ImageView>(R.id.img_head))
            holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_tag, item.type)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                .setText(R.id.item_price, "${"%.2f".format(item.price.toDouble())}元")
            holder.setText(
                R.id.tv_fail_reason,
                "不通过：请按" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                ) + "要求提交！"
            )
        } else if (item is MrzdMyListData.ListData) {
            // This branch loads the row's own iconUrl. The other Glide branches use the fixed
            // lorrorix_icon_tx image.
            Glide.with(context).load(item.iconUrl).into(holder.getView<ImageView>(R.id.img_head))
            // The tag is orderTypeDesc and the price is orderPrizePrice, formatted to two decimals
            // the same way as in the AuditAylData branch.
            holder.setText(R.id.item_title, item.showName)
                .setText(R.id.item_tag, item.orderTypeDesc)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.orderTypeDesc))
                .setText(R.id.item_price, "${"%.2f".format(item.orderPrizePrice.toDouble())}元")
            holder.setText(
                R.id.tv_fail_reason,
                "不通过：请按" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                ) + "要求提交！"
            )
        }
    }
}
