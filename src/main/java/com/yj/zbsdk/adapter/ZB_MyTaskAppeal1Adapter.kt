/*
 * Shows a list of Zb_AppealData appeals as rows of the zb_item_zb_my_task_appeal1 layout, filling
 * in image, title, time, amount, unit, tip and a status label worked out from the numeric status.
 * Callers replace or extend the rows with setList or addData, and both redraw the whole list. The
 * give-up button and the row itself report to one optional OnItemClickListener2 set through
 * setClickListener. The reason button opens ZB_AppealChatActivity directly with the row's
 * user_task_id.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import com.yj.zbsdk.module.zb.ZB_AppealChatActivity
import app.runtime.ActivityStack
import app.task.api.core.image.loader.ImageLoader

/**
 * dataList is kept as the same list object that is passed in, and setList and addData change it in
 * place, so the caller's list changes with it.
 */
class ZB_MyTaskAppeal1Adapter (var context: Context, var dataList: MutableList<Zb_AppealData>) : RecyclerView.Adapter<ZB_MyTaskAppeal1Adapter.MyViewHolder>() {

    /**
     * Stays null until setClickListener is called, and while it is null, taps on the give-up
     * button and on the row do nothing.
     */
    private var clickListener: OnItemClickListener2? = null

    /**
     * Clears the list and then copies the new items into it, and notifyDataSetChanged rebinds
     * every row, because the adapter keeps no record of which rows changed.
     */
    fun setList(datas: MutableList<Zb_AppealData>){
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Appends the items to the end of the list, but uses a full notifyDataSetChanged instead of a
     * range insert, so every visible row is bound again.
     */
    fun addData(datas: MutableList<Zb_AppealData>){
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    fun getClickListener(): OnItemClickListener2? {
        return clickListener
    }

    fun setClickListener(clickListener: OnItemClickListener2?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself, and
        // parent is passed only so the layout params are resolved.
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_task_appeal1, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The holder keeps no view references, so every bind looks each view up again with
        // findViewById.
        val itemStatus: TextView = holder.itemView.findViewById(R.id.itemStatus)
        val itemImgHead: RoundedImageView = holder.itemView.findViewById(R.id.itemImgHead)
        val itemTitle: TextView = holder.itemView.findViewById(R.id.itemTitle)
        val itemTvTime: TextView = holder.itemView.findViewById(R.id.itemTvTime)
        val itemPrice: TextView = holder.itemView.findViewById(R.id.itemPrice)
        val itemUint: TextView = holder.itemView.findViewById(R.id.itemUint)
        val itemTips: TextView = holder.itemView.findViewById(R.id.tv_tips)
        val btnGiveUp: Button = holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp)
        val btnReason: Button = holder.itemView.findViewById<AppCompatButton>(R.id.btnReason)
        val model: Zb_AppealData = dataList[position]!!

        ImageLoader.getInstance().loadImage(model.users_employer_head_img, itemImgHead)
        itemTitle.text=model.task_title
        // The time is shown after a fixed Chinese label. For example, created_at "2020-01-02" is
        // shown with that label in front.
        itemTvTime.text = "审核时间:"+model.created_at
        itemPrice.text=model.user_amount
        // An is_coin value of exactly 1 shows the gold-coin unit, and any other value, including
        // 0, shows yuan.
        itemUint.text=if (model.is_coin==1) "金币"  else "元"
        itemTips.text=model.tip

        var str = ""
        // Statuses 0, 2, 4, 9 and 10 show the give-up button and the in-appeal label. Statuses 1,
        // 3 and 6 hide it and show completed. 5 shows not passed, 7 shows appeal failed and 8
        // shows given up. Any other status leaves the label empty. For example, status 9 shows the
        // button with the in-appeal label.
        when(dataList[position]!!.status) {
            0-> run{
                btnGiveUp.visibility = View.VISIBLE
                str = "申诉中"
            }
            1-> run{
                btnGiveUp.visibility = View.GONE
                str = "已完成"
            }
            2-> run{
                btnGiveUp.visibility = View.VISIBLE
                str = "申诉中"
            }
            3 -> run{
                btnGiveUp.visibility = View.GONE
                str = "已完成"
            }
            5 -> run{
                btnGiveUp.visibility = View.GONE
                str = "未通过"
            }
            6-> run{
                btnGiveUp.visibility = View.GONE
                str = "已完成"
            }
            7 -> run{
                btnGiveUp.visibility = View.GONE
                str = "申诉失败"
            }
            8 -> run{
                btnGiveUp.visibility = View.GONE
                str = "已放弃"
            }
            4,9,10->run{
                btnGiveUp.visibility = View.VISIBLE
                str = "申诉中"
            }
        }

        itemStatus.text = str

        // The listener gets the clicked button as its view, while a row tap passes itemView, so a
        // listener can tell the two actions apart by the view it receives.
        btnGiveUp.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // position is fixed when the row is bound, so the listener gets the item at that
                // index when the tap happens.
                if (clickListener != null) clickListener!!.onItemClick(v,
                        dataList[position],
                        position)
            }
        })

        btnReason.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // The id is stored as a Serializable under the key "user_task_id", and
                // ActivityStack starts the chat screen without using this adapter's context.
                bundle.putSerializable("user_task_id", dataList[position].user_task_id)
                ActivityStack.startActivityWithBundle(ZB_AppealChatActivity::class.java,bundle)


            }
        })

        // The row tap passes the model that was read at bind time, together with itemView and the
        // position.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (clickListener != null) clickListener!!.onItemClick(
                    holder.itemView,
                    model,
                    position
                )
            }
        })

    }

    inner class MyViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener2 {
        /**
         * T is chosen at the call site, and this adapter passes Zb_AppealData, so an
         * implementation must cast data to that type itself.
         */
        fun <T> onItemClick(view: View, data: T, position: Int)
    }
}
