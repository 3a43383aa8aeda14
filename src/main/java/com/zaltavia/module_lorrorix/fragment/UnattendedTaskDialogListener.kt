/*
 * Handles the two buttons of the task dialog that UnattendedTaskSubscriber opens, and holds the
 * randomly picked task and the reward strings computed there. Accept either jumps straight to the
 * task's ad detail page or first shows a tips dialog whose listener makes that jump. The other
 * button closes the dialog and asks the fragment to request the same type again.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class UnattendedTaskDialogListener constructor(
        val subscriber: UnattendedTaskSubscriber, val data: DyTaskData.BusData, val income: String,
        val jsonFine: String, val difference: String,
        val label: String, val note: String) : OperationGetTaskDialog.OnClick {

    override fun acquire() {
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
                YwCplTaskTipsDialog.show(subscriber.fragment.requireContext(), income.toString(), jsonFine.toString(), difference.toString(), label, note, UnattendedTaskTipsListener(this))
            }
        }

    }

    override fun exchange() {
        if (OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        // Unlike the attending variant, this calls callRequestDyRecommendListAgain rather than
        // callRequestDyRecommendList.
        subscriber.fragment.callRequestDyRecommendListAgain(subscriber.type)
    }
}
