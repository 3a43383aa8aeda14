/*
 * Handles the get-task dialog's two buttons for one task. Exchange closes the dialog and reloads
 * recommendations for the observer's fragment and type. Acquire either jumps straight to the task
 * detail or shows a tips dialog, depending on the observer's type. The tips dialog receives this
 * object, so its confirm action can reach the same observer and task.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import kotlin.jvm.internal.Ref

/**
 * The text values are held in Ref.ObjectRef holders and read through element only when acquire
 * runs, so any values written to the holders after construction are the ones shown.
 */
class TaskDialogClick(val observer: TaskResultObserver,val  data: DyTaskData.BusData,val title: Ref.ObjectRef<String?>,val content: Ref.ObjectRef<String?>,val subtitle: Ref.ObjectRef<String?>,val confirm: Ref.ObjectRef<String>,val cancel: Ref.ObjectRef<String>) : OperationGetTaskDialog.OnClick {
    override fun exchange() {
        if(null!=OperationGetTaskDialog.getDialog()){
            if(OperationGetTaskDialog.getDialog()?.isShowing == true){
                OperationGetTaskDialog.getDialog()?.dismiss()
            }
        }
        OperationHome2Fragment.loadDyRecommend(observer.fragment, observer.type)
    }

    override fun acquire() {
        // Types 0 and 4 open the task detail directly, the others show the tips dialog first
        when (observer.type) {
            0, 4 -> {
                if (null != OperationGetTaskDialog.getDialog()) {
                    if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                        OperationGetTaskDialog.getDialog()?.dismiss()
                    }
                }

                // The current user id is passed as a string together with the task's advert_id.
                DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
            }
            else -> {
                // Only a tips dialog that is still showing is dismissed before a new one is shown.
                YwCplTaskTipsDialog.getDialog()?.takeIf {it.isShowing }?.let {
                    YwCplTaskTipsDialog.getDialog()?.dismiss()
                }
                YwCplTaskTipsDialog.show(observer.fragment.requireContext(), title.element, content.element, subtitle.element, confirm.element, cancel.element, TaskTipsClick(this))
            }
        }
    }
}
