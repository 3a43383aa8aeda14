package com.zaltavia.view.dialog

import android.app.Dialog
import android.content.Context
import com.zaltavia.view.R

/** The spinner shown while a picture is being recognised; [show] puts it up, [cancel] takes it down. */
object LoadingScanDialog {

    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context) {
        cancel()
        val d = DialogKit.create(context, R.layout.loading_scan_dialog)
        dialog = d
        DialogKit.show(context, d)
    }

    @JvmStatic
    fun cancel() {
        val d = dialog ?: return
        dialog = null
        if (d.isShowing) {
            try {
                d.dismiss()
            } catch (e: IllegalArgumentException) {
                // the page of the dialog is gone already; nothing to take down
            }
        }
    }
}
