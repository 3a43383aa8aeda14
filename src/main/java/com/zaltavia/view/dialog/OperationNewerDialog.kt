package com.zaltavia.view.dialog

import android.app.Dialog
import android.content.Context
import com.zaltavia.view.R

/**
 * The new-user packet with the most it can pay. The acquire button calls [OnClick.acquire]; the
 * page plays its video and closes the dialog when it is done.
 */
object OperationNewerDialog {

    @JvmField
    var dialog: Dialog? = null

    fun getDialog(): Dialog? = dialog

    interface OnClick {
        fun acquire()
        fun playVideoCsj() {}
        fun playVideoGDT() {}
    }

    fun show(context: Context, maxCashBonus: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_newer_dialog)
        DialogKit.setText(d, R.id.tv_amount, maxCashBonus)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) { onClick.acquire() }
        dialog = d
        DialogKit.show(context, d)
    }
}
