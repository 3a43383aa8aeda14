/*
 * Binds each common-entry item of the user center config to a list row, setting its text and
 * loading its image.
 */
package com.zaltavia.module_mine.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.picture.GlideEngine

/**
 * 常用
 */
class CommonMineAdapter(layoutResId: Int, data: MutableList<UserCenterConfigData.Common>) :
    BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserCenterConfigData.Common) {
        helper.setText(R.id.item_txt, item.jump_name)
        // img is appended as-is to the fixed upload host prefix, so a relative path such as
        // a/b.png yields that prefix followed by a/b.png.
        var url = "http://upload.example/" + item.img
        GlideEngine.createGlideEngine().loadImage(context, url, helper.getView<ImageView>(R.id.item_img))
    }
}
