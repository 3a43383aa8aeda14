/*
 * Singleton submit listener for the CPA detail task tips dialog; its onSubmit does nothing.
 */
package com.yj.zbsdk.module.cpa

import com.yj.zbsdk.dialog.ZbCpaDetailTaskTipsDialog

object TaskTipsDialogCallback : ZbCpaDetailTaskTipsDialog.OnSubmitListener {

    override fun onSubmit() {

    }
}
