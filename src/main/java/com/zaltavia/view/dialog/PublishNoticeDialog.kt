package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/**
 * The notice a user confirms before the login or publish flow goes on. The button closes the
 * dialog and calls [CompleteListener.complete]; the cross only closes it (the flow stops).
 */
object PublishNoticeDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface CompleteListener {
        fun complete()
    }

    fun show(context: Context, listener: CompleteListener) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.publish_notice_dialog)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_complete) {
            d.dismiss()
            listener.complete()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
