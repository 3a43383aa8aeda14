/*
 * Draws the rows of one step's claim ranking, each inflated from cpl_item_task_rank_content with
 * user id, claim time and amount. The first three positions each show one of three rank images.
 * Later positions hide those images and show the record's order value as text. CPL_TaskRankAdapter
 * creates one instance per card and fills it through setList.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.cpl_taskdetails.RecordListInfo

class CPL_TaskRankContentAdapter(
    var context: Context,
    var items: MutableList<RecordListInfo>
) : RecyclerView.Adapter<CPL_TaskRankContentAdapter.MyViewHolder>() {
    var listener: OnItemClickListener2? = null

    fun addItems(datas: List<RecordListInfo>) {
        items.addAll(datas)
        notifyDataSetChanged()
    }
    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T?, position: Int)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val ivRank1 = holder.itemView.findViewById<ImageView>(R.id.iv_rank1)
        val ivRank2 = holder.itemView.findViewById<ImageView>(R.id.iv_rank2)
        val ivRank3 = holder.itemView.findViewById<ImageView>(R.id.iv_rank3)
        val tvRank = holder.itemView.findViewById<TextView>(R.id.tv_rank)
        val tvId = holder.itemView.findViewById<TextView>(R.id.tv_id)
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        val tvAdd = holder.itemView.findViewById<TextView>(R.id.tv_add)
        val tvAmount = holder.itemView.findViewById<TextView>(R.id.tv_amount)

        // Every branch sets all four rank views, because a recycled row may come from a different
        // position.
        if(position==0){
            ivRank1.visibility = View.VISIBLE
            ivRank2.visibility = View.GONE
            ivRank3.visibility = View.GONE
            tvRank.visibility = View.GONE
        }else if(position==1){
            ivRank1.visibility = View.GONE
            ivRank2.visibility = View.VISIBLE
            ivRank3.visibility = View.GONE
            tvRank.visibility = View.GONE
        }else if(position==2){
            ivRank1.visibility = View.GONE
            ivRank2.visibility = View.GONE
            ivRank3.visibility = View.VISIBLE
            tvRank.visibility = View.GONE
        }else{
            ivRank1.visibility = View.GONE
            ivRank2.visibility = View.GONE
            ivRank3.visibility = View.GONE
            tvRank.visibility = View.VISIBLE
            // This uses the order field, not position plus one, so a row at position 4 whose order
            // is 7 displays 7.
            tvRank.text=items[position].order.toString()
        }

        tvId.text=items[position].user_id
        tvTime.text=items[position].get_time
        // amount holds the value CPL_TaskRankAdapter copied from the step price before passing the
        // records in.
        tvAmount.text=items[position].amount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cpl_item_task_rank_content, parent, false)
        return MyViewHolder(view)
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The parent card calls this both for the first three records and for the full list when
     * expanding. Because clear runs first, passing items itself would empty the list.
     */
    fun setList(datas: List<RecordListInfo>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }
}
