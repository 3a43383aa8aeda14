/*
 * Lists the questions of one category as plain titles. Each tap reports the row's data and its
 * index in this list to itemListener, which the parent adapter sets so it can forward the click
 * upward.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_message.Zb_MessageRowsData

class ZB_ChatSecondQuestionAdapter : RecyclerView.Adapter<ZB_ChatSecondQuestionAdapter.MyViewHolder> {
    var context: Context
    /**
     * This is the same list object the caller passed, so addDatas and setList change it in place.
     */
    var datas: MutableList<Zb_MessageRowsData>

    constructor(context: Context, datas: MutableList<Zb_MessageRowsData>) {
        this.context = context
        this.datas = datas
    }

    fun addDatas(datas: MutableList<Zb_MessageRowsData>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    var itemListener: SecondQuestionItemListener? = null

    interface SecondQuestionItemListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val tv_small_question: TextView = holder.itemView.findViewById(R.id.tv_small_question)
        tv_small_question.text = datas[position].title
        holder.itemView.setOnClickListener {
            // The position is the one captured at bind time, and the data passed as the generic T
            // is the Zb_MessageRowsData itself.
            itemListener?.onItemClick(datas[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_question2, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Clearing first means that passing this adapter's own datas list would leave it empty.
     */
    fun setList(datas: MutableList<Zb_MessageRowsData>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
