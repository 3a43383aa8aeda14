/*
 * Shows what signing in tomorrow brings, closing any earlier instance still showing and storing
 * the new dialog in the field getDialog returns.
 */
package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/** What signing in tomorrow brings. The button closes the dialog and calls [OnClick.big]. */
object OperationTomorrowSignDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun big()
    }

    fun show(context: Context, amount: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_tomorrow_sign_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        DialogKit.closeOn(d, R.id.iv_close)
        // The dialog is dismissed before big is called, so the callback runs with this dialog
        // already closing.
        DialogKit.onClick(d, R.id.btn_big) {
            d.dismiss()
            onClick.big()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
