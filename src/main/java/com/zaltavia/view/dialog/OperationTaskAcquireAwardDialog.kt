package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import com.zaltavia.view.R

/**
 * The task amount earned and what tomorrow brings. The acquire button closes the dialog and
 * calls [OnClick.acquire]; the look button (shown for type 3, the cash packet page) calls
 * [OnClick.look].
 */
object OperationTaskAcquireAwardDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
        fun look() {}
    }

    fun show(context: Context, type: Int, amount: Any?, tomorrowAmount: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_task_acquire_award_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        DialogKit.setText(d, R.id.tv_tomorrow_amount, tomorrowAmount)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        val look = d.findViewById<View>(R.id.btn_look)!!
        look.visibility = if (type == 3) View.VISIBLE else View.GONE
        look.setOnClickListener {
            d.dismiss()
            onClick.look()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
