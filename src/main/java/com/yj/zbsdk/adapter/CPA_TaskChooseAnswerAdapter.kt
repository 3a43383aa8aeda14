/*
 * Lists answer options for a task quiz. Each row is labelled A to D by its position and is
 * highlighted when its option's isSelect is true. A click goes to selectListener only after the
 * checks pass: the shared status in CPA_TaskValidateStepAdapter, the task in
 * CPA_TaskDetailsActivity.holder, and a stored end-of-task flag. The adapter never changes
 * isSelect itself; it only reports the list and the clicked position.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.runtime.ActivityStack
import i.t0.d.l.o.prefs.PrefsStore
import com.yj.zbsdk.R
import com.yj.zbsdk.data.cpa_taskdetails.CpaAnswerOption
import com.yj.zbsdk.module.cpa.CPA_TaskDetailsActivity

/**
 * CPA 任务答题选项适配器
 */
class CPA_TaskChooseAnswerAdapter(context: Context, datas: MutableList<CpaAnswerOption>) : RecyclerView.Adapter<CPA_TaskChooseAnswerAdapter.MyViewHolder>() {
    /**
     * This holds the same list object the caller passed in, so setList and addDatas also change
     * the caller's list.
     */
    var datas: MutableList<CpaAnswerOption> = datas
    var context: Context

    fun setList(datas: List<CpaAnswerOption>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Appends the options and redraws every row rather than only the new range.
     */
    fun addDatas(datas: List<CpaAnswerOption>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(context)
            .inflate(R.layout.cpa_item_task_choose_answer, parent, false)!!
        return MyViewHolder(v)
    }

    /**
     * If no listener is set, clicks pass their checks and then do nothing.
     */
    var selectListener: OnAnswerSelectListener? = null

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val ll = holder.itemView.findViewById<LinearLayout>(R.id.ll)
        val tv_content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        // Only positions 0 to 3 get a label; a fifth option keeps whatever text its recycled view
        // already had.
        when (position) {
            0 -> tv_content.text = "A. " + datas[position].answer
            1 -> tv_content.text = "B. " + datas[position].answer
            2 -> tv_content.text = "C. " + datas[position].answer
            3 -> tv_content.text = "D. " + datas[position].answer
        }

        val isSelect = datas[position].isSelect
        if (isSelect) {
            ll.setBackgroundResource(R.drawable.zb_bg_5dp_blue)
            tv_content.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            ll.setBackgroundResource(R.drawable.cpa_bg_5dp_gray)
            tv_content.setTextColor(Color.parseColor("#080C0D"))
        }
        // Nothing happens unless status equals "2". When download_type is not "3", the click goes
        // through only if the stored flag for "cpa_key_task_is_end" plus the task id is true,
        // which it is not by default. Otherwise a toast is shown. When download_type is "3", the
        // click goes through straight away.
        holder.itemView.setOnClickListener { view ->
            if (CPA_TaskValidateStepAdapter.status == "2") {
                if (!CPA_TaskDetailsActivity.holder.taskDetails.download_type.equals("3")) {
                    // 任务未完成时不允许选择答案
                    if (PrefsStore.getDefault()
                            .get<Boolean>(
                                "cpa_key_task_is_end"
                                        + CPA_TaskDetailsActivity.holder.taskDetails.id,
                                false
                            )
                    ) {
                        selectListener?.onItemSelected(datas, position)
                    } else {
                        Toast.makeText(ActivityStack.getApplication(), "请先完成任务！", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    selectListener?.onItemSelected(
                        datas,
                        position
                    )
                }
            }
        }
    }

    /**
     * Stores the context that onCreateViewHolder uses to inflate rows.
     */
    init {
        this.context = context
    }

    interface OnAnswerSelectListener {
        /**
         * The type parameter is free, but this adapter always passes its
         * MutableList<CpaAnswerOption>.
         */
        fun <T> onItemSelected(data: T, position: Int)
    }
}
