/*
 * Shows a task's comments: each DiscussDTO row gets the author's avatar and name, the time, the
 * text, and a star rating. The rating is drawn by swapping images on the ImageView children of
 * item_box_star. Rows are recycled, so the stars are reset before the rating is applied. addDatas
 * appends, setList replaces, and both redraw the whole list.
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
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO

class ZB_TaskDetailsCommentAdapter(var context: Context, var datas:MutableList<DiscussDTO>) : RecyclerView.Adapter<ZB_TaskDetailsCommentAdapter.MyViewHolder>(){

    /**
     * Appends and redraws every row with notifyDataSetChanged.
     */
    fun addDatas(list: List<DiscussDTO>) {
        datas.addAll(list)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        ImageLoader.getInstance().load(datas.get(position).user.head_img,holder.itemView.findViewById<View>(R.id.item_img_head) as RoundedImageView)
        (holder.itemView.findViewById<View>(R.id.item_tv_name) as TextView).text = datas.get(position).user.name
        (holder.itemView.findViewById<View>(R.id.item_tv_time) as TextView).text = datas.get(position).created_at
        (holder.itemView.findViewById<View>(R.id.item_tv_content) as TextView).text = datas.get(position).content

        // Every child of item_box_star must be an ImageView, or the cast below throws.
        val view = holder.itemView.findViewById<LinearLayout>(R.id.item_box_star)
        val childCount = view.childCount
        // Resetting all stars first clears a higher rating left on a recycled row by an earlier
        // comment.
        for (i in 0 until childCount) {
            val childAt = view.getChildAt(i)
            val imageView = childAt as ImageView
            imageView.setImageResource(R.mipmap.zb_icon_star_def)
        }
        // Lights the first star children. For example, star 3 with five children turns children
        // 0–2 on and leaves 3–4 default, and star 0 or below lights none. star must not exceed
        // childCount: past the end getChildAt returns null and the cast throws.
        for (i in 0 until datas[position].star) {
            val childAt2 = view.getChildAt(i)
            val imageView2 = childAt2 as ImageView
            imageView2.setImageResource(R.mipmap.zb_icon_star_on)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_taskdetails_comment, parent, false)
        return MyViewHolder(itemView)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Clearing runs first, so passing datas itself as newList ends with an empty list.
     */
    fun setList(newList: List<DiscussDTO>) {
        datas.clear()
        datas.addAll(newList)
        notifyDataSetChanged()
    }
}
