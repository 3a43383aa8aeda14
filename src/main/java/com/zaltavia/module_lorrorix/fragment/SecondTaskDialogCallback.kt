/*
 * Handles the two buttons of OperationGetTaskDialog for one task's busData: acquire opens that
 * task's ad detail page or first shows YwCplTaskTipsDialog, and exchange closes the dialog and
 * loads more list items. The subscriber and busData stay public so SecondTipsDialogAdCallback can
 * later open the same detail page.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class SecondTaskDialogCallback(val subscriber: TaskDataSubscriber, val busData: DyTaskData.BusData, private val price1: String, private val price2: String, private val diff: String, private val label1: String, private val label2: String) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        // Types 0 and 4 go straight to the detail page, keyed by TokenManager's user id and the
        // task's advert_id. Every other type gets the tips dialog instead.
        if (subscriber.type == 0 || subscriber.type == 4) {
            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }

            DyAdApi.getDyAdApi().jumpAdDetail(subscriber.fragment.requireContext(), TokenManager.useID.toString(), busData.advert_id)
        } else {
            // Any tips dialog still showing is closed first, so only the new one stays open.
            if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog!!.isShowing) {
                YwCplTaskTipsDialog.dialog?.dismiss()
            }
            YwCplTaskTipsDialog.show(subscriber.fragment.requireContext(), price1, price2, diff, label1, label2, SecondTipsDialogAdCallback(this))
        }
    }

    override fun exchange() {
        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        OperationHomeSkin7Fragment.forwardLoadDyListMore(subscriber.fragment, subscriber.type)
    }
}
