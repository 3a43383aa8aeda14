package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/**
 * The total a double card brought on the cash packet page. The button closes the dialog and
 * calls [OnClick.acquire]; the cross closes it and calls [OnClick.close].
 */
object OperationDoubleCardAwardDialog4 {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
        fun close() {}
    }

    fun show(context: Context, amount: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_double_card_award_dialog4)
        DialogKit.setText(d, R.id.tv_amount, amount)
        DialogKit.onClick(d, R.id.iv_close) {
            d.dismiss()
            onClick.close()
        }
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
