package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import com.zaltavia.view.R

/**
 * What the double cards brought: the total, or ([isLast]) the amount of the last card, marked as
 * such. The button closes the dialog and calls [OnClick.acquire].
 */
object OperationDoubleCardAwardDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
    }

    /** The amount a task's last step brought, marked as the last; the button only closes it. */
    fun show(context: Context, amount: Any?) = show(context, amount, true, object : OnClick {
        override fun acquire() {}
    })

    fun show(context: Context, amount: Any?, isLast: Boolean, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_double_card_award_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        d.findViewById<View>(R.id.tv_last)!!.visibility = if (isLast) View.VISIBLE else View.GONE
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
