/*
 * Shows appeals in a RecyclerView, one row per Zb_AppealData in the mutable datas list, which
 * setList replaces and addData extends before a full redraw. Each bind fills the head image and
 * text fields, then maps the numeric status to a label and a color. Only status 2 rows reveal a
 * button whose confirm dialog calls AppealHelper.applyAppeal for that item's id. Tapping any row
 * opens ZB_AppealChatActivity with that row's user_task_id.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.dialog.NoticeDialog
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import com.yj.zbsdk.module.zb.ZB_AppealChatActivity
import app.task.api.core.image.loader.ImageLoader
import app.appeal.AppealHelper
import app.runtime.ActivityStack

class ZB_AppealAdapter(var context: Context, var datas: MutableList<Zb_AppealData>) :
    RecyclerView.Adapter<ZB_AppealAdapter.MyViewHolder>() {

    var listener: ItemClickListener? = null

    /**
     * Replaces the contents of datas in place rather than swapping the reference, then
     * notifyDataSetChanged rebinds every row.
     */
    fun setList(datas: List<Zb_AppealData>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun addData(datas: List<Zb_AppealData>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        ImageLoader.getInstance().loadImage(
            datas[position].users_employer_head_img,
            holder.itemView.findViewById<RoundedImageView>(R.id.imgHead)
        )
        // Shows task_title, then " +" and user_amount, then one of two unit suffixes chosen by
        // is_coin == 1; amount 5 with is_coin 1 gives "+5" followed by the coin suffix.
        holder.itemView.findViewById<TextView>(R.id.itemTitle).text =
            "${datas[position].task_title} +${datas[position].user_amount}${if (datas[position].is_coin == 1) "金币" else "元"}"
        holder.itemView.findViewById<TextView>(R.id.tvNo).text =
            "编号：${datas[position].task_task_no}"
        holder.itemView.findViewById<TextView>(R.id.tvTime).text =
            "申诉时间：${datas[position].created_at}"
        // Rows are recycled, so the button is hidden on every bind and only the status 2 branch
        // below shows it again.
        holder.itemView.findViewById<TextView>(R.id.btnApplyPlatform).visibility = View.GONE
        var status = ""
        var color = ""
        // Colors by code: 0, 4, 9 and 10 use #2088FE, with 4, 9 and 10 sharing one label; 1, 3 and
        // 6 use #23AB55, with 1 and 3 sharing one label; 2, 5 and 7 use #FC2A2A; 8 uses #555555.
        when (datas[position].status) {
            0 -> {
                status = "待处理"
                color = "#2088FE"
            }

            1 -> {
                status = "已通过"
                color = "#23AB55"
            }

            2 -> {
                status = "已驳回"
                color = "#FC2A2A"
                holder.itemView.findViewById<TextView>(R.id.btnApplyPlatform).visibility =
                    View.VISIBLE
            }

            4 -> {
                status = "平台介入中"
                color = "#2088FE"
            }

            5 -> {
                status = "平台判断驳回"
                color = "#FC2A2A"
            }

            6 -> {
                status = "平台判断通过"
                color = "#23AB55"
            }

            8 -> {
                status = "已撤销"
                color = "#555555"
            }

            9, 10 -> {
                status = "平台介入中"
                color = "#2088FE"
            }

            3 -> {
                status = "已通过"
                color = "#23AB55"
            }

            7 -> {
                status = "申诉失败"
                color = "#FC2A2A"
            }
        }
        holder.itemView.findViewById<TextView>(R.id.itemStatus).text = status
        holder.itemView.findViewById<TextView>(R.id.itemStatus).setTextColor(Color.parseColor(color))
        // Set on every bind, so a reused row's button refers to the position it was bound at last.
        // Confirming the dialog builds an AppealHelper and calls applyAppeal with that item's id
        // and false.
        holder.itemView.findViewById<TextView>(R.id.btnApplyPlatform).setOnClickListener {
            //申请平台介入
            NoticeDialog(context)
                .setDescription("确认申请平台介入吗？")
                .setConfirmCallback(object : NoticeDialog.ConfirmCallback {
                    override fun onConfirm() {
                        val helper = AppealHelper(context)
                        helper.applyAppeal(datas[position].id, false)
                    }

                })
                .show()
        }
        holder.itemView.setOnClickListener {
            var bundle = Bundle()
            bundle.putSerializable(
                "user_task_id",
                datas[position].user_task_id
            )
            ActivityStack.startActivityWithBundle(ZB_AppealChatActivity::class.java, bundle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.zb_item_zb_appeal, parent, false)
        )
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }
}
