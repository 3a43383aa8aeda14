package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class TaskDialogClickListener(val observer: TaskListObserver, val busData: DyTaskData.BusData, val firstText: String?, val secondText: String?, val diffText: String?
    , val titleText: String?, val subtitleText: String?) : OperationGetTaskDialog.OnClick {
    override fun acquire() {
        // types 0 and 4 open the ad detail directly, the others show the tips dialog first
        when(observer.taskType){
            0,4 -> {
                val getTaskDialog = OperationGetTaskDialog.getDialog()
                if (getTaskDialog != null && getTaskDialog.isShowing) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }
                DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.getUseID().toString(), busData.advert_id)
            }
            else -> {
                val tipsDialog = YwCplTaskTipsDialog.getDialog()
                if (tipsDialog != null && tipsDialog.isShowing) {
                    YwCplTaskTipsDialog.getDialog()?.dismiss()
                }
                YwCplTaskTipsDialog.show(observer.fragment.requireContext(), firstText ?: "", secondText ?: "", diffText ?: "", titleText ?: "", subtitleText ?: "",ExtraTaskTipsJumpListener(this))
            }
        }

    }

    override fun exchange() {
        val getTaskDialog = OperationGetTaskDialog.getDialog()
        if (getTaskDialog != null && getTaskDialog.isShowing) {
            OperationGetTaskDialog.getDialog()?.dismiss()
        }
        OperationHomeSkin9Fragment.callRequestDyRecommendRetry(observer.fragment,observer.taskType)
    }


}
