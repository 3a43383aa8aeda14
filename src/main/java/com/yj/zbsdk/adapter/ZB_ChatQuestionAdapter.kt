/*
 * Shows an accordion of question categories, where each row is a category title over a nested list
 * of its questions built by ZB_ChatSecondQuestionAdapter on every bind. Tapping a title clears the
 * select flag on every category, sets it on the tapped one unless that one was already open, and
 * rebinds all rows, so at most one nested list is visible. Clicks on nested questions are passed
 * up through itemListener unchanged.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_message.Zb_MessageQuestionData

class ZB_ChatQuestionAdapter : RecyclerView.Adapter<ZB_ChatQuestionAdapter.MyViewHolder> {
    var context: Context
    /**
     * Holds the caller's own list object, so addDatas and setList also change the list that was
     * passed in.
     */
    var datas: MutableList<Zb_MessageQuestionData>
    var scrollView: NestedScrollView

    constructor(context: Context, datas: MutableList<Zb_MessageQuestionData>, scrollView: NestedScrollView) {
        this.context = context
        this.datas = datas
        this.scrollView = scrollView
    }

    fun addDatas(datas: MutableList<Zb_MessageQuestionData>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    var itemListener: QuestionItemListener? = null

    /**
     * The itemListener property already generates a JVM setter named setItemListener with the same
     * signature, so this function gets a different name for Java callers to avoid the clash.
     */
    @JvmName("assignItemListener")
    fun setItemListener(questionListener: QuestionItemListener?) {
        itemListener = questionListener
    }

    interface QuestionItemListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val tv_big_question: TextView = holder.itemView.findViewById(R.id.tv_big_question)
        val recycle: RecyclerView = holder.itemView.findViewById(R.id.recycle)
        // A fresh nested adapter is built on each bind from this category's rows. Its clicks
        // forward the nested row and its index within rows, not this category's position.
        val adapter = ZB_ChatSecondQuestionAdapter(context, datas[position].rows)
        adapter.itemListener = object : ZB_ChatSecondQuestionAdapter.SecondQuestionItemListener {
            override fun <T> onItemClick(data: T, position: Int) {
                itemListener?.onItemClick(data, position)
            }
        }
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycle.layoutManager = manager
        // The cast requires the RecyclerView's parent in zb_item_question1 to be a LinearLayout.
        val layoutParams = recycle.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        recycle.layoutParams = layoutParams
        recycle.adapter = adapter
        if (datas[position].select) {
            recycle.visibility = View.VISIBLE
        } else {
            recycle.visibility = View.GONE
        }
        tv_big_question.text = datas[position].type_name
        tv_big_question.setOnClickListener {
            for (item in datas) {
                item.select = false
            }
            // Reads the visibility set during this bind, so an open category closes and a closed
            // one opens. For example, tapping the open row 2 leaves every select false.
            datas[position].select = recycle.visibility != View.VISIBLE
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_question1, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Clears before copying, so passing this adapter's own datas list leaves it empty.
     */
    fun setList(datas: MutableList<Zb_MessageQuestionData>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
