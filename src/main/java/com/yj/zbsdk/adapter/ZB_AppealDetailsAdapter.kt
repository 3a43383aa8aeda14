/*
 * Lists appeal history entries, each showing an avatar, name, content, time and status text, plus
 * a horizontal strip of attached images. On every bind, the entry's img paths are joined to the
 * image host and wrapped in ZbUserCommitContentDTO objects for a new ZB_RejectAuditImgAdapter.
 * setList replaces the entries and addHistory appends to them, and both refresh all rows.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import app.task.api.core.image.loader.ImageLoader
import app.task.api.ApiConfig

class ZB_AppealDetailsAdapter(
    var context: Context,
    var datas:MutableList<HistoryDTO>,
) :
    RecyclerView.Adapter<ZB_AppealDetailsAdapter.MyViewHolder>() {
    var listener: DetailsItemListener? = null


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        ImageLoader.getInstance().loadImage(datas[position].head_img,holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
        holder.itemView.findViewById<TextView>(R.id.item_title).text = datas[position].name
        holder.itemView.findViewById<TextView>(R.id.item_content).text = datas[position].content
        holder.itemView.findViewById<TextView>(R.id.item_time).text = datas[position].created_at
        holder.itemView.findViewById<TextView>(R.id.itemStatus).text = datas[position].status_str
        // The inner image list is rebuilt on each bind. A recycled row therefore gets a new
        // adapter and layout manager and never keeps the previous entry's images. An entry with no
        // img paths gives an empty strip.
        val tmpList: MutableList<ZbUserCommitContentDTO> = mutableListOf()
        for (item in datas[position].img) {
            val dto = ZbUserCommitContentDTO()
            // The host string is joined directly to each path with no separator added, so each
            // path must already fit the host's form.
            dto.content = ApiConfig.getImageHost() + item
            tmpList.add(dto)
        }
        //设置添加的图片
        val imgAdapter =
            ZB_RejectAuditImgAdapter(context, tmpList)
        holder.itemView.findViewById<RecyclerView>(R.id.mImgRv)
            .layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.mImgRv).adapter = imgAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing attachToRoot false leaves it to the RecyclerView to attach the inflated row
        // itself.
        var v = LayoutInflater.from(context)
            .inflate(R.layout.zb_item_appeal_details, parent, false)
        return MyViewHolder(v)
    }

    /**
     * Empties datas before copying in lists, then redraws every row.
     */
    fun setList(lists:MutableList<HistoryDTO>){
        this.datas.clear()
        this.datas.addAll(lists)
        notifyDataSetChanged()
    }
    /**
     * Adds the new entries after the existing ones and redraws the whole list.
     */
    fun addHistory(lists:MutableList<HistoryDTO>){
        this.datas.addAll(lists)
        notifyDataSetChanged()
    }

    interface DetailsItemListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
