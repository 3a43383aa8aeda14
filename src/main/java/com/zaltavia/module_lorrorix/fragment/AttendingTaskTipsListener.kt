/*
 * Handles the tips dialog raised by AttendingTaskDialogListener. The banner hook leaves its
 * container untouched. The button closes the task dialog if it is still open, then opens the
 * chosen task's ad detail page through DyAdApi with the user id as text and the task's advert_id.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class AttendingTaskTipsListener constructor(private val dialogListener: AttendingTaskDialogListener) : YwCplTaskTipsDialog.MoguTipsDialog {
    override fun getBanner(fl_banner: FrameLayout) {
    }

    override fun onclick() {
        if (OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        DyAdApi.getDyAdApi().jumpAdDetail(dialogListener.subscriber.fragment.requireContext(), TokenManager.getUseID().toString(), dialogListener.data.advert_id)
    }
}
