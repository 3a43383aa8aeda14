/*
 * Binds Zb_MyReportDetailData records to rows that show the cheater's avatar, name and ID, a
 * status string and the apply time. A row tap passes the item and its position to
 * itemClickListener when one is set. The constructor's list is held by reference, so appendList
 * and setList change the caller's list. Both redraw every row.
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
import com.yj.zbsdk.data.zb_my_message.Zb_MyReportDetailData

class ZB_MyComplaintAdapter(context: Context, datas: MutableList<Zb_MyReportDetailData>): RecyclerView.Adapter<ZB_MyComplaintAdapter.MyViewHolder>() {
    /**
     * 上下文对象
     */
    var context: Context
    var reportList: MutableList<Zb_MyReportDetailData>
    var itemClickListener: OnItemClickListener2? = null

    init {
        this.context = context
        reportList = datas
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Silences the lint warning about setting the concatenated ID string directly on a TextView.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imgHead = holder.itemView.findViewById(R.id.item_img_head) as RoundedImageView
        val tvNickname = holder.itemView.findViewById(R.id.tv_nickname) as TextView
        val tvId = holder.itemView.findViewById(R.id.tv_id) as TextView
        val tvContent = holder.itemView.findViewById(R.id.tv_content) as TextView
        val redPoint = holder.itemView.findViewById(R.id.red_point) as View
        val tvTime = holder.itemView.findViewById(R.id.tv_time) as TextView
        var data=reportList[position]
        ImageLoader.getInstance().loadImage(data.cheater.head_img,imgHead)
        /**
         * Width 0 with weight 1 lets the nickname take the row's leftover horizontal space. The
         * weight only takes effect when the parent is a LinearLayout.
         */
        tvNickname.layoutParams=LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.0f)
        tvNickname.text=data.cheater.name
        /**
         * For example, cheater id 7 shows as "(ID:7)".
         */
        tvId.text="(ID:"+data.cheater.id+")"
        tvContent.text=data.status_str
        /**
         * The red dot is hidden on every bind, whatever the record holds.
         */
        redPoint.visibility=View.GONE
        tvTime.text=data.apply_time
        holder.itemView.setOnClickListener {
            // reportList is read at this bind's position when the click happens, so the listener
            // gets the item now at that index.
            itemClickListener?.onItemClick(
                reportList[position],
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.zb_item_my_complaint1,parent,false)
        return MyViewHolder(view)
    }


    override fun getItemCount(): Int {
        return reportList.size
    }

    /**
     * 追加数据到尾部
     */
    fun appendList(datas: List<Zb_MyReportDetailData>) {
        reportList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setList(datas: List<Zb_MyReportDetailData>) {
        // Clearing first means passing reportList itself would leave the adapter empty.
        reportList.clear()
        reportList.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }
}
