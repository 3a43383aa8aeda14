package com.zaltavia.module_lorrorix.widget

import android.view.View

/**
 * The close button of [OperationOpenPermissionDialog]: closes the dialog without claiming.
 */
object PermissionCloseClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        OperationOpenPermissionDialog.dialog?.dismiss()
    }
}
