/*
 * Lists browsing history entries of any type in rows inflated from the browsing history layout.
 * Binding only attaches a click handler, which passes the row's item and position to clickListener
 * if one is set. addDatas appends to the shared datas list and setList replaces it, and each then
 * redraws everything.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

class ZB_MyBrowsingHistoryAdapter(var context: Context,var datas: MutableList<Any>): RecyclerView.Adapter<ZB_MyBrowsingHistoryAdapter.MyViewHolder>() {


    var historyListener: HistoryItemClickListener?=null

    fun addDatas(datas: List<Any>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    var clickListener: HistoryItemClickListener?=null
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // No data is written into the row's views here, so each row shows the layout as inflated.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                clickListener?.onItemClick(datas[position],position)

            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_browsing_history, parent, false)
        )

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface HistoryItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    /**
     * Clearing before adding leaves exactly the given entries, and an empty list empties the
     * adapter.
     */
    fun setList(datas: List<Any>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
