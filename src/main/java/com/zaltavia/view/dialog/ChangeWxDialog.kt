package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/**
 * When the WeChat account is bound elsewhere: change the WeChat account, or log in to the
 * account it is bound to. Each button closes the dialog and calls its listener method.
 */
object ChangeWxDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface ChangeWxDialogListener {
        fun clickChangeWx()
        fun clickLoginOrigin()
    }

    fun show(context: Context, listener: ChangeWxDialogListener) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.change_wx_dialog)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_change_wx) {
            d.dismiss()
            listener.clickChangeWx()
        }
        DialogKit.onClick(d, R.id.btn_login_origin) {
            d.dismiss()
            listener.clickLoginOrigin()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
