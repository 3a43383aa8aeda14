/*
 * Lists system notices with date, title and HTML-parsed content. It uses the same data class as
 * the system message list, but a different row layout and the title field in place of type_str.
 * Items is the constructor's list itself; addItems appends, setList clears and refills, and each
 * ends with a full rebind.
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

class ZB_SystemNoticeAdapter(
    context: Context,
    datas: MutableList<Zb_SystemMessageDetailData>
) : RecyclerView.Adapter<ZB_SystemNoticeAdapter.MyViewHolder>() {

    var context: Context = context
    var items: MutableList<Zb_SystemMessageDetailData> = datas
    var listener: SystemNoticeItemListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mTvDate = holder.itemView.findViewById<TextView>(R.id.tv_date)
        val mTvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val mTvContent = holder.itemView.findViewById<TextView>(R.id.tv_content)
        val mTvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val mRedPoint = holder.itemView.findViewById<View>(R.id.red_point)

        val entity = items[position]

        mTvDate.text = entity.created_at
        mTvTitle.text = entity.title
        mTvContent.text = Html.fromHtml(entity.content)
        /**
         * The name label gets fixed text but is then hidden on every bind, as is the red dot, so
         * neither shows in any row from this code.
         */
        mTvName.text="官方运营团队"

        mTvName.visibility = View.GONE
        mRedPoint.visibility = View.GONE

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.zb_item_system_notice, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface SystemNoticeItemListener {
        fun <T> onItemEvent(data: T, position: Int)
    }

    /**
     * Appends a page of notices after the current ones and rebinds every row.
     */
    fun addItems(datas: List<Zb_SystemMessageDetailData>) {
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Clears then refills the same list object, so items stays shared with the caller.
     */
    fun setList(datas: List<Zb_SystemMessageDetailData>) {
        this.items.clear()
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

}
