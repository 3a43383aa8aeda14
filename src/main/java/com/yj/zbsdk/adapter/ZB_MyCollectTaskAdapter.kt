/*
 * Shows a list of ZbTaskInfoData in a RecyclerView, one inflated row per item, filled with avatar,
 * title, type, app name, two prices with a unit, a VIP badge and a balance count. The adapter
 * keeps the list passed to its constructor by reference, so appendList and setList also change the
 * caller's list, and both redraw every row. Taps on a row and on its delete button pass the item
 * and its position to itemClickListener and deleteClickListener, which stay null until the owner
 * sets them.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.ZbTaskInfoData

class ZB_MyCollectTaskAdapter(context: Context, datas: MutableList<ZbTaskInfoData>): RecyclerView.Adapter<ZB_MyCollectTaskAdapter.MyViewHolder>() {
    /**
     * 上下文对象
     */
    var context: Context
    var dataList: MutableList<ZbTaskInfoData>
    var itemClickListener: OnItemClickListener2? = null
    var deleteClickListener: OnItemClickListener2? = null

    init {
        this.context = context
        this.dataList = datas
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = dataList[position]
        ImageLoader.getInstance().loadImage(
            data.head_img,
            holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)
        )
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.item_type_name).text = data.type_name
        holder.itemView.findViewById<TextView>(R.id.item_app_name).text = data.app_name
        holder.itemView.findViewById<TextView>(R.id.item_price).text = data.no_vip_price
        holder.itemView.findViewById<TextView>(R.id.tv_unit).text = getUnitText(data.is_coin)
        /**
         * For example, vip_price 3 with is_coin 1 gives "3金币".
         */
        holder.itemView.findViewById<TextView>(R.id.tvVipPrice).text = "${data.vip_price}${getUnitText(data.is_coin)}"
        holder.itemView.findViewById<RoundedImageView>(R.id.imgVip).visibility = if (data.is_vip) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.item_balance_count).text = data.balance_count

        holder.itemView.findViewById<TextView>(R.id.btnDel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The item is read from dataList at this bind's position when the click happens,
                // so the listener gets whatever item sits at that index then.
                deleteClickListener?.onItemClick(dataList[position], position)
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemClickListener?.onItemClick(dataList[position], position)
            }
        })
    }

    /**
     * Gives "金币" only when is_coin is exactly 1; 0 or any other value gives "元".
     */
    fun getUnitText(is_coin:Int):String{
        return if(is_coin==1) "金币" else "元"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_collect_task,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * 追加数据到尾部
     */
    fun appendList(datas: List<ZbTaskInfoData>) {
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setList(datas: List<ZbTaskInfoData>) {
        // Because clear runs first, passing dataList itself would leave the adapter empty.
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnItemClickListener2 {
        /**
         * Implementations receive the item as an unbounded T and must cast it to read its fields.
         */
        fun <T> onItemClick(data: T, position: Int)
    }
}
