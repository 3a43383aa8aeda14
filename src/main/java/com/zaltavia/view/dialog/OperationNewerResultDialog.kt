package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.widget.CheckBox
import com.zaltavia.view.R

/**
 * What the new-user packet paid and what is left of it. The button closes the dialog and calls
 * [OnClick.acquire] with whether the user left "remind me" ticked.
 */
object OperationNewerResultDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire(isRemind: Boolean)
    }

    fun show(context: Context, minCashBonus: Any?, balanceCashBonus: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_newer_result_dialog)
        DialogKit.setText(d, R.id.tv_min_amount, minCashBonus)
        DialogKit.setText(d, R.id.tv_balance_amount, balanceCashBonus)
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
