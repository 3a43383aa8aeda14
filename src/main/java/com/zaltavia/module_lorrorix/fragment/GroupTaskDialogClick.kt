/*
 * Handles the two buttons of OperationGetTaskDialog for one chosen task, using the task type and
 * fragment held by GroupTaskObserver. Acquire either closes the task dialog and opens the task's
 * ad detail page through DyAdApi with the current user id, or first shows YwCplTaskTipsDialog with
 * the passed amounts and texts and opens the detail page only from its button. Exchange closes the
 * task dialog and asks the fragment for the next page.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class GroupTaskDialogClick(
    private val group: GroupTaskObserver,
    private val data: DyTaskData.BusData,
    private val scene: String,
    private val giveMoney: String,
    private val realMoney: String,
    private val actionTitle: String,
    private val actionReward: String,
) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        when (group.taskType) {
            // Types 0 and 4 skip the tips dialog and go straight to the detail page.
            0, 4 -> {
                // The task dialog is closed if it is up before leaving for the detail page;
                // isShowing!! is reached only after the null check.
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!) OperationGetTaskDialog.getDialog()
                    ?.dismiss()
                DyAdApi.getDyAdApi().jumpAdDetail(
                    group.fragment.requireContext(),
                    TokenManager.getUseID().toString(),
                    data.advert_id
                )
            }
            else -> {
                // A tips dialog still showing is closed first, so the new one is not opened over
                // an old one.
                if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()?.isShowing!!)
                    YwCplTaskTipsDialog.getDialog()?.dismiss()
                YwCplTaskTipsDialog.show(
                    group.fragment.requireContext(),
                    scene,
                    giveMoney,
                    realMoney,
                    actionTitle,
                    actionReward,
                    object : YwCplTaskTipsDialog.MoguTipsDialog {
                        // Only this button of the tips dialog leads to the detail page, and the
                        // task dialog is closed again here in case it is still up.
                        override fun onclick() {
                            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!) OperationGetTaskDialog.getDialog()
                                ?.dismiss()
                            DyAdApi.getDyAdApi().jumpAdDetail(
                                group.fragment.requireContext(),
                                TokenManager.getUseID().toString(),
                                data.advert_id
                            )
                        }

                        // No banner is placed into flBanner.
                        override fun getBanner(flBanner: FrameLayout) {
                        }
                    })
            }
        }
    }

    override fun exchange() {//换一批
        if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!)
            OperationGetTaskDialog.getDialog()?.dismiss()
        // Loads the next page for the same task type, unlike the inline handler in
        // TaskDataObserver, which loads the recommend page.
        group.fragment.invokeLoadNextPage(group.taskType)
    }
}
