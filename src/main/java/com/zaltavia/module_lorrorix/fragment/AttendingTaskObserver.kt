/*
 * Handles a task-list response for RechargeMain2Fragment. If any task has attending == 1, it shows
 * the in-progress dialog for those tasks. Otherwise it picks one task at random, works out front,
 * behind and difference money strings by type, and shows the get-task dialog. Listeners for both
 * dialogs come from the fragment's inner AttendingTaskObserver, built with the same type. An empty
 * list or a failed request ends in the same "none available, come back later" toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

/**
 * Only types 0, 1, 3 and 4 set values; any other type leaves all five strings empty.
 */
internal class AttendingTaskObserver(val fragment: RechargeMain2Fragment, val type: Int) : BaseObserver<DyTaskData>() {

    override fun onNext(dyTaskData: DyTaskData) {
        if (dyTaskData.data.isNotEmpty()) {
            // Tasks with attending == 1 go to the in-progress dialog as a group.
            val processDataList = dyTaskData.data.filter { it.attending == 1 }
            if (processDataList.isNotEmpty()) {
                // Close any in-progress dialog still showing before showing a new one, so only one
                // is open.
                if (OperationGetTaskIngDialog1.getDialog()?.isShowing == true) {
                    OperationGetTaskIngDialog1.getDialog()?.dismiss()
                }
                OperationGetTaskIngDialog1.show(
                    fragment.requireContext(),
                    fragment.AttendingTaskObserver(type).TaskIngClickListener(
                        processDataList
                    )
                )
            } else {
                // No task is attended on this path, so one is drawn at random from the whole list,
                // which was checked to be non-empty.
                val data = dyTaskData.data[(dyTaskData.data.indices).random()]
                var frontYangMoney = ""
                var behindYangMoney = ""
                var differenceMoney = ""
                var content = ""
                var desc = ""
                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }
                // Each branch parses with BigDecimal, which throws NumberFormatException if
                // amountText or member_income_desc is not numeric.
                when (type) {
                    0 -> {
                        // Front and behind are the same income, so the difference is zero, e.g.
                        // "2.00" minus "2.00" gives "0.00".
                        frontYangMoney = data.first_trial.member_income_desc
                        behindYangMoney = data.first_trial.member_income_desc
                        val front = BigDecimal(frontYangMoney)
                        val behindMoney = BigDecimal(behindYangMoney)
                        differenceMoney = front.subtract(behindMoney).toString()
                    }
                    1 -> {
                        // Front is the fragment's amount and behind is the task income: amountText
                        // "5.00" and income "2.00" give difference "3.00".
                        frontYangMoney = fragment.amountText
                        behindYangMoney = data.first_trial.member_income_desc
                        val front = BigDecimal(frontYangMoney)
                        val behindMoney = BigDecimal(behindYangMoney)
                        differenceMoney = front.subtract(behindMoney).toString()
                        content = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        desc = "新用户补贴"
                    }
                    3 -> {
                        // Front is the sum and the difference is the amount itself: amountText
                        // "1.5" plus income "2" gives front "3.5", behind "2" and difference
                        // "1.5".
                        frontYangMoney = BigDecimal(fragment.amountText).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                        behindYangMoney = data.first_trial.member_income_desc
                        differenceMoney = fragment.amountText
                        content = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        desc = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        // As for type 0, front and behind match, so the difference is always zero.
                        frontYangMoney = data.first_trial.member_income_desc
                        behindYangMoney = data.first_trial.member_income_desc
                        val front = BigDecimal(frontYangMoney)
                        val behindMoney = BigDecimal(behindYangMoney)
                        differenceMoney = front.subtract(behindMoney).toString()
                    }
                }
                // The dialog shows the chosen task's icon and title, and the listener receives
                // that task plus all five computed strings.
                OperationGetTaskDialog.show(
                    fragment.requireContext(), type, 3, data.product_icon,
                    data.title, frontYangMoney, frontYangMoney, true,
                    fragment.AttendingTaskObserver(type).TaskDialogClickListener(
                        data,
                        frontYangMoney,
                        behindYangMoney,
                        differenceMoney,
                        content,
                        desc
                    )
                )
            }
        } else {
            // Same text as the onError toast, so an empty response and a failed request look alike
            // to the user.
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(exception: Throwable) {
        // BaseObserver's own error handling runs before the toast.
        super.onError(exception)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
