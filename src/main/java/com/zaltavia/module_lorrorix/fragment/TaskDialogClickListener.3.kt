package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * 安排任务推荐弹窗按钮点击事件
 */
class TaskDialogClickListener(
     val observer: TaskDataObserver,
     val data: DyTaskData.BusData,
     val price1: String,
     val price2: String,
     val difference: String,
     val firstTitle: String,
     val secondTitle: String
) : OperationGetTaskDialog.OnClick {

  override fun acquire() {
        //前往第三方
        when (observer.type) {
            0, 4 -> {
                //直接调取第三方
                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.useID.toString(),data.advert_id)
            }
            else -> {
                YwCplTaskTipsDialog.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                YwCplTaskTipsDialog.show(observer.fragment.requireContext(), price1, price2, difference, firstTitle, secondTitle,TaskTipsDialogListener(this))
            }
        }
    }

    override fun exchange() {
        OperationGetTaskDialog.dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        observer.fragment.reloadDyRecommendList(observer.type)
    }
}
