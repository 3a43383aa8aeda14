package com.zaltavia.module_e_commerce.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/** The share dialog of a goods item: shows its coupon link, which the user copies to share. */
object TaoCommandDialog {

    private var content: String = ""

    /** The text the next [show] offers; set from the goods item's details. */
    fun setContent(content: String) {
        this.content = content
    }

    fun show(activity: Activity) {
        val text = content
        AlertDialog.Builder(activity)
            .setTitle("分享口令")
            .setMessage(text)
            .setPositiveButton("复制") { _, _ ->
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("command", text))
                Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
