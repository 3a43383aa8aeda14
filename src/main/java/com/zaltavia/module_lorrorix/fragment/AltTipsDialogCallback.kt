/*
 * Provides the tips dialog's click handler for AltTaskDialogCallback. onclick closes any showing
 * OperationGetTaskDialog, then opens the task detail for the owner's advert_id with the current
 * user id. getBanner leaves the banner frame untouched.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class AltTipsDialogCallback(val altDialogCallback: AltTaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {
    override fun getBanner(fl_banner: FrameLayout) {

    }

    override fun onclick() {
        if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing) {
            OperationGetTaskDialog.getDialog()?.dismiss()
        }

        DyAdApi.getDyAdApi().jumpAdDetail(altDialogCallback.taskSubscriber.fragment.requireContext(), TokenManager.getUseID().toString(), altDialogCallback.busData.advert_id)

    }
}
