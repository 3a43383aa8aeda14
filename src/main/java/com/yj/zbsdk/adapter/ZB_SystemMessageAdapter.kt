/*
 * Lists system messages, each showing its creation date, type_str as title and content parsed from
 * HTML. Items is the constructor's list itself. addItems appends to it, setList clears and refills
 * it, and both then request a full rebind, so callers holding the original list see the same
 * changes.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData

class ZB_SystemMessageAdapter(
    context: Context,
    datas: MutableList<Zb_SystemMessageDetailData>
) : RecyclerView.Adapter<ZB_SystemMessageAdapter.MyViewHolder>() {

    var context: Context = context
    var items: MutableList<Zb_SystemMessageDetailData> = datas
    var listener: SystemMessageItemListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mTvDate = holder.itemView.findViewById<TextView>(R.id.tv_date)
        val mTvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val mTvContent = holder.itemView.findViewById<TextView>(R.id.tv_content)
        val mRedPoint = holder.itemView.findViewById<View>(R.id.red_point)

        val entity = items[position]

        mTvDate.text = entity.created_at
        mTvTitle.text = entity.type_str
        /**
         * Content goes through Html.fromHtml, so markup in it renders as styled text rather than
         * raw tags.
         */
        mTvContent.text = Html.fromHtml(entity.content)

        /**
         * The red dot is hidden on every bind, whatever the entity holds, so no row here shows it.
         */
        mRedPoint.visibility = View.GONE

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.zb_item_system_message, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface SystemMessageItemListener {
        fun <T> onItemEvent(data: T, position: Int)
    }

    fun addItems(datas: List<Zb_SystemMessageDetailData>) {
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Replaces all rows; an empty list leaves the adapter with zero items and an empty view.
     */
    fun setList(datas: List<Zb_SystemMessageDetailData>) {
        this.items.clear()
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

}
