/*
 * Binds a mixed list to task cards: only ZbTaskInfoData entries are drawn, and the task's type
 * picks which labels show, what text they carry and which ZbSdk screen a tap opens.
 * onCreateViewHolder inflates one card layout and remembers tv_residue's original text in the
 * holder. onBindViewHolder then sets every view's visibility and text on each bind, because
 * holders are recycled between positions. addDatas appends and setList replaces, and both redraw
 * the whole list.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.order.OrderSource
import app.order.TaskSource
import app.task.api.ZbSdk
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.dialog.CpaOtherTaskTipsDialog

/**
 * datas keeps the caller's list object, so addDatas and setList change that same list in place.
 */
class ZB_TaskAllList1Adapter(var context: Context, var datas: MutableList<Any>) : RecyclerView.Adapter<ZB_TaskAllList1Adapter.MyViewHolder>() {
    var selectedId = ""

    /**
     * Appends at the end, then calls notifyDataSetChanged, which redraws every row rather than
     * just the new ones.
     */
    fun addDatas(list: List<Any>) {

        datas.addAll(list)

        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // An entry that is not ZbTaskInfoData skips all binding, so a recycled holder keeps the
        // views and click listener set by the last item it showed.
        var board = datas.get(position)
        if(board is ZbTaskInfoData) {
            var info = board
            if (info.id == selectedId) {
            } else {
            }

            // Each branch sets both views, so a holder that showed a running task is fully reset
            // when it shows one that is not running.
            if (info.is_doing) {
                (holder.itemView.findViewById<View>(R.id.box_rice) as LinearLayout).visibility = View.GONE
                (holder.itemView.findViewById<View>(R.id.tvTaskIng) as TextView).visibility = View.VISIBLE
            } else {
                (holder.itemView.findViewById<View>(R.id.tvTaskIng) as TextView).visibility = View.GONE
                (holder.itemView.findViewById<View>(R.id.box_rice) as LinearLayout).visibility = View.VISIBLE
            }

            // Each type sets visibility and text size for all three views because a recycled
            // holder may carry another type's settings. ASO puts back the layout's own tv_residue
            // text. CPA shows market_name in quotes, e.g. X becomes "X". A type that matches none
            // of these leaves the views as they were.
            if (info.type == TaskSource.ZB.source) {
                (holder.itemView.findViewById<View>(R.id.item_app_name) as TextView).visibility = View.VISIBLE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).visibility = View.GONE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).setTextSize(12f)
                (holder.itemView.findViewById<View>(R.id.item_balance_count) as TextView).visibility = View.GONE
            } else if (info.type == TaskSource.ASO.source) {
                (holder.itemView.findViewById<View>(R.id.item_app_name) as TextView).visibility = View.VISIBLE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).visibility = View.VISIBLE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).text = holder.residueText
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).setTextSize(12f)
                (holder.itemView.findViewById<View>(R.id.item_balance_count) as TextView).visibility = View.VISIBLE
            } else if (info.type == TaskSource.CPA.source) {
                (holder.itemView.findViewById<View>(R.id.item_app_name) as TextView).visibility = View.GONE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).visibility = View.VISIBLE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).text = "\"" + info.market_name + "\""
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).setTextSize(10f)
                (holder.itemView.findViewById<View>(R.id.item_balance_count) as TextView).visibility = View.GONE
            } else if (info.type == TaskSource.CPL.source) {
                (holder.itemView.findViewById<View>(R.id.item_app_name) as TextView).visibility = View.GONE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).visibility = View.VISIBLE
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).text = info.app_name
                (holder.itemView.findViewById<View>(R.id.tv_residue) as TextView).setTextSize(10f)
                (holder.itemView.findViewById<View>(R.id.item_balance_count) as TextView).visibility = View.GONE
            }

            // These fields are bound for every type. For item_type_name, ASO gets a fixed label,
            // ZB gets type_name, CPA gets app_name, and CPL or any other type gets a second fixed
            // label. item_app_name takes market_name for ASO, and otherwise a prefix plus
            // duration, e.g. duration 5 gives "用时5". It is visible only for ZB and ASO.
            ImageLoader.getInstance().load(info.head_img,holder.itemView.findViewById<View>(R.id.item_img_head) as RoundedImageView)
            (holder.itemView.findViewById<View>(R.id.tv_title) as TextView).text = info.title
            (holder.itemView.findViewById<View>(R.id.item_type_name) as TextView).text =
                if (info.type == TaskSource.ASO.source) "搜索"
                else if (info.type == TaskSource.ZB.source) info.type_name
                else if (info.type == TaskSource.CPA.source) info.app_name
                else "游戏试玩"
            (holder.itemView.findViewById<View>(R.id.item_app_name) as TextView).text =
                if (info.type == TaskSource.ASO.source) info.market_name
                else "用时${info.duration}"
            (holder.itemView.findViewById<View>(R.id.item_price) as TextView).text =
                info.vip_price
            (holder.itemView.findViewById<View>(R.id.tv_unit) as TextView).text =
                getCurrencyUnit(info.is_coin)
            (holder.itemView.findViewById<View>(R.id.imgVip) as RoundedImageView).visibility =
                if (info.employer_is_vip) View.VISIBLE else View.INVISIBLE
            (holder.itemView.findViewById<View>(R.id.imgVipTag) as ImageView).visibility =
                if (info.employer_is_vip) View.VISIBLE else View.INVISIBLE
            (holder.itemView.findViewById<View>(R.id.item_balance_count) as TextView).text =
                info.balance_count

            // The listener is replaced on every bind and captures this position's info. A tap
            // therefore always acts on the task currently shown, and a type outside the four does
            // nothing.
            holder.itemView.setOnClickListener {
                if (info.type == TaskSource.ZB.source) {
                    ZbSdk.getInstance().releaseDefaultTask(
                        info.id,
                        OrderSource.ORDER.source,
                        0,
                        "0"
                    )
                } else if (info.type == TaskSource.ASO.source) {
                    ZbSdk.getInstance().openAsoTaskDetails(
                        info.id,
                        OrderSource.ORDER.source,
                        0,
                        "0"
                    )
                } else if (info.type == TaskSource.CPA.source) {
                    // A keepaliveId of "0" means there is no linked task, so the task's own
                    // details open directly.
                    if (info.keepaliveId == "0") {
                        ZbSdk.getInstance().openCpaTaskDetails(
                            info.id,
                            OrderSource.ORDER.source,
                            0,
                            "0"
                        )
                    } else {
                        // With a linked task, a tip dialog shows the linked task's icon. Only its
                        // confirm callback opens anything, and it opens keepaliveId's details
                        // instead of info.id.
                        CpaOtherTaskTipsDialog(context)
                            .setIconUrl(info.keepaliveIcon)
                            .setOnConfirmListener(object :
                                CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                override fun onConfirm() {
                                    ZbSdk.getInstance().openCpaTaskDetails(
                                        info.keepaliveId,
                                        OrderSource.ORDER.source,
                                        0,
                                        "0"
                                    )
                                }
                            }).show()
                    }


                } else if (info.type == TaskSource.CPL.source) {
                    ZbSdk.getInstance().openCplTaskDetails(
                        info.id,
                        OrderSource.ORDER.source
                    )
                }
            }

        }
    }

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params and leaves
     * attaching it to RecyclerView.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task1, parent, false)
        return MyViewHolder(itemView)
    }



    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The layout's own text for tv_residue, kept before any bind changes it.
        val residueText: CharSequence = (itemView.findViewById<View>(R.id.tv_residue) as TextView).text
    }

    /**
     * Clearing runs before adding, so passing the adapter's own datas list as newList leaves the
     * list empty.
     */
    fun setList(newList: List<Any>) {
        datas.clear()
        datas.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Only 1 maps to the coin unit; every other value, e.g. 0 or 2, maps to the yuan unit.
     */
    fun getCurrencyUnit(is_coin: Int): String {

        return if (is_coin == 1) "金币" else "元"
    }

    /**
     * Only setOnItemClickListener can change this from outside; passing null clears it.
     */
    var listener: OnItemClickListener2? = null
        private set

    // 添加点击监听器设置方法
    fun setOnItemClickListener(listener: OnItemClickListener2?) {
        this.listener = listener
    }

    interface OnItemClickListener2 {
        fun <T> onItemClick(item: T, position: Int)
    }

}
