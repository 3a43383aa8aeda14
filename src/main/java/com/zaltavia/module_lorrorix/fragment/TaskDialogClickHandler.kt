/*
 * Reacts to the two buttons of the get-task dialog for a task chosen by IdleTaskObserver. For
 * types 0 and 4, acquire opens the ad detail at once. For any other type, it first shows a tips
 * dialog with the stored money strings, and that dialog's click callback does the jump. Exchange
 * closes the dialog and asks the fragment for another task of the same type.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

internal class TaskDialogClickHandler(
    val observer: IdleTaskObserver,
    val data: DyTaskData.BusData,
    private val frontYangMoney: String,
    private val behindYangMoney: String,
    private val differenceMoney: String,
    private val content: String,
    private val desc: String
) : OperationGetTaskDialog.OnClick {

    override fun acquire() {
        when (observer.type) {
            0, 4 -> {
                //单价和现价一致
                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }
                // The user id is sent as a string together with the chosen task's advert_id.
                DyAdApi.getDyAdApi().jumpAdDetail(
                    observer.fragment.requireContext(), TokenManager.getUseID().toString(),
                    data.advert_id
                )
            }
            else -> {
                if (YwCplTaskTipsDialog.getDialog()?.isShowing == true) {
                    YwCplTaskTipsDialog.getDialog()?.dismiss()
                }
                YwCplTaskTipsDialog.show(
                    observer.fragment.requireContext(), frontYangMoney, behindYangMoney,
                    differenceMoney, content, desc, TipsDialogAdClickCallback(this)
                )
            }
        }
    }

    override fun exchange() {
        if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
            OperationGetTaskDialog.getDialog()?.dismiss()
        }
        observer.fragment.getDyTaskListMore(observer.type)
    }
}
