/*
 * Fills a list with one row per element, each inflated from the same top-task layout. Binding
 * leaves each row as inflated, so only the element count shapes what is shown. The stored list and
 * click listener can be read back through the getters.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R

class ZB_TopTaskAdapter(private var context: Context, private var dataList: MutableList<Any>) :
    RecyclerView.Adapter<ZB_TopTaskAdapter.MyViewHolder>() {
    private var itemClickListener: OnItemClickListener2? = null


    fun getContext(): Context {
        return context
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getDataList() = dataList
    fun getItemClickListener(): OnItemClickListener2? {
        return itemClickListener
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.zb_item_top_task, parent, false
        )
        return MyViewHolder(view)
    }

    inner class MyViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    fun setContext(context: Context) {
        this.context = context
    }


    /**
     * Replaces the list reference without notifying. setList and addDatas instead change the
     * current list in place and refresh every row.
     */
    fun setDataList(dataList: MutableList<Any>) {
        this.dataList = dataList
    }


    fun addDatas(dataList: List<Any>) {
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Clearing and refilling keeps the same list object, so a list handed to the constructor or to
     * setDataList sees these changes too.
     */
    fun setList(dataList: List<Any>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }


    fun setItemClickListener(itemClickListener: OnItemClickListener2?) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }
}
