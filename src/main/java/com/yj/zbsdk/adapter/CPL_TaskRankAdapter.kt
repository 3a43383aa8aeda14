/*
 * Lists task steps as ranking cards. Each card has a step number, title, reward amount and unit,
 * plus a nested CofferRecycleView of claim records drawn by CPL_TaskRankContentAdapter. Binding
 * copies the step price into every record's amount, so the nested rows show the step reward. Cards
 * with more than three records start collapsed to the first three and show an expand control. The
 * expanded or collapsed state lives only in the text of tv_export, so a rebind returns the card to
 * its collapsed form.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.data.cpl_taskdetails.RecordListInfo
import com.yj.zbsdk.data.cpl_taskdetails.TaskStep

class CPL_TaskRankAdapter(
    var context: Context,
    var items: MutableList<TaskStep>
) : RecyclerView.Adapter<CPL_TaskRankAdapter.MyViewHolder>() {
    var listener: OnItemClickListener2? = null

    fun addItems(datas: List<TaskStep>) {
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
        val itemStepNum = holder.itemView.findViewById<TextView>(R.id.item_step_num)
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tvAdd =  holder.itemView.findViewById<TextView>(R.id.tv_add)
        val tvAmount =  holder.itemView.findViewById<TextView>(R.id.tv_amount)
        val tvUnit =  holder.itemView.findViewById<TextView>(R.id.tv_unit)
        val recycle =  holder.itemView.findViewById<CofferRecycleView>(R.id.recycle)
        val tvTitleUnit =  holder.itemView.findViewById<TextView>(R.id.tv_title_unit)
        val llExport =  holder.itemView.findViewById<LinearLayout>(R.id.ll_export)
        val tvExport =  holder.itemView.findViewById<TextView>(R.id.tv_export)
        val ivDown =  holder.itemView.findViewById<ImageView>(R.id.iv_down)
        val ivTop =  holder.itemView.findViewById<ImageView>(R.id.iv_top)

        itemStepNum.text=(position+1).toString()
        tvTitle.text=items[position].title
        tvAmount.text=items[position].price
        tvUnit.text= if(items[position].is_coin==1) "金币" else "元"
        // The header label follows the same is_coin rule as the unit: 1 selects the coin wording
        // and any other value the currency wording.
        tvTitleUnit.text= if(items[position].is_coin==1) "奖励金额(金币)" else "奖励金额(元)"

        // A new nested adapter is created on every bind, so a recycled card never keeps the
        // records of the step it showed before.
        val adapter = CPL_TaskRankContentAdapter(context, mutableListOf())
        recycle.adapter=adapter

        // This writes into the step's own RecordListInfo objects, so the change stays in the
        // caller's data and is repeated on each bind.
        for (item in items[position].record_list) {
            item.amount =items[position].price
        }

        // For example, 5 records show records 0 to 2 plus the expand control. Exactly 3 records,
        // or 2, show all of them and hide the control.
        if(items[position].record_list.size>3){
            var list = mutableListOf<RecordListInfo>()
            list.add(items[position].record_list[0])
            list.add(items[position].record_list[1])
            list.add(items[position].record_list[2])
            adapter.setList(list)
            llExport.visibility = View.VISIBLE
            tvExport.text="展开更多"
            ivDown.visibility = View.VISIBLE
            ivTop.visibility = View.GONE
        }else{
            adapter.setList(items[position].record_list)
            llExport.visibility = View.GONE
        }

        //展开按钮
        llExport.setOnClickListener(object : View.OnClickListener{
            // The listener captures this bind's position, views and nested adapter. Since
            // setOnClickListener replaces the previous listener, only the latest bind's step is
            // used.
            override fun onClick(view: View?) {
                // The current label picks the direction. The expand text means switch to the full
                // record list; any other text means collapse.
                if (tvExport.text=="展开更多"){
                    tvExport.text="收起全部"
                    ivDown.visibility = View.GONE
                    ivTop.visibility = View.VISIBLE

                    adapter.setList(items[position].record_list)
                }else{
                    tvExport.text="展开更多"
                    ivDown.visibility = View.VISIBLE
                    ivTop.visibility = View.GONE

                    // Collapsing again keeps the first three records, and with fewer than three
                    // the full list is shown.
                    if(items[position].record_list.size>=3){
                        var list = mutableListOf<RecordListInfo>()
                        list.add(items[position].record_list[0])
                        list.add(items[position].record_list[1])
                        list.add(items[position].record_list[2])
                        adapter.setList(list)
                    }else{
                        adapter.setList(items[position].record_list)
                    }
                }
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cpl_item_task_rank, parent, false)
        return MyViewHolder(view)
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    fun setList(datas: List<TaskStep>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }
}
