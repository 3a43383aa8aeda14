/*
 * Handles the tips dialog raised by UnattendedTaskDialogListener. The banner hook does nothing.
 * The button closes the task dialog if it is still showing, then opens the chosen task's ad detail
 * page through DyAdApi with the current user id and the task's advert_id.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class UnattendedTaskTipsListener constructor(private val dialogListener: UnattendedTaskDialogListener) : YwCplTaskTipsDialog.MoguTipsDialog {
    override fun getBanner(fl_banner: FrameLayout) {
    }

    override fun onclick() {
        if (OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        DyAdApi.getDyAdApi().jumpAdDetail(dialogListener.subscriber.fragment.requireContext(), TokenManager.getUseID().toString(), dialogListener.data.advert_id)
    }
}
