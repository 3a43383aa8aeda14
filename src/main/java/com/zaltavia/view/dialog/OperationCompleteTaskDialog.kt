package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/** Tells that today's tasks are done and shows today's amount. The button closes the dialog and calls [OnClick.acquire]; the cross only closes it. */
object OperationCompleteTaskDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
    }

    fun show(context: Context, amount: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_complete_task_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
