/*
 * Binds each game-entry item of the user center config to a list row; one jump_id value gets a
 * bundled icon and a built label instead of server data.
 */
package com.zaltavia.module_mine.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine

/**
 * 游戏
 */
class GameMineAdapter(layoutResId: Int, data: MutableList<UserCenterConfigData.Game>) :
    BaseQuickAdapter<UserCenterConfigData.Game, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserCenterConfigData.Game) {
        var jump_id = item.jump_id
        if (jump_id == 100) {//发布
            // The label is the fixed prefix followed by the texts ReplaceLetterUtils returns for
            // two keys, so it changes with whatever that utility maps them to.
            helper.setImageResource(R.id.item_img, R.mipmap.icon_publish1)
                .setText(R.id.item_txt, "发布${ReplaceLetterUtils.replaceText("xs_x")}${ReplaceLetterUtils.replaceText("xs_s")}")
        } else {
            helper.setText(R.id.item_txt, item.jump_name)
            var url = "http://upload.example/" + item.img
            GlideEngine.createGlideEngine().loadImage(context, url, helper.getView<ImageView>(R.id.item_img))
        }
    }
}
