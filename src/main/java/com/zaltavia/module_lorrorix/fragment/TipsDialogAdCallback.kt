package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * Opens the ad detail for the task held by the TaskDialogCallback that showed this tips dialog.
 */
class TipsDialogAdCallback(private val callback: TaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {
    override fun onclick() {
        // Closes the task dialog, not the tips dialog, before leaving for the ad detail.
        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        DyAdApi.getDyAdApi().jumpAdDetail(callback.observer.fragment.requireContext(), TokenManager.useID.toString(), callback.busData.advert_id)
    }

    override fun getBanner(fl_banner: FrameLayout) {

    }
}
