/*
 * Shows a chat message's images as a list, drawing each row as either the left-side or the
 * right-side bubble depending on isLeft, with the same head image beside every row. Image paths
 * from the items are prefixed with ApiConfig's image base URL, while headImg is loaded as given. A
 * tap on an image goes to the listener, if one is set, with the item and its position. addImages
 * appends to the shared imgList and setList replaces it, and both then redraw the whole list.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData
import kotlinx.android.synthetic.main.zb_item_appeal_chat_img.view.*

class ZB_CommonChatImgAdapter(var context: Context,var headImg: String, var imgList: MutableList<Zb_MessageImgData>,var isLeft: Boolean ) : RecyclerView.Adapter<ZB_CommonChatImgAdapter.MyViewHolder>() {


    var listener: ImgItemClickListener?=null

    // The JVM name differs because the listener property already generates a setListener method
    // with the same signature, and the two would clash.
    @JvmName("assignListener")
    fun setListener(clickListener: ImgItemClickListener?) {
        listener = clickListener
    }

    fun addImages(datas: List<Zb_MessageImgData>) {
        imgList.addAll(datas)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return imgList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Both layouts live in one item view, so each bind sets both visibilities; otherwise a
        // recycled holder would keep the other side's state.
        if (isLeft){
             holder.itemView.ll_left_img.visibility=View.VISIBLE
            holder.itemView.ll_right_img.visibility=View.GONE
            ImageLoader.getInstance().loadImage(headImg,holder.itemView.iv_left_head)
            ImageLoader.getInstance().loadImage(ApiConfig.getImageBaseUrl()+imgList[position].img,holder.itemView.item_left_img)
            holder.itemView.item_left_img.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onItemClick(imgList[position],position)
                }

            })
        }  else{
            holder.itemView.ll_left_img.visibility=View.GONE
            holder.itemView.ll_right_img.visibility=View.VISIBLE
            ImageLoader.getInstance().loadImage(headImg,holder.itemView.iv_right_head)
            ImageLoader.getInstance().loadImage(ApiConfig.getImageBaseUrl()+imgList[position].img,holder.itemView.item_right_img)
            holder.itemView.item_right_img.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onItemClick(imgList[position],position)
                }

            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_chat_img, parent, false)
        )
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface ImgItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    // Clearing first leaves exactly the given items in the list, so an empty list empties the
    // adapter.
    fun setList(datas: List<Zb_MessageImgData>) {
        imgList.clear()
        imgList.addAll(datas)
        notifyDataSetChanged()
    }
}
