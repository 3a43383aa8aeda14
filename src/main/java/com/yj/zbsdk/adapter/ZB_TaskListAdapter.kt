/*
 * The adapter works on the caller's own items list, not a copy, so changes to it appear only after
 * a notify call. Each bind resets every view the row touches and chooses either the VIP or the
 * plain price block. It also sets a click listener that reads the listener field at tap time.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.ZbTaskInfoData

import app.task.api.core.image.loader.ImageLoader

import kotlinx.android.synthetic.main.zb_item_zb_task.view.*

/**
 * The task search result list: crowdsourcing tasks in the same row layout as the task home list
 * (ZB_TaskAllListAdapter). A tap hands the task to [OnItemClickListener2].
 */
class ZB_TaskListAdapter(var context: Context, var items: MutableList<ZbTaskInfoData>) :
    RecyclerView.Adapter<ZB_TaskListAdapter.MyViewHolder>() {

    // The type parameter is free; this adapter passes the row's ZbTaskInfoData.
    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }

    // Taps are ignored while no listener is set.
    private var listener: OnItemClickListener2? = null

    fun setOnItemClickListener2(listener: OnItemClickListener2) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = items[position]
        holder.itemView.tvTaskIng.visibility = View.GONE
        // Both branches set all four views, so a recycled row never keeps the other kind of task's
        // price layout.
        if (data.is_vip) {
            holder.itemView.ll_vip_price.visibility = View.VISIBLE
            holder.itemView.item_price.visibility = View.GONE
            holder.itemView.tv_unit.visibility = View.GONE
            holder.itemView.item_vip_tips.visibility = View.GONE
        } else {
            holder.itemView.ll_vip_price.visibility = View.GONE
            holder.itemView.item_price.visibility = View.VISIBLE
            holder.itemView.tv_unit.visibility = View.VISIBLE
            holder.itemView.item_vip_tips.visibility = View.VISIBLE
        }
        ImageLoader.getInstance().loadImage(data.head_img, holder.itemView.item_img_head)
        holder.itemView.tv_title.text = data.title
        holder.itemView.item_type_name.text = data.type_name
        holder.itemView.item_app_name.text = "用时" + data.duration
        holder.itemView.item_price.text = data.no_vip_price
        holder.itemView.itemPrice.text = data.vip_price
        holder.itemView.tv_unit.text = currencyUnit(data.is_coin)
        // The VIP price carries its unit inline: vip_price "2.5" with is_coin 0 gives "2.5元", and
        // with is_coin 1 it ends in 金币.
        holder.itemView.tvVipPrice.text = data.vip_price + currencyUnit(data.is_coin)
        // INVISIBLE rather than GONE keeps the badges' space in the layout whether or not the
        // employer is a VIP.
        holder.itemView.imgVip.visibility = if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE
        holder.itemView.imgVipTag.visibility = if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE
        holder.itemView.item_balance_count.text = data.balance_count
        holder.itemView.setOnClickListener { listener?.onItemClick(items[position], position) }
    }

    /** 1 means coins; anything else is 元. */
    private fun currencyUnit(isCoin: Int): String = if (isCoin == 1) "金币" else "元"

    // Rows are inflated with the adapter's context rather than the parent's.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task, parent, false))

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
