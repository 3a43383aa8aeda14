/*
 * Shows task entries in item_zb_task_list rows and starts the tapped task through ZbSdk. convert
 * loads the head image with a default placeholder, toggles the badges and optional labels, and
 * fills the title, count and both prices. It then compares the row's id with
 * ZbMainFragment.getTaskId() to choose between the price blocks and an in-progress marker.
 * LoadMoreModule gives the list the adapter library's paging support.
 */
package com.zaltavia.module_lorrorix.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.ZbMainFragment
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import app.task.api.ZbSdk

class ZbMainListAdapter(data: ArrayList<ZbTaskInfoData.Data>) : BaseQuickAdapter<ZbTaskInfoData.Data, BaseViewHolder>(R.layout.item_zb_task_list, data), LoadMoreModule {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ZbTaskInfoData.Data) {
        GlideEngine.createGlideEngine().loadImage(context, item.head_img, helper.getView(R.id.item_img_head), R.mipmap.zb_default_icon)
        // Each flag sets visibility in both branches because recycled holders keep the previous
        // row's state; INVISIBLE keeps the badge's space so the row layout doesn't shift.
        if (item.employer_is_vip) {
            helper.getView<RoundedImageView>(R.id.imgVip).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.imgVipTag).visibility = View.VISIBLE
        } else {
            helper.getView<RoundedImageView>(R.id.imgVip).visibility = View.INVISIBLE
            helper.getView<ImageView>(R.id.imgVipTag).visibility = View.INVISIBLE
        }
        // A null or empty type name hides its label; the text is still assigned below.
        if (TextUtils.isEmpty(item.type_name)){
            helper.getView<TextView>(R.id.item_type_name).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.item_type_name).visibility = View.VISIBLE
        }
        helper.getView<TextView>(R.id.tv_title).text = item.title
        helper.getView<TextView>(R.id.item_type_name).text = item.type_name
        if (TextUtils.isEmpty(item.duration)){
            helper.getView<TextView>(R.id.item_app_name).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.item_app_name).visibility = View.VISIBLE
        }
        // The prefix is written even when duration is empty, but the view is GONE in that case.
        helper.getView<TextView>(R.id.item_app_name).text = "用时${item.duration}"
        helper.getView<TextView>(R.id.item_balance_count).text = item.balance_count
        helper.getView<TextView>(R.id.item_price).text = item.no_vip_price
        // The VIP price is shown twice: with a 元 suffix in tvVipPrice and without it in itemPrice.
        helper.getView<TextView>(R.id.tvVipPrice).text = "${item.vip_price}元"
        helper.getView<TextView>(R.id.itemPrice).text = item.vip_price


        // The row for the current task hides both price blocks and shows tvTaskIng. Every other
        // row shows exactly one block: the VIP block when is_vip is true, otherwise the normal
        // one.
        if (ZbMainFragment.getTaskId() == item.id){
            helper.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            helper.getView<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
        }else{
            helper.getView<TextView>(R.id.tvTaskIng).visibility = View.GONE
            if (item.is_vip) {
                helper.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
            } else {
                helper.getView<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            }
        }
        helper.itemView.setOnClickListener(ZbTaskClickListener(item))
    }

    /**
     * Captures the row's item so a tap starts that task id with the fixed arguments 0, 0 and "0".
     */
    internal class ZbTaskClickListener(private val bean: ZbTaskInfoData.Data) : View.OnClickListener {
        override fun onClick(p0: View?) {
            ZbSdk.getInstance().releaseDefaultTask(bean.id, 0, 0, "0")
        }
    }

}
