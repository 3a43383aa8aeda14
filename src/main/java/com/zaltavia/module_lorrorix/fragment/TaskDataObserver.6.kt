/*
 * Receives the task list for RechargeMain3Fragment, picks one unclaimed task at random and shows
 * it in OperationGetTaskDialog, closing any copy already showing. The taskType passed in decides
 * how the shown amount is built from the fragment's amount text and the task's member_income_desc.
 * An empty list, a list with nothing unclaimed and an error all end in the same come-back-later
 * toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import java.math.BigDecimal

/**
 * 回调数据观察者
 */
class TaskDataObserver(private val fragment: RechargeMain3Fragment, private val taskType: Int) : BaseObserver<DyTaskData>() {

    override fun onNext(t: DyTaskData) {
        if (t.data.isEmpty()) {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            return
        }

        val taskDataList = t.data.filter { data ->// 未领取的任务
            data.attending == 0
        }

        // Every task has attending other than 0, so none is left to offer.
        if (taskDataList.isEmpty()) {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            return
        }

        // The list is non-empty here, so random() over 0 until size cannot fail on an empty range.
        val taskData = taskDataList[(0 until taskDataList.size).random()]

        with(OperationGetTaskDialog) {
            val shownDialog = getDialog()
            // An already showing dialog is closed before show opens a new one.
            if (shownDialog != null && shownDialog.isShowing) {
                getDialog()?.dismiss()
            }
            var upAmount = ""
            var downAmount = ""
            var rewardAmount = ""
            var rewardDescribe = ""
            var withdrawDescribe = ""

            // Task types other than 1, 0, 4 and 3 leave every amount empty.
            when (taskType) {
                1 -> {
                    upAmount = RechargeMain3Fragment.getAmountText(fragment)
                    downAmount = taskData.first_trial.member_income_desc
                    rewardAmount = BigDecimal(upAmount).subtract(BigDecimal(downAmount)).toString()
                    rewardDescribe = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    withdrawDescribe = "新用户补贴"
                }
                0, 4 -> {
                    upAmount = taskData.first_trial.member_income_desc
                    downAmount = taskData.first_trial.member_income_desc
                    rewardAmount = BigDecimal(upAmount).subtract(BigDecimal(downAmount)).toString()
                }
                3 -> {
                    // BigDecimal throws NumberFormatException if either string is not a number;
                    // for example, amount text 2.00 plus income 0.50 gives 2.50.
                    upAmount = BigDecimal(RechargeMain3Fragment.getAmountText(fragment)).add(BigDecimal(taskData.first_trial.member_income_desc)).toString()
                    downAmount = taskData.first_trial.member_income_desc
                    rewardAmount = RechargeMain3Fragment.getAmountText(fragment)
                    rewardDescribe = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    withdrawDescribe = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                }
            }

            // upAmount fills both amount arguments, and the callback's three methods are empty, so
            // dialog buttons trigger nothing from this observer.
            show(fragment.requireContext(), taskType, 3, taskData.product_icon, taskData.title, upAmount, upAmount, true, object : RewardDialogCallback {
                override fun onAcquireAward() {

                }

                override fun onAcquireMultipleAward() {

                }

                override fun shareApplet() {

                }
            })
        }
    }

    override fun onError(e: Throwable) {
        // The base error handling runs first, then the same toast as for an empty list.
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
