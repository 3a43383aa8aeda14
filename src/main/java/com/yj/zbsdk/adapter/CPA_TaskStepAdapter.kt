package com.yj.zbsdk.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/**
 * The steps of a CPA task (task_info.task_steps), numbered from 1. Until the task is taken (sign-up
 * status "1") the steps show greyed; once taken they show in the text colour.
 */
class CPA_TaskStepAdapter : RecyclerView.Adapter<CPA_TaskStepAdapter.StepHolder>() {

    companion object {
        /** The shown task's step status, shared by every instance and read on each bind. */
        private var signUpStatus = "-1"

        @JvmStatic
        fun setSignUpStatus(status: String) {
            signUpStatus = status
        }
    }

    private val steps = ArrayList<String>()

    fun setList(list: List<String>) {
        steps.clear()
        steps.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = steps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder =
        StepHolder(LayoutInflater.from(parent.context).inflate(R.layout.cpa_item_task_step, parent, false))

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.item_step_num).text = "${position + 1}"
        val desc = holder.itemView.findViewById<TextView>(R.id.item_desc)
        desc.text = steps[position]
        desc.setTextColor(Color.parseColor(if (signUpStatus == "1") "#999999" else "#080C0D"))
    }

    class StepHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
