package com.zaltavia.module_lorrorix.widget

import android.view.View

/**
 * The close button of [OperationPreWithdrawTaskAwardDialog]: closes the dialog, then asks the screen to refresh through the
 * listener it passed to show().
 */
class WithdrawCloseClickListener(private val listener: OperationPreWithdrawTaskAwardDialog.OnClick) : View.OnClickListener {

    override fun onClick(v: View?) {
        OperationPreWithdrawTaskAwardDialog.dialog?.dismiss()
        listener.refresh()
    }
}
