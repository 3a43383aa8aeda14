/*
 * Handles the two buttons of the task dialog that AttendingTaskSubscriber opens, and holds the
 * picked task and the reward strings that subscriber computed. The accept button either jumps
 * straight to the task's ad detail page or first opens a tips dialog whose listener makes that
 * jump. The other button closes the dialog and asks the fragment for a new recommendation list of
 * the same type.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class AttendingTaskDialogListener constructor(
        val subscriber: AttendingTaskSubscriber, val data: DyTaskData.BusData, val income: String,
        val jsonFine: String, val difference: String,
        val label: String, val note: String) : OperationGetTaskDialog.OnClick {

    override fun acquire() {
        // Types 0 and 4 are the ones the subscriber gives no label or note, and they skip the tips
        // dialog. Every other type shows the reward split first.
        when (subscriber.type) {
            0, 4 -> {
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                DyAdApi.getDyAdApi().jumpAdDetail(subscriber.fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
            }
            else -> {
                if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                    YwCplTaskTipsDialog.dialog?.dismiss()
                }
                YwCplTaskTipsDialog.show(subscriber.fragment.requireContext(), income.toString(), jsonFine.toString(), difference.toString(), label, note, AttendingTaskTipsListener(this))
            }
        }
    }

    override fun exchange() {
        if (OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        subscriber.fragment.callRequestDyRecommendList(subscriber.type)
    }
}
