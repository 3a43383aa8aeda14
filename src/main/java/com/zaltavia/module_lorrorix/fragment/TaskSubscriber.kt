/*
 * Turns a DyTaskData response into a task dialog for the fragment. onNext first looks for tasks
 * with attending == 1; if any exist, it lists them in OperationGetTaskIngDialog1. Otherwise it
 * picks one task at random, fills five string holders according to type and shows
 * OperationGetTaskDialog. The nested callbacks keep this subscriber to reach its fragment and
 * type, and TaskDialogCallback passes the task and holders on to the tips dialog and
 * DyAdApi.jumpAdDetail. An empty list and an error both end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

import com.zaltavia.frame.common.observer.BaseObserver

import java.math.BigDecimal

import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import android.widget.FrameLayout

class TaskSubscriber(val fragment: OperationHomeSkinFragment, val type: Int) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        // An empty list goes to the toast in the else branch, so indices.random() below never gets
        // an empty range.
        if (t.data.isNotEmpty()) {
            // Tasks already being attended are shown instead of picking a new one
            var lis = t.data.filter { it.attending == 1 }
            if (lis.isNotEmpty()) {
                if (OperationGetTaskIngDialog1.getDialog() != null && OperationGetTaskIngDialog1.getDialog()!!.isShowing) {
                    OperationGetTaskIngDialog1.getDialog()?.dismiss()
                }
                OperationGetTaskIngDialog1.show(fragment.requireContext(), IngDialogCallback(this, lis))
                return
            }
            // Each task has an equal chance; with three tasks, the index is 0, 1 or 2.
            var data = t.data[(t.data.indices).random()]
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing) {
                OperationGetTaskDialog.getDialog()?.dismiss()
            }
            // The holders start as empty strings, so a type other than 0, 1, 3 or 4 reaches the
            // dialogs with all five values empty.
            var primary = Ref.ObjectRef<String>()
            primary.element = ""

            var secondary = Ref.ObjectRef<String>()
            secondary.element = ""

            var difference = Ref.ObjectRef<String>()
            difference.element = ""

            var label = Ref.ObjectRef<String>()
            label.element = ""

            var badge = Ref.ObjectRef<String>()
            badge.element = ""


            // BigDecimal throws NumberFormatException on text it cannot parse, such as an empty
            // member_income_desc or getCode value.
            when (type) {
                // In types 0 and 4, primary and secondary are the same value, so difference is
                // zero; for example, "1.50" minus "1.50" gives "0.00".
                0 -> {
                    primary.element = data.first_trial.member_income_desc
                    secondary.element = data.first_trial.member_income_desc
                    difference.element = (BigDecimal(primary.element).subtract(BigDecimal(secondary.element)).toString())

                }
                // With getCode "3.00" and an income of "1.20", difference is "1.80".
                1 -> {
                    primary.element = fragment.getCode()
                    secondary.element = data.first_trial.member_income_desc

                    difference.element = (BigDecimal(primary.element).subtract(BigDecimal(secondary.element)).toString())
                    label.element = ("今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
                    badge.element = ("新用户补贴")
                }

                // Here primary is a sum. With getCode "2" and an income of "1.5", primary is
                // "3.5", secondary is "1.5" and difference is the raw code "2".
                3 -> {
                    primary.element = (BigDecimal(fragment.getCode()).add(BigDecimal(data.first_trial.member_income_desc))).toString()
                    secondary.element = data.first_trial.member_income_desc
                    difference.element = fragment.getCode()
                    label.element = ("${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
                    badge.element = ("翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
                }
                4 -> {
                    primary.element = data.first_trial.member_income_desc
                    secondary.element = data.first_trial.member_income_desc

                    difference.element = (BigDecimal(primary.element).subtract(BigDecimal(secondary.element)).toString())
                }
            }
            var busData = data

            // The dialog gets the type, a fixed 3 and primary twice. The holders themselves go to
            // TaskDialogCallback, so its later clicks read their elements.
            OperationGetTaskDialog.show(
                fragment.requireContext(), type, 3,
                data.product_icon,
                data.title, primary.element.toString(),
                primary.element.toString(), true, TaskDialogCallback(this, busData, primary, secondary, difference, label, badge))
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }


    /**
     * super.onError runs first, then the same toast that an empty list shows.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }


    /**
     * Serves OperationGetTaskIngDialog1. refresh asks the fragment for a delayed reload of the
     * subscriber's type. loadData binds the fragment's task adapter to the dialog's list and fills
     * it with the attending tasks.
     */
    class IngDialogCallback( val taskSubscriber: TaskSubscriber , val busList: List<DyTaskData.BusData> )  : OperationGetTaskIngDialog1.OnClick{

        override fun refresh() {
            taskSubscriber.fragment.loadSkinAtTypeDelayed(taskSubscriber.type)
        }

        override fun loadData(recyclerView : RecyclerView) {

            recyclerView.adapter = taskSubscriber.fragment.getTaskAdapter()
            taskSubscriber.fragment.getTaskAdapter().setList(busList)

        }

    }

    /**
     * Button handler for the new-task dialog. It matches AltTaskDialogCallback, except that
     * exchange calls loadSkinAtType instead of the delayed variant.
     */
    class TaskDialogCallback(
         val taskSubscriber: TaskSubscriber,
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
            taskSubscriber.fragment.loadSkinAtType(taskSubscriber.type)
        }

        override fun acquire() {

            // Types 0 and 4 open the task detail straight away. Any other type first shows the
            // tips dialog, and only its onclick opens the detail.
            if (taskSubscriber.type == 0 || taskSubscriber.type == 4) {
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }

                DyAdApi.getDyAdApi().jumpAdDetail(taskSubscriber.fragment.requireContext(), TokenManager.getUseID().toString(), busData.advert_id)


            } else {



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
                    TipsDialogCallback(this))
            }
        }

        /**
         * Closes any showing new-task dialog, then opens the detail for the stored advert_id with
         * the current user id. getBanner adds nothing to the banner frame.
         */
        class TipsDialogCallback(val dialogCallback: TaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {
            override fun getBanner(fl_banner: FrameLayout) {

            }

            override fun onclick() {
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }

                DyAdApi.getDyAdApi().jumpAdDetail(dialogCallback.taskSubscriber.fragment.requireContext(), TokenManager.getUseID().toString(), dialogCallback.busData.advert_id)

            }
        }
    }
}
