/*
 * Turns a task list response into a task offer dialog. It picks a random task the user has not
 * joined, builds reward strings from the fragment's amount and the task's first-trial income
 * according to taskType, and shows OperationGetTaskDialog. The dialog's acquire click either opens
 * a tips dialog with those strings or jumps straight to the ad detail page. Its exchange click
 * asks the fragment to reload the list for the same taskType. An empty list, no unjoined task and
 * a request error all show the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver

class TaskDataObserver2(
    val fragment: OperationHomeSkin6Fragment,
    private val taskType: Int
) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        // Both this check and the filter below stop with the same toast before any dialog is
        // dismissed or shown.
        if (t.data.isEmpty()) {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            return
        }
        // Pick a random task the user has not joined yet
        val data = t.data
            .filter { it.attending == 0 }
            .takeIf { it.isNotEmpty() }
            ?.random() ?: run {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            return
        }
        // The dialog lives in a shared static field, so any showing one is closed before a new one
        // replaces it.
        if (OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        // These strings stay empty for any taskType other than 0, 1, 3 and 4, and the acquire
        // callback below captures them.
        var cash = ""
        var welfare = ""
        var rmb = ""
        var topText = ""
        var labelText = ""
        when (taskType) {
            1 -> {
                cash = fragment.amount
                welfare = data.first_trial.member_income_desc
                // toBigDecimal throws NumberFormatException on a non-numeric string; e.g. amount
                // "1.50" and income "0.30" give rmb "1.20".
                rmb = (cash.toBigDecimal() - welfare.toBigDecimal()).toString()
                topText = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                labelText = "新用户补贴"
            }

            3 -> {
                // Here cash is the sum instead, e.g. amount "1.50" plus income "0.30" gives
                // "1.80", while rmb keeps the fragment amount.
                cash = (fragment.amount.toBigDecimal() + data.first_trial.member_income_desc.toBigDecimal()).toString()
                welfare = data.first_trial.member_income_desc
                rmb = fragment.amount
                topText = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                labelText = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            }

            // Cash and welfare are the same income string, so rmb is zero at that string's scale,
            // e.g. "0.30" gives "0.00"; the top and label texts stay empty.
            0, 4 -> {
                cash = data.first_trial.member_income_desc
                welfare = data.first_trial.member_income_desc
                rmb = (cash.toBigDecimal() - welfare.toBigDecimal()).toString()
            }
        }
        OperationGetTaskDialog.show(
            fragment.requireContext(),
            taskType,
            3,
            data.product_icon,
            data.title,
            cash,
            cash,
            true,
            object : ExtraTaskDialogClickListener(this, data) {
                override fun acquire() {
                    // Task types 0 and 4 open the ad detail page directly
                    if (taskType != 0 && taskType != 4) {
                        // Any showing tips dialog is closed first; the new one gets the five
                        // computed strings and a listener wrapping this click listener.
                        if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                            YwCplTaskTipsDialog.dialog?.dismiss()
                        }
                        YwCplTaskTipsDialog.show(
                            fragment.requireContext(),
                            cash,
                            welfare,
                            rmb,
                            topText,
                            labelText,
                            ExtraTaskTipsDialogListener(
                                this
                            )
                        )
                    } else {
                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                            OperationGetTaskDialog.dialog?.dismiss()
                        }
                        // The user id from TokenManager is passed as text along with the picked
                        // task's advert id.
                        DyAdApi.getDyAdApi().jumpAdDetail(
                            fragment.requireContext(),
                            TokenManager.useID.toString(),
                            data.advert_id
                        )
                    }
                }

                override fun exchange() {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    // Hands the same taskType back to the fragment so it can reload its list.
                    fragment.reloadDyRecommendListAlt(taskType)
                }
            }
        )
    }

    /**
     * Runs the base error handling first, then shows the same empty-task toast as onNext.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
