/*
 * Receives the task list for one type and decides which dialog to show. Tasks with attending equal
 * to 1 are gathered and, if there are any, shown together in a list dialog. Otherwise one task is
 * drawn from the whole list and offered in a single-task dialog whose reward strings depend on the
 * type. An empty response or an error ends in the same toast. The dialogs are reached through
 * static references, so a still-showing one is closed before a new one opens.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

class AttendingTaskSubscriber constructor(val fragment: OperationHomeSkin5Fragment, val type: Int) : BaseObserver<DyTaskData>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无rw，请稍后再来")
    }

    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            val list = ArrayList<DyTaskData.BusData>()
            for (data in t.data) {
                if (data.attending == 1) {
                    list.add(data)
                }
            }
            if (list.isNotEmpty()) {
                if (OperationGetTaskIngDialog1.dialog?.isShowing == true) {
                    OperationGetTaskIngDialog1.dialog?.dismiss()
                }
                // The listener keeps this subscriber so it can reach the fragment and the type
                // when the dialog loads or refreshes.
                OperationGetTaskIngDialog1.show(fragment.requireContext(), AttendingTaskListListener(this, list))
            } else {
                // No task in progress: offer a random one from all tasks
                val data = t.data[(0 until t.data.size).random()]
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                var income = ""
                var jsonFine = ""
                var difference = ""
                var label = ""
                var note = ""
                // Types 0 and 4 use the task's own income for both values, so difference is zero
                // at the operands' scale, e.g. "1.50" minus "1.50" gives "0.00". Any other type
                // leaves all five strings as they were initialized.
                when (type) {
                    0 -> {
                        income = data.first_trial.member_income_desc
                        jsonFine = data.first_trial.member_income_desc
                        difference = income.toBigDecimal().subtract(jsonFine.toBigDecimal()).toString()
                    }
                    1 -> {
                        // Example: amount "5" and a task income of "1.5" give a difference of
                        // "3.5". toBigDecimal throws NumberFormatException if either string is not
                        // a number.
                        income = fragment.amount
                        jsonFine = data.first_trial.member_income_desc
                        difference = income.toBigDecimal().subtract(jsonFine.toBigDecimal()).toString()
                        label = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        note = "新用户补贴"
                    }
                    3 -> {
                        // Income is the fragment amount plus the task income, e.g. "5" + "1.5" =
                        // "6.5". The difference is the amount itself, "5".
                        income = fragment.amount.toBigDecimal().add(data.first_trial.member_income_desc.toBigDecimal()).toString()
                        jsonFine = data.first_trial.member_income_desc
                        difference = fragment.amount
                        label = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        note = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        income = data.first_trial.member_income_desc
                        jsonFine = data.first_trial.member_income_desc
                        difference = income.toBigDecimal().subtract(jsonFine.toBigDecimal()).toString()
                    }
                }
                OperationGetTaskDialog.show(fragment.requireContext(), type, 3, data.product_icon, data.title, income.toString(), income.toString(), true, AttendingTaskDialogListener(this, data, income, jsonFine, difference, label, note))
            }
        } else {
            ToastUtil.showToast("暂无rw，请稍后再来")
        }
    }
}
