/*
 * Shows a mixed list of conversation entries in a RecyclerView. Each item is either a
 * Zb_MyAdminMessageData or a Zb_MyMessageRoomData, and both are drawn into the same row layout
 * with avatar, user name, newest message and time. The unread marker shows only when an item's
 * readStatus equals 1. Because the list is typed Any, the click listener receives the raw item and
 * must check its type. appendList and setList change the list passed to the constructor and redraw
 * all rows.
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
import com.yj.zbsdk.data.zb_my_message.Zb_MyAdminMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_MyMessageRoomData

class ZB_MyMessageAdapter(context: Context, datas: MutableList<Any>) :
    RecyclerView.Adapter<ZB_MyMessageAdapter.MyViewHolder>() {
    /**
     * 上下文对象
     */
    var context: Context
    /**
     * Held by reference from the constructor, and may mix both message types in any order.
     */
    var messageList: MutableList<Any>
    var itemClickListener: OnItemClickListener2? = null

    init {
        this.context = context
        messageList = datas
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imgHead = holder.itemView.findViewById(R.id.iv_head) as RoundedImageView
        val tvMessageNum = holder.itemView.findViewById(R.id.tv_message_num) as TextView
        val tvNickname = holder.itemView.findViewById(R.id.tv_nickname) as TextView
        val tvContent = holder.itemView.findViewById(R.id.tv_content) as TextView
        val tvTime = holder.itemView.findViewById(R.id.tv_time) as TextView
        /**
         * Each type is checked and cast separately so its own fields can be read. An item of any
         * other type skips these updates, so a recycled row keeps the text and marker from its
         * previous bind.
         */
        if (messageList[position] is Zb_MyAdminMessageData) {
            val data = messageList[position] as Zb_MyAdminMessageData
            ImageLoader.getInstance().loadImage(data.head_img, imgHead)
            tvNickname.text=data.user_name
            tvContent.text=data.newest_message
            tvTime.text=data.newest_time
            // A null readStatus or any value other than 1 hides the marker; for example,
            // readStatus 0 gives GONE.
            if(data.readStatus!=null&&data.readStatus==1){
                tvMessageNum.visibility= View.VISIBLE
            }else{
                tvMessageNum.visibility= View.GONE
            }
        } else if (messageList[position] is Zb_MyMessageRoomData) {
            val data = messageList[position] as Zb_MyMessageRoomData
            ImageLoader.getInstance().loadImage(data.head_img, imgHead)
            tvNickname.text=data.user_name
            tvContent.text=data.newest_message
            tvTime.text=data.newest_time
            if(data.readStatus!=null&&data.readStatus==1){
                tvMessageNum.visibility= View.VISIBLE
            }else{
                tvMessageNum.visibility= View.GONE
            }
        }
        /**
         * The item is passed as stored, so receivers get one of the two message types and must
         * test which one.
         */
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(
                messageList[position],
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view =
            LayoutInflater.from(context).inflate(R.layout.zb_item_my_masseage, parent, false)
        return MyViewHolder(view)
    }


    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * 追加数据到尾部
     */
    fun appendList(datas: List<Any>) {
        messageList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setList(datas: List<Any>) {
        // Clearing first means passing messageList itself would leave the adapter empty.
        messageList.clear()
        messageList.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnItemClickListener2 {
        /**
         * The data parameter is an unbounded T, so implementations cast it before reading fields.
         */
        fun <T> onItemClick(data: T, position: Int)
    }
}
