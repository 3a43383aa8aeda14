/*
 * Shows a chat of image messages in a RecyclerView, drawing each entry on the left or the right
 * side according to its isLeft flag. Every row inflates one layout that holds both a left and a
 * right block. Binding shows one block, hides the other, and loads that side's head image and
 * content image through ImageLoader. Tapping a content image opens ImageViewerActivity on a copy
 * of imgList, starting at an index offset by out_position. setList and addChats change the shared
 * datas list in place and redraw every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO
import com.yj.zbsdk.module.ImageViewerActivity
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack

/**
 * datas is the list the rows read from and is changed in place by setList and addChats. imgList is
 * the full set of image URLs given to the viewer. out_position is added to a row's position to
 * find where that row's image sits in imgList.
 */
class ZB_AppealChatImgAdapter(
    var context: Context,
    var datas:MutableList<ZbUserAppealChatImgDTO>,
    var imgList: List<String>,
    var out_position:Int
) :
    RecyclerView.Adapter<ZB_AppealChatImgAdapter.MyViewHolder>() {
    var listener: ChatImgItemListener? = null


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Recycled holders may still show the other side, so each branch sets the visibility of
        // both blocks.
        if(datas[position].isLeft){
            holder.itemView.findViewById<LinearLayout>(R.id.ll_left_img).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_right_img).visibility = View.GONE
            ImageLoader.getInstance().loadImage(datas[position].head_url,holder.itemView.findViewById<RoundedImageView>(R.id.iv_left_head))
            ImageLoader.getInstance().loadImage(datas[position].content,holder.itemView.findViewById<RoundedImageView>(R.id.item_left_img))
        }else{
            holder.itemView.findViewById<LinearLayout>(R.id.ll_left_img).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_right_img).visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(datas[position].head_url,holder.itemView.findViewById<RoundedImageView>(R.id.iv_right_head))
            ImageLoader.getInstance().loadImage(datas[position].content,holder.itemView.findViewById<RoundedImageView>(R.id.item_right_img))
        }
        // Listeners are attached to both content images whatever the side, but a block set to GONE
        // receives no touches, so only the visible image responds.
        holder.itemView.findViewById<RoundedImageView>(R.id.item_left_img).setOnClickListener {
            //查看大图
            //展示图片
            val b = Bundle()
            // The list is copied into a java.util.ArrayList so it can go into the Bundle as a
            // Serializable.
            val list =  java.util.ArrayList<String>()
            for (item in imgList) {
                list.add(item)
            }
            b.putSerializable("data", list)
            // For example, with out_position 4, tapping row 1 opens the viewer at index 5 of the
            // image list.
            b.putSerializable("index", out_position+position)
            b.putSerializable("step_desc", "")
            ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, b)
        }
        holder.itemView.findViewById<RoundedImageView>(R.id.item_right_img).setOnClickListener {
            //查看大图
            //展示图片
            val b = Bundle()
            val list =  java.util.ArrayList<String>()
            for (item in imgList) {
                list.add(item)
            }
            b.putSerializable("data", list)
            b.putSerializable("index", out_position+position)
            b.putSerializable("step_desc", "")
            ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, b)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var v = LayoutInflater.from(context)
            .inflate(R.layout.zb_item_appeal_chat_img, parent, false)
        return MyViewHolder(v)
    }

    /**
     * Clears this.datas first and then copies in the given entries. notifyDataSetChanged then
     * rebinds every visible row.
     */
    fun setList(datas:MutableList<ZbUserAppealChatImgDTO>){
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Appends to the current entries but still redraws the whole list instead of only the new
     * range.
     */
    fun addChats(lists:MutableList<ZbUserAppealChatImgDTO>){
        this.datas.addAll(lists)
        notifyDataSetChanged()
    }

    interface ChatImgItemListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
