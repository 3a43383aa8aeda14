package com.zaltavia.view.dialog

import android.app.Dialog
import android.content.Context
import com.zaltavia.view.R

/**
 * The spinner shown while a request runs. [show] puts one up over the page (replacing one
 * already up), [cancel] takes it down; both are safe to call at any time.
 */
object LoadingDialog {

    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context?) {
        cancel()
        if (context == null) return
        val d = DialogKit.create(context, R.layout.loading_dialog)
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
