/*
 * Receives the task list for one type and offers one task the user has not joined, meaning one
 * with attending equal to 0, chosen at random. The task's reward strings are worked out per type
 * and passed, together with the task, to UnattendedTaskDialogListener through the single-task
 * dialog. An empty response, no unjoined task, or an error each ends in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog

class UnattendedTaskSubscriber constructor(val fragment: OperationHomeSkin5Fragment, val type: Int) : BaseObserver<DyTaskData>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无rw，请稍后再来")
    }

    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            val list = ArrayList<DyTaskData.BusData>()
            for (data in t.data) {
                if (data.attending == 0) {
                    list.add(data)
                }
            }
            if (list.isNotEmpty()) {
                // Picks an index uniformly over the filtered list, which the check above keeps
                // non-empty.
                val data = list[(0 until list.size).random()]
                // The dialog is reached through a static reference, so a still-showing one is
                // closed before the new one opens.
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                var income = ""
                var jsonFine = ""
                var difference = ""
                var label = ""
                var note = ""
                // Same rules as in AttendingTaskSubscriber. Types 0 and 4 give a difference of
                // zero. Type 1 subtracts the task income from the fragment amount. Type 3 adds
                // them for income and uses the amount as the difference. Other types leave the
                // strings as initialized.
                when (type) {
                    0 -> {
                        income = data.first_trial.member_income_desc
                        jsonFine = data.first_trial.member_income_desc
                        difference = income.toBigDecimal().subtract(jsonFine.toBigDecimal()).toString()
                    }
                    1 -> {
                        income = fragment.amount
                        jsonFine = data.first_trial.member_income_desc
                        difference = income.toBigDecimal().subtract(jsonFine.toBigDecimal()).toString()
                        label = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        note = "新用户补贴"
                    }
                    3 -> {
                        // Example: amount "2" and a task income of "0.8" give income "2.8" and
                        // difference "2".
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

                OperationGetTaskDialog.show(fragment.requireContext(), type, 3, data.product_icon, data.title, 
                    income.toString(), income.toString(), true, UnattendedTaskDialogListener(this, data, income, 
                        jsonFine, difference, label, note))
            } else {
                ToastUtil.showToast("暂无rw，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无rw，请稍后再来")
        }
    }
}
