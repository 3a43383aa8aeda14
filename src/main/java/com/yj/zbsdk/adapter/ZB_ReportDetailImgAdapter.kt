/*
 * Shows a list of image paths, each loaded with ApiConfig.getImageHost() prepended, beside a head
 * image shared by every row. setData sets headImage and replaces the paths, then makes a single
 * full rebind. Taps are handed to itemClickListener with the whole path list and the tapped
 * position, leaving the reaction to the caller.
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
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

class ZB_ReportDetailImgAdapter(context: Context, datas:MutableList<String>):RecyclerView.Adapter<ZB_ReportDetailImgAdapter.MyViewHolder>() {
    var context: Context = context
    var dataList = datas
    /**
     * Loaded into every row's head view. It stays null until setData is called.
     */
    public var headImage : String ?= null

    // 定义点击回调接口
    interface ReportImgClickListener {
        fun <T> onItemClick(data: T,position: Int)
    }
    // 点击回调接口变量
    var itemClickListener : ReportImgClickListener ?= null

    inner class MyViewHolder(itemView : View): RecyclerView.ViewHolder(itemView){

    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var iv = holder.itemView.findViewById<RoundedImageView>(R.id.iv_right_head)
        var itemImg = holder.itemView.findViewById<RoundedImageView>(R.id.item_right_img)
        ImageLoader.getInstance().load(headImage, iv)
        // Paths are joined to the host by plain concatenation, so "a/b.png" becomes the host
        // string followed by "a/b.png".
        ImageLoader.getInstance().load(ApiConfig.getImageHost() + dataList[position], itemImg)
        itemImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The safe call makes a tap do nothing when no listener is set. The live dataList
                // is passed, not a copy of it.
                itemClickListener?.onItemClick(dataList, position)
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.zb_item_report_detail_img, parent, false)
        return MyViewHolder(inflate!!)
    }

    /**
     * Setting headImage before notifyDataSetChanged means the one rebind picks up the new head
     * image and the new paths together.
     */
    fun setData(datas: List<String>, head_img: String) {
        headImage = head_img
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }
}
