/*
 * A RecyclerView adapter that shows a mixed list of task records of three data classes in one
 * shared row layout. onCreateViewHolder inflates the same layout for every row. onBindViewHolder
 * checks the runtime type of each item and fills that row's views, switching price, VIP and
 * in-progress views on or off. selectedId marks one row of the first two types as in progress
 * instead of showing its price. setList and appendItems change the list in place and refresh every
 * row; a tapped row is passed with its position to the optional listener.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_ZqlTaskData

import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.task.api.ui.NumberUtils

import kotlinx.android.synthetic.main.zb_item_zb_task.view.*

class ZB_TaskAllListAdapter(context: Context, datas: MutableList<Any>) :
    RecyclerView.Adapter<ZB_TaskAllListAdapter.MyViewHolder>() {

    var context: Context
    // This holds the same list object the constructor received, not a copy, so setList and
    // appendItems also change the caller's list.
    var items: MutableList<Any>
    // Compared with the id of ZbTaskInfoData and AsoTaskInfoData rows only; a match hides all
    // price views and shows tvTaskIng.
    var selectedId:String=""

    init {
        this.context = context
        this.items = datas
    }

    var listener: ItemClickListener? = null


    // The property listener already produces a JVM setter named setListener with this signature,
    // so this function needs another JVM name to avoid a clash.
    @JvmName("assignListener")
    fun setListener(itemClickListener: ItemClickListener?) {
        listener = itemClickListener
    }
    // Has the same effect as setListener; either one replaces the stored listener.
    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        listener = itemClickListener
    }

    // Renamed on the JVM for the same reason as assignListener, because selectedId produces its
    // own setSelectedId.
    @JvmName("selectId")
    fun setSelectedId(id: String) {
        selectedId = id
    }

    // T is inferred at the call site; the adapter passes the raw Any item, so an implementation
    // has to check its type itself.
    interface ItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    // Clears the list before copying, then redraws every row instead of reporting a range change.
    fun setList(datas: MutableList<Any>) {
        this.items.clear()
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

    // Also refreshes the whole list, not just the newly added range.
    fun appendItems(datas: MutableList<Any>) {
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (items[position] is ZbTaskInfoData) {
            val data = items[position] as ZbTaskInfoData
            // Every branch sets all five visibilities because view holders are reused, and a row
            // left over from another item would otherwise keep stale state.
            if (data.id == this.selectedId){
                holder.itemView.item_price.visibility = View.GONE
                holder.itemView.tv_unit.visibility = View.GONE
                holder.itemView.item_vip_tips.visibility = View.GONE
                holder.itemView.tvTaskIng.visibility = View.VISIBLE
                holder.itemView.ll_vip_price.visibility = View.GONE
            }else{
                holder.itemView.tvTaskIng.visibility = View.GONE
                if (data.is_vip){
                    holder.itemView.ll_vip_price.visibility = View.VISIBLE
                    holder.itemView.item_price.visibility = View.GONE
                    holder.itemView.tv_unit.visibility = View.GONE
                    holder.itemView.item_vip_tips.visibility = View.GONE
                }else{
                    holder.itemView.ll_vip_price.visibility = View.GONE
                    holder.itemView.item_price.visibility = View.VISIBLE
                    holder.itemView.tv_unit.visibility = View.VISIBLE
                    holder.itemView.item_vip_tips.visibility = View.VISIBLE
                }
            }
            // head_img is loaded as given, while the AsoTaskInfoData branch adds the API base URL
            // to its icon path.
            ImageLoader.getInstance().loadImage(data.head_img, holder.itemView.item_img_head)
            holder.itemView.tv_title.setText(data.title)
            holder.itemView.item_type_name.setText(data.type_name)
            holder.itemView.item_app_name.setText("用时" + data.duration)
            holder.itemView.item_price.setText(data.no_vip_price)
            holder.itemView.itemPrice.setText(data.vip_price)
            holder.itemView.tv_unit.setText(getCurrencyUnit(data.is_coin))
            // The VIP label joins price and unit, so vip_price "1.5" with is_coin 1 shows "1.5金币".
            holder.itemView.tvVipPrice.setText(data.vip_price + getCurrencyUnit(data.is_coin))
            // INVISIBLE keeps the badge's space in the row, so the layout does not shift between
            // employers with and without VIP.
            holder.itemView.imgVip.visibility = if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE
            holder.itemView.imgVipTag.visibility = if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE
            holder.itemView.item_balance_count.setText(data.balance_count)
        }
        if (items[position] is AsoTaskInfoData) {
            val data = items[position] as AsoTaskInfoData
            if (data.id == selectedId){
                holder.itemView.item_price.visibility = View.GONE
                holder.itemView.tv_unit.visibility = View.GONE
                holder.itemView.item_vip_tips.visibility = View.GONE
                holder.itemView.tvTaskIng.visibility = View.VISIBLE
                holder.itemView.ll_vip_price.visibility = View.GONE
            }else{
                holder.itemView.tvTaskIng.visibility = View.GONE
                if (data.is_vip){
                    holder.itemView.ll_vip_price.visibility = View.VISIBLE
                    holder.itemView.item_price.visibility = View.GONE
                    holder.itemView.tv_unit.visibility = View.GONE
                    holder.itemView.item_vip_tips.visibility = View.GONE
                }else{
                    holder.itemView.ll_vip_price.visibility = View.GONE
                    holder.itemView.item_price.visibility = View.VISIBLE
                    holder.itemView.tv_unit.visibility = View.VISIBLE
                    holder.itemView.item_vip_tips.visibility = View.VISIBLE
                }
            }
            ImageLoader.getInstance().loadImage(ApiConfig.getBaseUrl() + data.icon, holder.itemView.item_img_head)
            holder.itemView.tv_title.setText(data.title)
            // These rows always get this fixed type label, not one from the data.
            holder.itemView.item_type_name.setText("搜索")
            holder.itemView.item_app_name.setText(data.market_name)
            holder.itemView.item_price.setText(data.no_vip_price)
            holder.itemView.itemPrice.setText(data.vip_price)
            holder.itemView.tv_unit.setText(getCurrencyUnit(data.is_coin))
            holder.itemView.tvVipPrice.setText(data.vip_price + getCurrencyUnit(data.is_coin))
            // Rows of this type never show the employer VIP badges.
            holder.itemView.imgVip.visibility = View.INVISIBLE
            holder.itemView.imgVipTag.visibility = View.INVISIBLE
            holder.itemView.item_balance_count.setText(data.balance_count)
        }
        if (items[position] is Zb_ZqlTaskData) {
            val data = items[position] as Zb_ZqlTaskData
            // This type ignores selectedId, so its rows never show the in-progress marker.
            holder.itemView.tvTaskIng.visibility = View.GONE
            holder.itemView.ll_vip_price.visibility = View.GONE
            holder.itemView.item_price.visibility = View.VISIBLE
            holder.itemView.imgVip.visibility = View.INVISIBLE
            holder.itemView.imgVipTag.visibility = View.INVISIBLE
            // Worked example for the abbreviation below: 2500 is at least 1000 but under 10000, so
            // it becomes 2500 / 1000 = 2.5 and shows "2.5K"; values under 1000 are shown
            // unchanged.
            val remainderCount = data.remainderCount


            // Large remaining counts are shown abbreviated with one decimal place
            val count =
                if (remainderCount.toInt() >= 10000) "${NumberUtils.round(remainderCount.toDouble() / 10000, 1)}W" else if (remainderCount.toInt() >= 1000) "${
                    NumberUtils.round(
                        remainderCount.toDouble() / 1000, 1
                    )
                }K" else remainderCount
            ImageLoader.getInstance().loadImage(data.userIco, holder.itemView.item_img_head)
            holder.itemView.tv_title.setText(data.title)
            // typeName is only the fallback; the when block below replaces it for the listed
            // typeId values, and any other id keeps it.
            holder.itemView.item_type_name.setText(data.typeName)
            holder.itemView.item_app_name.setText(data.tagName)
            // amount is read as hundredths, so 250 becomes 2.5 before NumberUtils.format and the 元
            // suffix are applied.
            val amount = data.amount
            holder.itemView.item_price.setText(
                NumberUtils.format(
                    NumberUtils.divide(
                        amount.toDouble(), 100.0
                    )
                ) + "元"
            )
            // count is either the abbreviated string or the raw remainderCount.
            holder.itemView.item_balance_count.setText(count)

            // Known type ids override the type name label
            when (data.typeId) {
                "0" -> holder.itemView.item_type_name.setText("实名")
                "1" -> holder.itemView.item_type_name.setText("注册")
                "2" -> holder.itemView.item_type_name.setText("投票")
                "3" -> holder.itemView.item_type_name.setText("关注")
                "4" -> holder.itemView.item_type_name.setText("浏览")
                "5" -> holder.itemView.item_type_name.setText("转发")
                "6" -> holder.itemView.item_type_name.setText("下载")
                "7" -> holder.itemView.item_type_name.setText("发帖")
                "8" -> holder.itemView.item_type_name.setText("评论")
                "9" -> holder.itemView.item_type_name.setText("高价")
                "10" -> holder.itemView.item_type_name.setText("电商")
                "11" -> holder.itemView.item_type_name.setText("其他")
                "16" -> holder.itemView.item_type_name.setText("特单")
                "17" -> holder.itemView.item_type_name.setText("砍价")
                "18" -> holder.itemView.item_type_name.setText("助力")
                "20" -> holder.itemView.item_type_name.setText("保号")
                "21" -> holder.itemView.item_type_name.setText("贝壳")
                "60" -> holder.itemView.item_type_name.setText("众包")
                "200" -> holder.itemView.item_type_name.setText("微信")
            }
        }
        // The listener is read when the tap happens, not at bind time, so a listener set later
        // still gets clicks; position is the one captured during this bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onItemClick(items[position], position)
            }
        })
    }

    // Only 1 selects the coin unit; every other value, including 0, gives 元.
    fun getCurrencyUnit(isCoin: Int): String {
        return if (isCoin == 1) "金币" else "元"
    }

    // viewType is ignored because every item type shares this layout; the constructor's context is
    // used for inflation.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task, parent, false)
        return MyViewHolder(view)
    }

    // Holds no fields; binding reaches child views through the synthetic accessors on itemView.
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
