package com.app.view.dialog

import android.app.Activity
import com.zaltavia.view.R
import com.zaltavia.view.dialog.DialogKit

/** Tells that a scan could not be recognised; either button closes it and calls its listener method. */
object RecognitionFailDialog {

    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    fun show(activity: Activity, listener: Listener) {
        val dialog = DialogKit.create(activity, R.layout.dialog_scan_recognition_fail)
        DialogKit.onClick(dialog, R.id.tv_cancel) {
            dialog.dismiss()
            listener.cancel()
        }
        DialogKit.onClick(dialog, R.id.tv_confirm) {
            dialog.dismiss()
            listener.onConfirm()
        }
        DialogKit.show(activity, dialog)
    }
}
