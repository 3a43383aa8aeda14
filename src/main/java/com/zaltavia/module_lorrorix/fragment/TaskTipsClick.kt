/*
 * Handles the task tips dialog. Confirming closes the get-task dialog if it is showing, then jumps
 * to the task detail using the observer and task data held by the TaskDialogClick.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class TaskTipsClick(val dialogClick: TaskDialogClick) : YwCplTaskTipsDialog.MoguTipsDialog {

    /**
     * No banner is added to the given container.
     */
    override fun getBanner(fl_banner: FrameLayout) {

    }

    override fun onclick() {
        if (null != OperationGetTaskDialog.getDialog()) {
            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                OperationGetTaskDialog.getDialog()?.dismiss()
            }
        }

        DyAdApi.getDyAdApi().jumpAdDetail(dialogClick.observer.fragment.requireContext(), TokenManager.getUseID().toString(), dialogClick.data.advert_id)
    }
}
