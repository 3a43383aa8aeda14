package com.zaltavia.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog

/** What the dialogs of this package share: building a full-screen translucent dialog and showing values. */
internal object DialogKit {

    /** A dialog of [layoutId] over the whole window with a dimmed, see-through background. */
    fun create(context: Context, layoutId: Int, cancelable: Boolean = false): AppCompatDialog {
        val dialog = AppCompatDialog(context)
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutId)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    /** Shows [dialog] unless its page is already finishing. */
    fun show(context: Context, dialog: Dialog) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        dialog.show()
    }

    /** The text of a value handed in by the pages (amounts come as text or as numbers). */
    fun text(value: Any?): String = value?.toString() ?: ""

    /** A flag handed in as Boolean, number or text ("1"/"true"). */
    fun truthy(value: Any?): Boolean = when (value) {
        null -> false
        is Boolean -> value
        is Number -> value.toInt() != 0
        else -> value.toString().let { it == "1" || it.equals("true", ignoreCase = true) }
    }

    fun setText(dialog: Dialog, id: Int, value: Any?) {
        dialog.findViewById<TextView>(id)!!.text = text(value)
    }

    fun onClick(dialog: Dialog, id: Int, action: () -> Unit) {
        dialog.findViewById<View>(id)!!.setOnClickListener { action() }
    }

    /** The close button at the top right only closes the dialog. */
    fun closeOn(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id)!!.setOnClickListener { dialog.dismiss() }
    }
}
