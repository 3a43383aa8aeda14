/*
 * Completes the tips-dialog path of TaskDialogClickHandler. A click closes any showing get-task
 * dialog and opens the ad detail for the handler's task with the current user id.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

internal class TipsDialogAdClickCallback(private val handler: TaskDialogClickHandler) :
    YwCplTaskTipsDialog.MoguTipsDialog {

    override fun onclick() {
        // Only the get-task dialog is dismissed here, not the tips dialog itself.
        if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
            OperationGetTaskDialog.getDialog()?.dismiss()
        }
        DyAdApi.getDyAdApi().jumpAdDetail(
            handler.observer.fragment.requireContext(),
            TokenManager.getUseID().toString(),
            handler.data.advert_id
        )
    }

    override fun getBanner(fl_banner: FrameLayout) {

    }
}
