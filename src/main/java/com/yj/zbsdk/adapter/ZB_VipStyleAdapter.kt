/*
 * Lists VIP plans as selectable cards showing a name, price, struck-through old price, profile and
 * tag. A tap clears select on every item, sets it on the tapped one and redraws all rows. Each
 * card's background is then drawn from its item's select flag. The click listener hears about the
 * tap before the flags change, and the tag background depends on the row position.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData

class ZB_VipStyleAdapter(
    private var context: Context, private var dataList: MutableList<Zb_SendVipRuleData>,
) :
    RecyclerView.Adapter<ZB_VipStyleAdapter.MyViewHolder>() {
    private var itemClickListener: OnItemClickListener2? = null


    fun getContext(): Context {
        return context
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getDataList() = dataList
    fun getItemClickListener(): OnItemClickListener2? {
        return itemClickListener
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.vip_name).text = dataList[position].name
        holder.itemView.findViewById<TextView>(R.id.vip_price).text = dataList[position].real_price + " "

        holder.itemView.findViewById<TextView>(R.id.vip_old_price).text = dataList[position].price

        holder.itemView.findViewById<TextView>(R.id.vip_profile).text = dataList[position].profile
        val tpt = holder.itemView.findViewById<TextView>(R.id.vip_old_price).getPaint()
        tpt.flags = Paint.STRIKE_THRU_TEXT_FLAG
        val irt = holder.itemView.findViewById<LinearLayout>(R.id.item_box)

        // The background follows the item's select flag, so a change of selection shows only after
        // a rebind, such as the full refresh in the click handler.
        irt.setBackgroundResource(
            if (dataList[position].select) {
                R.drawable.zb_bg_15dp_vip_select_on
            } else {
                R.drawable.zb_bg_15dp_vip_select_def
            }
        )







        // The handler uses the position captured at bind time. The listener gets the item while
        // select still holds its old value, e.g. tapping an unselected card passes it with select
        // false.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemClickListener?.onItemClick(dataList[position], position)
                for (item in dataList) {
                    item.select = false

                }
                dataList[position].select = true
                // A full refresh is needed because the previously selected card, at any position,
                // must redraw with the default background.
                notifyDataSetChanged()
            }

        })



        holder.itemView.findViewById<TextView>(R.id.item_tag).text = dataList[position].tag


        // Tag backgrounds depend on the holder's adapter position. Rows 0 and 1 each get their own
        // image, and no other row gets one set here.
        when (holder.adapterPosition) {
            0 -> {

                holder.itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.mipmap.zb_icon_xsth)


            }
            1 -> {

                holder.itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.mipmap.zb_icon_cz_bj)


            }

        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.zb_item_vip_style, parent, false
        )
        return MyViewHolder(view)
    }

    inner class MyViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    fun setContext(context: Context) {
        this.context = context
    }


    fun setDataList(dataList: MutableList<Zb_SendVipRuleData>) {
        this.dataList = dataList
    }


    fun addDatas(dataList: List<Zb_SendVipRuleData>) {
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Copies into the current list, so a list passed to the constructor or to setDataList is
     * changed too. setDataList, by contrast, swaps the reference without any refresh.
     */
    fun setList(dataList: List<Zb_SendVipRuleData>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }


    fun setItemClickListener(itemClickListener: OnItemClickListener2?) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }
}
