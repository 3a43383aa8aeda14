package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class TaskDialogClickListener(
    val observer: TaskListObserver,
    val busData: DyTaskData.BusData,
    val count1: String,
    val count2: String,
    val count3: String,
    val tips1: String,
    val tips2: String,
) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        if (observer.type == 0 || observer.type == 4) {
            val dialog = OperationGetTaskDialog.dialog
            if (dialog != null && dialog.isShowing) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
            DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.getUseID().toString(), busData.advert_id)
        } else {
            val dialog = YwCplTaskTipsDialog.dialog
            if (dialog != null && dialog.isShowing) {
                YwCplTaskTipsDialog.dialog?.dismiss()
            }
            YwCplTaskTipsDialog.show(observer.fragment.requireContext(),count1,count2,count3,tips1,tips2,TaskTipsAdListenerB(this))
        }
    }

    override fun exchange() {
        val dialog = OperationGetTaskDialog.dialog
        if (dialog != null && dialog.isShowing) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        observer.fragment.requestRecommendListAlt(observer.type)
    }

}
