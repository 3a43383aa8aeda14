package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/**
 * Asks a user who has not verified their real name to do so. The button closes the dialog and
 * calls [OnClick.jump] (the page opens the real-name page).
 */
object RealNameTipsDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun jump()
    }

    fun show(context: Context, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.real_name_tips_dialog)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_jump) {
            d.dismiss()
            onClick.jump()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
