package com.zaltavia.module_lorrorix.widget

import android.view.View

/**
 * The close button of [OperationPreTaskAcquireAwardDialog]: closes the dialog, then asks the screen to refresh through the
 * listener it passed to show().
 */
class AwardCloseClickListener(private val listener: OperationPreTaskAcquireAwardDialog.OnClick) : View.OnClickListener {

    override fun onClick(v: View?) {
        OperationPreTaskAcquireAwardDialog.dialog?.dismiss()
        listener.refresh()
    }
}
