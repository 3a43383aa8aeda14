/*
 * Fills RecyclerView rows with Zb_MyReportedDetailData records. Each row shows the reported user's
 * avatar, name and ID, the punishment, the apply time, a fixed violation-reason label with the
 * reason, and the forbidden result. The adapter keeps the list passed to its constructor by
 * reference, not a copy, so appendList and setList change the caller's list. Both redraw every row
 * through notifyDataSetChanged. Every bind looks the row's views up again by id.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MyReportedDetailData

class ZB_MyComplaint2Adapter(context: Context, datas: MutableList<Zb_MyReportedDetailData>): RecyclerView.Adapter<ZB_MyComplaint2Adapter.MyViewHolder>() {
    /**
     * 上下文对象
     */
    var context: Context
    var reportList: MutableList<Zb_MyReportedDetailData>
    var itemClickListener: OnItemClickListener2? = null

    init {
        this.context = context
        reportList = datas
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Silences the lint warning about setting concatenated, non-resource strings such as the ID
     * text directly on TextViews.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imgHead = holder.itemView.findViewById(R.id.item_img_head) as RoundedImageView
        val tvNickname = holder.itemView.findViewById(R.id.tv_nickname) as TextView
        val tvId = holder.itemView.findViewById(R.id.tv_id) as TextView
        val tvContent = holder.itemView.findViewById(R.id.tv_content) as TextView
        val tvTime = holder.itemView.findViewById(R.id.tv_time) as TextView
        val tvTitleReason = holder.itemView.findViewById(R.id.tv_title_reason) as TextView
        val tvReason = holder.itemView.findViewById(R.id.tv_reason) as TextView
        val llResult = holder.itemView.findViewById(R.id.ll_result) as LinearLayout
        val tvResult = holder.itemView.findViewById(R.id.tv_result) as TextView
        var data=reportList[position]
        ImageLoader.getInstance().loadImage(data.user.head_img,imgHead)
        tvNickname.text=data.user.name
        /**
         * For example, user id 1024 shows as "(ID:1024)".
         */
        tvId.text="(ID:"+data.user.id+")"
        tvContent.text=data.punish
        tvTime.text=data.apply_time
        /**
         * This label is a constant set on every bind; it does not come from the record.
         */
        tvTitleReason.text="违规原因："
        tvReason.text=data.reason
        tvResult.text=data.forbidden
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.zb_item_reward_punishment,parent,false)
        return MyViewHolder(view)
    }


    override fun getItemCount(): Int {
        return reportList.size
    }

    /**
     * 追加数据到尾部
     */
    fun appendList(datas: List<Zb_MyReportedDetailData>) {
        // New items go after the current last one, but all rows are rebound, not just the new
        // ones.
        reportList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setList(datas: List<Zb_MyReportedDetailData>) {
        // Clearing first means passing reportList itself would leave the adapter empty.
        reportList.clear()
        reportList.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }
}
