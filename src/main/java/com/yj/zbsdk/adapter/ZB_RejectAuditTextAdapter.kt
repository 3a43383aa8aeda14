/*
 * Lists submitted text fields as label and value pairs in zb_item_reject_audit_text rows. Each row
 * shows a ZbUserCommitContentDTO's content followed by a colon as the label and its desc as the
 * value. The adapter keeps the caller's list and replaces or extends it through setList and
 * addData, and each of these rebinds the whole list.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO

class ZB_RejectAuditTextAdapter(context: Context, datas:MutableList<ZbUserCommitContentDTO>):RecyclerView.Adapter<ZB_RejectAuditTextAdapter.MyViewHolder>() {
    var context: Context=context
    var dataList = datas

    // 定义点击回调接口
    interface RejectTextClickListener {
        fun <T> onItemClick(data: T,position: Int)
    }
    // 点击回调接口变量
    var itemClickListener : RejectTextClickListener ?= null

    fun addData(datas: List<ZbUserCommitContentDTO>) {
        this.dataList.addAll(datas)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // For example, content "Phone" with desc "123" shows "Phone:" and "123". Only the text is
        // set, so no other view state needs resetting on reuse.
        holder.itemView.findViewById<TextView>(R.id.item_title).text = dataList[position].content + ":"
        holder.itemView.findViewById<TextView>(R.id.item_content).text = dataList[position].desc
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_text, parent, false)
        return MyViewHolder(inflate)
    }

    /**
     * Clears and refills the list object shared with the constructor's caller, so that reference
     * sees the new contents too.
     */
    fun setList(list: List<ZbUserCommitContentDTO>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

}
