package com.core.view.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A plain confirm dialog: a title, a line of content and two buttons. Confirm closes the dialog
 * and then runs the caller's [Callback.confirm]; cancel only closes it, leaving the setting the
 * caller asked about as it was.
 */
object ContentDialog {

    interface Callback {
        fun confirm()
    }

    fun show(context: Context, title: String, content: String, callback: Callback) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(android.R.string.ok) { d, _ ->
                d.dismiss()
                callback.confirm()
            }
            .setNegativeButton(android.R.string.cancel) { d, _ -> d.dismiss() }
            .create()
        dialog.show()
    }
}
