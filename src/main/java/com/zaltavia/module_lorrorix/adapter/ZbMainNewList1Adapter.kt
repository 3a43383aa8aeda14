/*
 * Binds tasks to item_zb_task_list1_new rows, a variant of the plain task list that adds top,
 * recommend and deposit badges and can raise prices by a pending bonus. convert reads the shared
 * ZbMainNewFragment.cashIndexData on every bind. When that data reports a double card waiting to
 * be bound, each shown price is the task price plus that amount. The click listener reads the same
 * state to pass 3 and the amount to ZbSdk.releaseDefaultTask. Rows bound before cashIndexData
 * changes keep their old prices until they are bound again.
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
import com.zaltavia.module_lorrorix.fragment.ZbMainFragment
import com.zaltavia.module_lorrorix.fragment.ZbMainNewFragment
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import app.task.api.ZbSdk
import java.math.BigDecimal

class ZbMainNewList1Adapter(data: ArrayList<ZbTaskInfoData.Data>) : BaseQuickAdapter<ZbTaskInfoData.Data, BaseViewHolder>(R.layout.item_zb_task_list1_new, data), LoadMoreModule {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ZbTaskInfoData.Data) {
        GlideEngine.createGlideEngine().loadImage(context, item.head_img, helper.getView(R.id.item_img_head), R.mipmap.zb_default_icon)

        helper.getView<TextView>(R.id.tv_title).text = item.title
        // A width of 0 with weight 1 lets the title fill the space left by its siblings; the
        // parent must be a LinearLayout for these params to take effect.
        helper.getView<TextView>(R.id.tv_title).layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )

        // Visibility is set in both branches of every flag so recycled holders don't carry over
        // the previous row's badges.
        if (item.employer_is_vip) {
            helper.getView<RoundedImageView>(R.id.imgVip).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.imgVipTag).visibility = View.VISIBLE
        } else {
            helper.getView<RoundedImageView>(R.id.imgVip).visibility = View.INVISIBLE
            helper.getView<ImageView>(R.id.imgVipTag).visibility = View.INVISIBLE
        }

        if (item.is_top) {
            helper.getView<ImageView>(R.id.iv_top).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_top).visibility = View.GONE
        }


        if (item.is_recommend) {
            helper.getView<ImageView>(R.id.iv_recommend).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_recommend).visibility = View.GONE
        }


        if (item.is_deposit) {
            helper.getView<ImageView>(R.id.iv_bao).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_bao).visibility = View.GONE
        }


        // In this layout the type label shows app_name, not type_name, and is hidden when app_name
        // is null or empty.
        if (TextUtils.isEmpty(item.app_name)) {
            helper.getView<TextView>(R.id.item_type_name).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.item_type_name).visibility = View.VISIBLE
        }
        helper.getView<TextView>(R.id.item_type_name).text = item.app_name

        if (TextUtils.isEmpty(item.duration)) {
            helper.getView<TextView>(R.id.item_app_name).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.item_app_name).visibility = View.VISIBLE
        }
        helper.getView<TextView>(R.id.item_app_name).text = "用时${item.duration}"


        // The balance count is always hidden here, though its text is still set.
        helper.getView<TextView>(R.id.item_balance_count).visibility = View.GONE
        helper.getView<TextView>(R.id.item_balance_count).text = item.balance_count
        // With no cash index loaded, the raw price strings are shown unchanged.
        if (ZbMainNewFragment.cashIndexData == null) {
            helper.getView<TextView>(R.id.item_price).text = item.no_vip_price
            helper.getView<TextView>(R.id.tvVipPrice).text = "${item.vip_price}元"
            helper.getView<TextView>(R.id.itemPrice).text = item.vip_price
        } else {
            // a pending double card adds its amount to every shown price
            if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                // Example: a no_vip_price of "1.50" and an amount of "0.30" give "1.80". Both
                // strings must parse as decimals, or BigDecimal throws NumberFormatException. The
                // flag and the amount must also be non-null because of the !! operators.
                helper.getView<TextView>(R.id.item_price).text = BigDecimal(item.no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!)).toString()
                helper.getView<TextView>(R.id.tvVipPrice).text = "${BigDecimal(item.vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!)).toString()}元"
                helper.getView<TextView>(R.id.itemPrice).text = BigDecimal(item.vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!)).toString()
            } else {
                // When the flag is false, the output is the same as when cashIndexData is null.
                helper.getView<TextView>(R.id.item_price).text = item.no_vip_price
                helper.getView<TextView>(R.id.tvVipPrice).text = "${item.vip_price}元"
                helper.getView<TextView>(R.id.itemPrice).text = item.vip_price
            }
        }


        // The in-progress check uses ZbMainFragment's task id. The matching row hides both price
        // blocks; other rows show the VIP or normal block according to is_vip.
        if (ZbMainFragment.getTaskId() == item.id) {
            helper.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            helper.getView<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.tvTaskIng).visibility = View.GONE
            if (item.is_vip) {
                helper.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
            } else {
                helper.getView<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            }
        }
        helper.itemView.setOnClickListener(ZbMainNewListClickListener(item))
    }

    /**
     * Chooses the release arguments at tap time, so it follows cashIndexData as it is then, not as
     * it was when the row was bound.
     */
    internal class ZbMainNewListClickListener(private val bean: ZbTaskInfoData.Data) : View.OnClickListener {
        override fun onClick(p0: View?) {
            if (ZbMainNewFragment.cashIndexData == null) {
                ZbSdk.getInstance().releaseDefaultTask(bean.id, 0, 0, "0")
            } else {
                if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                    // A pending double card passes 3 and the bonus amount string; every other case
                    // passes 0 and "0", as the plain list adapter does.
                    ZbSdk.getInstance().releaseDefaultTask(bean.id, 0, 3, ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!)
                } else {
                    ZbSdk.getInstance().releaseDefaultTask(bean.id, 0, 0, "0")
                }
            }
        }
    }

}
