/*
 * Shows a list of TaskUserInfo entries as key/value rows, each inflated from cpl_item_info with
 * the key in tv_key and the value in tv_value. The adapter holds the constructor list by
 * reference, so addItems and setList change the caller's list and then redraw every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.cpl_taskdetails.TaskUserInfo

class CPL_InfoAdapter(
    var context: Context,
    var items: MutableList<TaskUserInfo>
) : RecyclerView.Adapter<CPL_InfoAdapter.MyViewHolder>() {
    var listener: OnItemClickListener2? = null

    fun addItems(datas: List<TaskUserInfo>) {
        items.addAll(datas)
        notifyDataSetChanged()
    }
    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T?, position: Int)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Both text views are looked up on every bind because MyViewHolder caches no views.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val tvKey = holder.itemView.findViewById<TextView>(R.id.tv_key)
        val tvValue = holder.itemView.findViewById<TextView>(R.id.tv_value)

        tvKey.text = items[position].key
        tvValue.text = items[position].value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cpl_item_info, parent, false)
        return MyViewHolder(view)
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * This replaces the contents, not the list object. Because clear runs first, passing items
     * itself would leave the list empty.
     */
    fun setList(datas: List<TaskUserInfo>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }
}
