/*
 * setList replaces the adapter's own list with a copy of the given days and redraws every row;
 * each bind writes the day's text into the row's tv_day view.
 */
package com.yj.zbsdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/** The days of a CPA task's term (CpaTaskDetailsData.steps), one chip a day, in a horizontal list. */
class CPA_TaskDetailsDayAdapter : RecyclerView.Adapter<CPA_TaskDetailsDayAdapter.DayHolder>() {

    private val days = ArrayList<String>()

    /**
     * The elements are copied, so later edits to the caller's list show only after the next
     * setList call.
     */
    fun setList(list: List<String>) {
        days.clear()
        days.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder =
        DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.cpa_item_task_day, parent, false))

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_day).text = days[position]
    }

    class DayHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
