/*
 * Renders an audit history as a vertical timeline, one zb_item_reject_audit_record row per
 * ZbHistoryDTO showing its created_at, status_str and reason. The connector views above and below
 * each row are hidden at the ends, so the line starts at the first entry and stops at the last.
 * addData and setList change the caller's list in place and rebind every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO

class ZB_RejectAuditRecordAdapter(context: Context, datas:MutableList<ZbHistoryDTO>):RecyclerView.Adapter<ZB_RejectAuditRecordAdapter.MyViewHolder>() {
    var context: Context=context
    var dataList = datas
    // 定义点击回调接口
    interface RejectRecordClickListener {
        fun <T> onItemClick(data: T,position: Int)
    }
    // 点击回调接口变量
    var itemClickListener : RejectRecordClickListener ?= null
    fun addData(datas: List<ZbHistoryDTO>) {
        this.dataList.addAll(datas)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView : View): RecyclerView.ViewHolder(itemView){

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.itemTitle).text = dataList[position].created_at
        holder.itemView.findViewById<TextView>(R.id.itemStatus).text = dataList[position].status_str
        holder.itemView.findViewById<TextView>(R.id.itemReason).text = dataList[position].reason
        //第一位隐藏上方的view
        holder.itemView.findViewById<View>(R.id.item_top_view).visibility = if ( position == 0){
            View.GONE
        }else{
            View.VISIBLE
        }
        //最后一位隐藏下方的view
        holder.itemView.findViewById<View>(R.id.item_bottom_view).visibility = if ( position == dataList.size - 1){
            View.GONE
        }else{
            View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_record, parent, false)
        return MyViewHolder(inflate)
    }

    fun setList(list: List<ZbHistoryDTO>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
