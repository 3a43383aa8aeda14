package com.zaltavia.module_lorrorix.widget

import android.view.View

/**
 * The acquire button of [OperationPreWithdrawTaskAwardDialog]: closes the dialog, then asks the screen to refresh through the
 * listener it passed to show().
 */
class WithdrawAcquireClickListener(private val listener: OperationPreWithdrawTaskAwardDialog.OnClick) : View.OnClickListener {

    override fun onClick(v: View?) {
        OperationPreWithdrawTaskAwardDialog.dialog?.dismiss()
        listener.refresh()
    }
}
