/*
 * Renders the steps of a task as a vertical timeline, with one cpl_item_task row per TaskStep.
 * Each row shows a 1-based step number, the title, and the price with a unit chosen by is_coin. It
 * also shows a status whose colours follow complete, and a supplement badge unless supply_price is
 * "0". The connectors above the first row and below the last are hidden, so the line starts and
 * ends at the outer steps. The constructor list is held by reference and mutated by addItems and
 * setList.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.cpl_taskdetails.TaskStep

import app.util.TextStore

class CPL_TaskAdapter(
    var context: Context,
    var items: MutableList<TaskStep>
) : RecyclerView.Adapter<CPL_TaskAdapter.MyViewHolder>() {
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
        val itemTopView = holder.itemView.findViewById<View>(R.id.item_top_view)
        val itemStepNum = holder.itemView.findViewById<TextView>(R.id.item_step_num)
        val itemBottomView = holder.itemView.findViewById<View>(R.id.item_bottom_view)
        val itemDesc = holder.itemView.findViewById<TextView>(R.id.item_desc)
        val tvStatus = holder.itemView.findViewById<TextView>(R.id.tv_status)
        val tvAdd = holder.itemView.findViewById<TextView>(R.id.tv_add)
        val tvAmount = holder.itemView.findViewById<TextView>(R.id.tv_amount)
        val tvUnit = holder.itemView.findViewById<TextView>(R.id.tv_unit)
        val flHbj = holder.itemView.findViewById<FrameLayout>(R.id.fl_hbj)
        val tvHbj = holder.itemView.findViewById<TextView>(R.id.tv_hbj)

        // Step numbers are position plus one, so the first step shows 1.
        itemStepNum.text=(position+1).toString()
        // For example, with 4 steps, position 0 hides the top connector, position 3 hides the
        // bottom one, and positions 1 and 2 show both.
        itemTopView.visibility = if (position == 0) View.GONE else View.VISIBLE
        itemBottomView.visibility = if (position == items.size-1) View.GONE else View.VISIBLE

        // A width of 0 with weight 1 lets the description take whatever horizontal space the
        // sibling views leave in the LinearLayout row.
        val params = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        itemDesc.layoutParams=params
        itemDesc.text=items[position].title


        tvAmount.text=items[position].price
        // An is_coin of 1 picks the coin label. Any other value, including 0, falls back to the
        // currency label.
        tvUnit.text= if(items[position].is_coin==1) "金币" else "元"

        // Both branches set every colour, because a recycled row still carries the colours of the
        // step it showed before.
        if(items[position].complete){
            tvStatus.text="已领取"
            tvStatus.setTextColor(Color.parseColor("#A4A4A4"))
            tvAdd.setTextColor(Color.parseColor("#737373"))
            tvAmount.setTextColor(Color.parseColor("#737373"))
            tvUnit.setTextColor(Color.parseColor("#737373"))
        }else{
            tvStatus.text="待完成"
            tvStatus.setTextColor(Color.parseColor("#F38735"))
            tvAdd.setTextColor(Color.parseColor("#FC2A2A"))
            tvAmount.setTextColor(Color.parseColor("#FC2A2A"))
            tvUnit.setTextColor(Color.parseColor("#FC2A2A"))
        }

        // The comparison is on the string, so only exactly "0" hides the badge; a value such as
        // "0.00" would still show it.
        if(items[position].supply_price=="0"){
            flHbj.visibility=View.GONE
        }else{
            flHbj.visibility=View.VISIBLE
            // The else branch of the inner if takes the whole tail. With supply_price "5", is_coin
            // 1 gives "含5币", while is_coin 0 gives "含5元" followed by the two TextStore values and
            // "券".
            tvHbj.text="含${items[position].supply_price}"+(if(items[position].is_coin==1) "币" else "元"+TextStore.get("hb_h")+TextStore.get("hb_b")+"券")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cpl_item_task, parent, false)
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
