/*
 * Receives a task list from a BaseObserver stream and picks a random task the user is not yet
 * attending. It then opens the get-task dialog with amounts that depend on the constructor's type.
 * The type decides how the total, withdrawable and still-needed amounts are derived from the
 * task's first_trial.member_income_desc and the fragment's amount string, and for types 1 and 3 it
 * also fills two title strings. The amounts, the titles, this subscriber and the chosen task go to
 * a RewardTaskDialogCallback. An empty list, no unattended task or a stream error all end in the
 * same no-task toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal
import kotlin.random.Random

/**
 * 任务弹窗订阅者
 *
 * 处理 BaseObserver<DyTaskData> 的 onNext/onError 回调
 *
 * @param fragment 所属 Fragment
 * @param type 任务类型
 */
internal class TaskDialogSubscriber(
    private val fragment: OperationHomeSkin10Fragment,
    private val type: Int
) : BaseObserver<DyTaskData>() {

    override fun onNext(it: DyTaskData) {
        if (it.data.isNotEmpty()) {
            val taskInfo = it.data
            // Only tasks whose attending is 0 are candidates for the dialog.
            val noAttendingTaskList = mutableListOf<DyTaskData.BusData>()
            for (taskInfoBean in taskInfo) {
                if (taskInfoBean.attending == 0) {
                    noAttendingTaskList.add(taskInfoBean)
                }
            }
            if (noAttendingTaskList.isNotEmpty()) {
                // Picks a uniform random index in 0 until size; the list is checked as non-empty
                // just above, so the range is never empty.
                val peek = noAttendingTaskList[(0 until noAttendingTaskList.size).random(Random.Default)]
                // Any get-task dialog that is already showing is dismissed before the new one
                // opens.
                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                // Types other than 0, 1, 3 and 4 leave these empty strings in place, and they
                // reach the dialog unchanged.
                var userTotalEarnings = ""
                var withdrawableUserIncome = ""
                var needMissionAmount = ""
                var type1TopTitle  = ""
                var type1BottomTitle = ""
                when (type) {
                    // Total and withdrawable hold the same string, so the needed amount is always
                    // zero at that scale, e.g. "1.50" minus "1.50" gives "0.00"; BigDecimal throws
                    // NumberFormatException on a non-numeric string.
                    0 -> {
                        userTotalEarnings = peek.first_trial.member_income_desc
                        withdrawableUserIncome = peek.first_trial.member_income_desc
                        needMissionAmount =
                            BigDecimal(userTotalEarnings).subtract(
                                BigDecimal(
                                    withdrawableUserIncome
                                )
                            ).toString()
                    }
                    1 -> {
                        // Needed is the fragment amount minus the task income, e.g. an amount of
                        // "5.00" and an income of "1.20" give "3.80".
                        userTotalEarnings = fragment.amount
                        withdrawableUserIncome = peek.first_trial.member_income_desc
                        needMissionAmount =
                            BigDecimal(userTotalEarnings).subtract(
                                BigDecimal(
                                    withdrawableUserIncome
                                )
                            ).toString()
                        type1TopTitle =
                            "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        type1BottomTitle = "新用户补贴"
                    }
                    3 -> {
                        // Total is the amount plus the income, e.g. "5.00" plus "1.20" gives
                        // "6.20". Withdrawable is the income, and needed is the raw amount string.
                        userTotalEarnings =
                            (BigDecimal(fragment.amount).add(BigDecimal(peek.first_trial.member_income_desc))).toString()
                        withdrawableUserIncome = peek.first_trial.member_income_desc
                        needMissionAmount = fragment.amount
                        type1TopTitle =
                            ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText(
                                "jl_j"
                            ) + ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                        type1BottomTitle =
                            "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                    }
                    4 -> {
                        // Same derivation as type 0, so the needed amount is zero.
                        userTotalEarnings = peek.first_trial.member_income_desc
                        withdrawableUserIncome = peek.first_trial.member_income_desc
                        needMissionAmount =
                            BigDecimal(userTotalEarnings).subtract(
                                BigDecimal(
                                    withdrawableUserIncome
                                )
                            ).toString()
                    }
                }
                // The fixed 3 and true are passed through unchanged, and userTotalEarnings fills
                // both text arguments.
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type,
                    3,
                    peek.product_icon,
                    peek.title,
                    userTotalEarnings.toString(),
                    userTotalEarnings.toString(),
                    true,
                    RewardTaskDialogCallback(this, peek, userTotalEarnings, withdrawableUserIncome, needMissionAmount, type1TopTitle, type1BottomTitle)
                )
            } else {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }
    }

    /**
     * The superclass handles the error first, then the same toast as the empty cases is shown.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
    }
}
