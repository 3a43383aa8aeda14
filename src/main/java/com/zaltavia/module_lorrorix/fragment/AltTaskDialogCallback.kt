/*
 * Handles the two buttons of OperationGetTaskDialog for one picked task. exchange closes that
 * dialog and asks the fragment for a delayed reload of the same type. acquire either opens the
 * task detail through DyAdApi (types 0 and 4) or shows YwCplTaskTipsDialog with the five prepared
 * strings. The Ref holders are read only when acquire runs, so the tips dialog shows whatever
 * their elements hold at click time.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

import kotlin.jvm.internal.Ref

class AltTaskDialogCallback(
    val taskSubscriber: RandomTaskDialogObserver,
    val busData: DyTaskData.BusData,
    val primary: Ref.ObjectRef<String>,
    val secondary: Ref.ObjectRef<String>,
    val difference: Ref.ObjectRef<String>,
    val label: Ref.ObjectRef<String>,
    val badge: Ref.ObjectRef<String>
) : OperationGetTaskDialog.OnClick {


    override fun exchange() {
        if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing) {
            OperationGetTaskDialog.getDialog()?.dismiss()
        }
        taskSubscriber.fragment.loadSkinAtTypeDelayed(taskSubscriber.type)
    }

    override fun acquire() {

        // Types 0 and 4 skip the tips dialog. Every other type goes through it, including types
        // whose strings were left empty.
        if (taskSubscriber.type == 0 || taskSubscriber.type == 4) {
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing) {
                OperationGetTaskDialog.getDialog()?.dismiss()
            }

            DyAdApi.getDyAdApi().jumpAdDetail(taskSubscriber.fragment.requireContext(), TokenManager.getUseID().toString(), busData.advert_id)


        } else {



            // An open tips dialog is closed first, so only one is shown at a time.
            if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()!!.isShowing) {
                YwCplTaskTipsDialog.getDialog()?.dismiss()
            }
            YwCplTaskTipsDialog.show(
                taskSubscriber.fragment.requireContext(),
                primary.element,
                secondary.element,
                difference.element,
                label.element,
                badge.element,
                AltTipsDialogCallback(this))
        }
    }
}
