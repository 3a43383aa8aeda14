/*
 * Shows a user's submitted images as rounded thumbnails, loaded straight from each
 * ZbUserCommitContentDTO's content. Tapping a thumbnail opens ImageViewerActivity through
 * ActivityStack with every image in the list and the tapped index. The adapter holds the caller's
 * list and changes it in place through addData or setList, and both then rebind all rows with
 * notifyDataSetChanged.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.runtime.ActivityStack
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.module.ImageViewerActivity

class ZB_RejectAuditImgAdapter(context: Context, datas:MutableList<ZbUserCommitContentDTO>):RecyclerView.Adapter<ZB_RejectAuditImgAdapter.MyViewHolder>() {
    var context: Context = context
    var dataList = datas

    // 定义点击回调接口
    interface RejectImgClickListener {
        fun <T> onItemClick(data: T,position: Int)
    }
    // 点击回调接口变量
    var itemClickListener : RejectImgClickListener ?= null
    fun addData(datas: List<ZbUserCommitContentDTO>) {
        this.dataList.addAll(datas)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // content is passed to the loader as is, with no host prefix added.
        ImageLoader.getInstance().load(dataList[position].content, holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
        holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener(View.OnClickListener {
            var bundle =Bundle()
            // The URL list is built when the tap happens, so it reflects the data at that moment.
            // For example, tapping the third of four thumbnails sends four URLs with index 2.
            var list= arrayListOf<String>()
            for (img in dataList){
                list.add(img.content)
            }
            bundle.putSerializable("data",list)
            bundle.putSerializable("index",position)
            bundle.putSerializable("step_desc","")
            ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, bundle)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflated against the parent without attaching, so RecyclerView can add and recycle the
        // view itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_img, parent, false)
        return MyViewHolder(inflate)
    }

    fun setList(list: List<ZbUserCommitContentDTO>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
