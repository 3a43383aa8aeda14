package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.widget.CheckBox
import com.zaltavia.view.R

/**
 * The amount paid out today. The button closes the dialog and calls [OnClick.acquire] with
 * whether the user left "remind me" ticked.
 */
object OperationReallyAwardDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire(isRemind: Boolean)
    }

    fun show(context: Context, amount: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_really_award_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        val remind = d.findViewById<CheckBox>(R.id.cb_remind)!!
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire(remind.isChecked)
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
