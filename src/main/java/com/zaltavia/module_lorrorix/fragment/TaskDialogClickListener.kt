/*
 * Handles the two buttons of the get-task dialog that TaskDialogObserver shows, reading fragment
 * and type back from that observer. For types 0 and 4, acquire closes the dialog and opens the
 * task's advert detail through DyAdApi with the current user id. For any other type, it replaces
 * an open tips dialog with a new one built from the prices and labels passed in. Exchange closes
 * the dialog and asks the fragment to reload its recommendation list for the same type.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class TaskDialogClickListener(private val observer: TaskDialogObserver, private val data: DyTaskData.BusData, private val price1: String, private val price2: String, private val diff: String, private val label1: String, private val label2: String) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        if (observer.type == 0 || observer.type == 4) {
            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
            DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
        } else {
            if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                YwCplTaskTipsDialog.dialog?.dismiss()
            }
            // MoguTipsAdCallback holds this listener, so the tips dialog's follow-up can reach the
            // same observer and task data.
            YwCplTaskTipsDialog.show(observer.fragment.requireContext(), price1, price2,
                    diff, label1, label2, MoguTipsAdCallback(this))
        }
    }

    override fun exchange() {
        if (OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        OperationHomeSkin2Fragment.callLoadRecommendListRetry(observer.fragment, observer.type)
    }

}
