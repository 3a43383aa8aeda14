/*
 * Shows a task step's images, loading each one from the image base URL plus its stored path.
 * Tapping an image opens ZB_FullStepsActivity with the full steps list, the step index the adapter
 * was built with, the description and the tapped image's position. addImages appends to imgs and
 * setList replaces it, and each then redraws the whole list.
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
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.ZB_FullStepsActivity
import kotlinx.android.synthetic.main.zb_item_img.view.*

class ZB_IMGAdapter(var context: Context, var desc:String, var imgs: MutableList<String>,var steps: MutableList<TaskStepsDTO>,var position: Int ) : RecyclerView.Adapter<ZB_IMGAdapter.MyViewHolder>() {

    fun addImages(datas: List<String>) {
        imgs.addAll(datas)
        notifyDataSetChanged()
    }

    var listener: ImgItemClickListener?=null
    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        ImageLoader.getInstance().loadImage(ApiConfig.getImageBaseUrl()+imgs[position],holder.itemView.item_img)
        holder.itemView.item_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ZB_FullStepsActivity.launcher.start(context,steps,this@ZB_IMGAdapter.position,desc,position)

            }

        })


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.zb_item_img, parent, false)
        )
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface ImgItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    // Clearing first means the adapter then shows exactly datas.
    fun setList(datas: List<String>) {
        imgs.clear()
        imgs.addAll(datas)
        notifyDataSetChanged()
    }
}
