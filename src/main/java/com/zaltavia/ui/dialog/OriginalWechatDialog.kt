/*
 * Builds a plain Dialog from its layout each time show is called. It loads the avatar through
 * GlideEngine, fills in the nickname and closes on the OK text.
 */
package com.zaltavia.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.core.main.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * 设备已绑定其他微信：显示原微信的头像和昵称
 */
object OriginalWechatDialog {

    @JvmStatic
    fun show(activity: Activity, headimgurl: String, nickname: String) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_original_wechat)
        // The !! calls throw when the layout lacks one of these views.
        GlideEngine.createGlideEngine().loadImage(activity, headimgurl, dialog.findViewById<ImageView>(R.id.iv_original_head)!!)
        dialog.findViewById<TextView>(R.id.tv_original_nickname)!!.text = nickname
        dialog.findViewById<TextView>(R.id.tv_original_ok)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
