/*
 * Binds each JumpRe to an item_title_task row that shows its image and name.
 */
package com.zaltavia.module_lorrorix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.JumpRe
import com.zaltavia.utils.picture.GlideEngine

/**
 * 去做任务adapter
 */
class TitleTaskAdapter(data: ArrayList<JumpRe>) :
    BaseQuickAdapter<JumpRe, BaseViewHolder>(R.layout.item_title_task,data) {

    override fun convert(holder: BaseViewHolder, item: JumpRe) {
        // The image address is img appended to a fixed host; it is loaded as a bitmap into
        // item_img.
        GlideEngine.createGlideEngine().loadBitmap(context, "http://upload.example/" + item.img, holder.getView(R.id.item_img))
        holder.setText(R.id.item_title, item.name)
    }

}
