/*
 * Lists followed entries with each one's head image and name, and passes a row tap to
 * attentionListener with the item and its position. type decides whether the followed button
 * shows, and only type 0 shows it. A listener can be set either through the clickListener property
 * or through setClickListener, and both paths end in attentionListener, the one that clicks read.
 * addDatas appends to the data and setList replaces it, and each then redraws the whole list.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import kotlinx.android.synthetic.main.zb_item_zb_my_attention.view.*

class ZB_MyAttentionAdapter(var context: Context, var type: Int, var datas: MutableList<Zb_AttentionData>): RecyclerView.Adapter<ZB_MyAttentionAdapter.MyViewHolder>() {

    fun addDatas(datas: List<Zb_AttentionData>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    var attentionListener: AttentionItemClickListener?=null
    var clickListener: AttentionItemClickListener?=null
        set(value) {
            field = value
            attentionListener = value
        }

    /** The listener that row clicks reach. */
    @JvmName("assignClickListener")
    fun setClickListener(itemClickListener: AttentionItemClickListener?) {
        attentionListener = itemClickListener
    }
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        ImageLoader.getInstance().loadImage(datas[position].head_img,holder.itemView.item_img_head)
        holder.itemView.tv_title.setText(datas[position].name)
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                attentionListener?.onItemClick(datas[position],position)

            }

        })

        // Set on every bind so a recycled row never keeps a stale visibility.
        holder.itemView.btnAttentioned.visibility=if (type==0){
            View.VISIBLE
        }else{
            View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_attention, parent, false)
        )

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface AttentionItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    fun setList(datas: List<Zb_AttentionData>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
