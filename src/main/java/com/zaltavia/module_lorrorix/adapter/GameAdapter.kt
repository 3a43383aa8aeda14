/*
 * Shows one image per game entry and sends item clicks to JumpClickListener, which starts the jump
 * for that entry.
 */
package com.zaltavia.module_lorrorix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.ShouZhuanData
import com.zaltavia.utils.picture.GlideEngine

class GameAdapter(data: ArrayList<ShouZhuanData.Jump>) :
    BaseQuickAdapter<ShouZhuanData.Jump, BaseViewHolder>(R.layout.item_game, data) {

    override fun convert(holder: BaseViewHolder, item: ShouZhuanData.Jump) {
        val manager: GlideEngine = GlideEngine.createGlideEngine()
        // The image path is item.img appended to a fixed upload host.
        manager.loadImage(
            context,
            "http://upload.example/${item.img}",
            holder.getView(R.id.item_img)
        )
    }

    /**
     * The listener is given the list passed to the constructor, so clicks look up entries in that
     * list. It must be updated in place to stay aligned with the rows.
     */
    init {
        setOnItemClickListener(JumpClickListener(data))
    }
}
