/*
 * Binds user-center game entries to cells the same way: jump_id 100 shows a bundled publish icon
 * and a fixed label, and every other entry shows its jump_name and a remote image at the upload
 * prefix plus img.
 */
package com.zaltavia.module_mine.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.picture.GlideEngine

class GameAdapter(layoutResourceId: Int, data: MutableList<UserCenterConfigData.Game>?) :
    BaseQuickAdapter<UserCenterConfigData.Game, BaseViewHolder>(layoutResourceId, data) {

    override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Game) {
        // An item with jump_id 100 never uses its own img or jump_name.
        if (item.jump_id == 100) {
            holder.setImageResource(R.id.item_img, R.mipmap.icon_publish2)
            holder.setText(R.id.item_txt, "我要发布")
        } else {
            holder.setText(R.id.item_txt, item.jump_name)
            GlideEngine.createGlideEngine()
                .loadImage(context, "http://upload.example/${item.img}", holder.getView(R.id.item_img))
        }
    }
}
