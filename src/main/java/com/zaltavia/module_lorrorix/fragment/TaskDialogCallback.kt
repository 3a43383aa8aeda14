/*
 * Handles the task offer dialog's buttons like RewardTaskDialogCallback, but it is driven by a
 * TaskListObserver and exchange reloads through loadDyRecommend. For task types 0 and 4, acquire
 * closes the offer dialog and opens the advert detail directly. Other types first show the tips
 * dialog, and its TipsDialogCallback makes that jump when clicked.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

import kotlin.jvm.internal.Ref

/**
 * The Ref holders are the ones TaskListObserver filled before showing the dialog, so their element
 * values are already set.
 */
class TaskDialogCallback(val observer: TaskListObserver, val busData: DyTaskData.BusData, val price1:Ref.ObjectRef<String>, val price2:Ref.ObjectRef<String>, val difference:Ref.ObjectRef<String>, val label1:Ref.ObjectRef<String>, val label2:Ref.ObjectRef<String>):OperationGetTaskDialog.OnClick{
    override fun acquire() {
        if (observer.taskType == 0 || observer.taskType == 4) {
            //类型0和4直接跳转任务详情
            OperationGetTaskDialog.getDialog()?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            DyAdApi.getDyAdApi().jumpAdDetail(
                observer.fragment.requireContext(),
                TokenManager.useID.toString(),
                busData.advert_id
            )
        } else {
            YwCplTaskTipsDialog.getDialog()?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            YwCplTaskTipsDialog.show(
                observer.fragment.requireContext(),
                price1.element,
                price2.element,
                difference.element,
                label1.element,
                label2.element, TipsDialogCallback(this))
        }
    }

    override fun exchange() {
        OperationGetTaskDialog.getDialog()?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Passes the same taskType back to the fragment.
        observer.fragment.loadDyRecommend(observer.taskType)
    }
}
