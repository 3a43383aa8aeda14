package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * The prices, diff and labels are only passed on to the tips dialog. They stay empty for types
 * other than 0, 1, 3 and 4.
 */
class TaskDialogCallback(val observer: TaskDataObserver, val busData: DyTaskData.BusData, private val price1: String, private val price2: String, private val diff: String, private val label1: String, private val label2: String) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        // Types 0 and 4 open the ad detail directly. Every other type shows the tips dialog first.
        if (observer.type == 0 || observer.type == 4) {
            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }

            DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.useID.toString(), busData.advert_id)
        } else {
            if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog!!.isShowing) {
                YwCplTaskTipsDialog.dialog?.dismiss()
            }
            YwCplTaskTipsDialog.show(observer.fragment.requireContext(), price1, price2, diff, label1, label2, TipsDialogAdCallback(this))
        }
    }

    override fun exchange() {
        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        // Requests a fresh list, unlike the "more" load used by SecondTaskDialogCallback.
        OperationHomeSkin7Fragment.forwardLoadDyList(observer.fragment, observer.type)
    }
}
