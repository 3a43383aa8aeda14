/*
 * Shows tomorrow's cash amount, replacing any earlier instance still on screen, and keeps the new
 * dialog in the shared field so other code can check it through getDialog.
 */
package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import com.zaltavia.view.R

/**
 * Tomorrow's cash: the amount, marked when it is the first big one. The button closes the dialog
 * and calls [OnClick.big].
 */
object OperationTomorrowCashDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun big()
    }

    fun show(context: Context, isFirstBigger: Any?, amount: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_tomorrow_cash_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        // isFirstBigger may be of any type, so DialogKit.truthy decides whether the first-bigger
        // mark appears; otherwise GONE removes it from the layout.
        d.findViewById<View>(R.id.tv_first_bigger)!!.visibility =
            if (DialogKit.truthy(isFirstBigger)) View.VISIBLE else View.GONE
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_big) {
            d.dismiss()
            onClick.big()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
