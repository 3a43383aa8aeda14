package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.R

/**
 * The sizes of one ID-photo category. Each row shows the size's name, its pixel size (width x
 * height) and its print size in mm; tapping it opens the camera for that size, which reads the
 * size's details by its id.
 */
class IdPhotoChooseSizeAdapter(data: ArrayList<ZjzConfigData.Child>) :
    BaseQuickAdapter<ZjzConfigData.Child, BaseViewHolder>(R.layout.mine_item_id_photo_size, data) {

    init {
        setOnItemClickListener { _, _, position ->
            RouteNavigator.navigateWithCode("/moduleMine/IdPhotoCameraActivity", getItem(position).id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ZjzConfigData.Child) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_size, item.size.joinToString("x", postfix = "px"))
        holder.setText(R.id.tv_spec, item.spec.joinToString("x", postfix = "mm"))
    }
}
