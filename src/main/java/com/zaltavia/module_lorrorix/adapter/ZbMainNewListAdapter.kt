/*
 * Binds each task row of a paged list (LoadMoreModule) from ZbTaskInfoData.Data: icon, title,
 * badges, optional labels, prices and a click handler. Prices depend on the static pending bind
 * state from ZbLobbyFragment.getCashIndex3(), and the row whose id matches
 * ZbMainFragment.getTaskId() shows an in-progress label instead of any price. Every visibility is
 * set in both branches because BaseQuickAdapter reuses holders, so a row must undo whatever the
 * previous item set.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.ZbLobbyFragment
import com.zaltavia.module_lorrorix.fragment.ZbMainFragment
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.math.BigDecimal

class ZbMainNewListAdapter(data: ArrayList<ZbTaskInfoData.Data>) :
    BaseQuickAdapter<ZbTaskInfoData.Data, BaseViewHolder>(R.layout.item_zb_task_list_new, data),
    LoadMoreModule {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZbTaskInfoData.Data) {
        // Loads head_img into the icon view, passing zb_default_icon as the default image.
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.head_img,
            holder.getView(R.id.item_img_head),
            R.mipmap.zb_default_icon
        )
        holder.getView<TextView>(R.id.tv_title).text = item.title
        // Width 0 with weight 1 lets the title take the space its parent LinearLayout leaves after
        // the other children; this params type assumes that parent.
        holder.getView<TextView>(R.id.tv_title).layoutParams =
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // VIP views use INVISIBLE so they keep their space, while the top, recommend and deposit
        // badges below use GONE and collapse.
        if (item.employer_is_vip) {
            holder.getView<RoundedImageView>(R.id.imgVip).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.imgVipTag).visibility = View.VISIBLE
        } else {
            holder.getView<RoundedImageView>(R.id.imgVip).visibility = View.INVISIBLE
            holder.getView<ImageView>(R.id.imgVipTag).visibility = View.INVISIBLE
        }
        if (item.is_top) {
            holder.getView<ImageView>(R.id.iv_top).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_top).visibility = View.GONE
        }
        if (item.is_recommend) {
            holder.getView<ImageView>(R.id.iv_recommend).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_recommend).visibility = View.GONE
        }
        if (item.is_deposit) {
            holder.getView<ImageView>(R.id.iv_bao).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_bao).visibility = View.GONE
        }
        // TextUtils.isEmpty covers both null and empty strings; the text is set either way.
        if (TextUtils.isEmpty(item.app_name)) {
            holder.getView<TextView>(R.id.item_type_name).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.item_type_name).visibility = View.VISIBLE
        }
        holder.getView<TextView>(R.id.item_type_name).text = item.app_name
        if (TextUtils.isEmpty(item.duration)) {
            holder.getView<TextView>(R.id.item_app_name).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.item_app_name).visibility = View.VISIBLE
        }
        // Shown as 用时 followed by the duration, for example "用时30" for "30".
        holder.getView<TextView>(R.id.item_app_name).text = "用时" + item.duration
        // The balance count view is always hidden even though its text is still filled in.
        holder.getView<TextView>(R.id.item_balance_count).visibility = View.GONE
        holder.getView<TextView>(R.id.item_balance_count).text = item.balance_count

        // The price depends on the static ZbLobbyFragment.getCashIndex3(). Null is treated the same as
        // having no pending bind amount.
        if (ZbLobbyFragment.getCashIndex3() == null) {
            // item_price takes the non-VIP price, tvVipPrice the VIP price with 元 appended, and
            // itemPrice the bare VIP price.
            holder.getView<TextView>(R.id.item_price).text = item.no_vip_price
            holder.getView<TextView>(R.id.tvVipPrice).text = "${item.vip_price}元"
            holder.getView<TextView>(R.id.itemPrice).text = item.vip_price
        } else {
            // BigDecimal(String) needs numeric strings for the prices and amount and throws
            // NumberFormatException otherwise; sums keep the larger scale, so "1.50" plus "0.3"
            // shows "1.80".
            if (ZbLobbyFragment.getCashIndex3()?.has_double_card_wait_bind!!) {
                //有待绑定的现金时，把金额加到价格上显示
                holder.getView<TextView>(R.id.item_price).text =
                    BigDecimal(item.no_vip_price)
                        .add(BigDecimal(ZbLobbyFragment.getCashIndex3()?.has_double_card_wait_bind_amount!!)).toString()
                holder.getView<TextView>(R.id.tvVipPrice).text =
                    "${BigDecimal(item.vip_price)
                        .add(BigDecimal(ZbLobbyFragment.getCashIndex3()?.has_double_card_wait_bind_amount!!)).toString()}元"
                holder.getView<TextView>(R.id.itemPrice).text =
                    BigDecimal(item.vip_price)
                        .add(BigDecimal(ZbLobbyFragment.getCashIndex3()?.has_double_card_wait_bind_amount!!)).toString()
            } else {
                //没有待绑定的现金,按原价显示
                holder.getView<TextView>(R.id.item_price).text = item.no_vip_price
                holder.getView<TextView>(R.id.tvVipPrice).text = "${item.vip_price}元"
                holder.getView<TextView>(R.id.itemPrice).text = item.vip_price
            }
        }

        // The task currently being done hides both price rows; otherwise is_vip (not
        // employer_is_vip, which drives the badges) picks which price row shows.
        if (ZbMainFragment.getTaskId() == item.id) {
            holder.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            holder.getView<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tvTaskIng).visibility = View.GONE
            if (item.is_vip) {
                holder.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
            } else {
                holder.getView<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            }
        }
        // A new listener per bind captures this item, replacing the one left on a recycled view.
        holder.itemView.setOnClickListener(ItemClickListener(item))

    }
}
