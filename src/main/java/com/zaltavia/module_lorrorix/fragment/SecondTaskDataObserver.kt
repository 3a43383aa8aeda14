/*
 * Handles a task-list response for the home fragment. It picks one random task the user is not
 * attending, computes amounts and titles for the given task type, and shows the get-task dialog.
 * Tapping acquire puts the chosen task and those values into a Bundle and launches
 * OperationCashPackageReceiveActivity. An empty list, a list with no unattended task, or an error
 * all end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Bundle
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import java.math.BigDecimal

/**
 * Only task types 0, 1, 3 and 4 set amounts. Any other value leaves all five strings empty.
 */
class SecondTaskDataObserver(private val fragment: OperationHomeSkin7Fragment, private val taskType: Int) : BaseObserver<DyTaskData>() {
    override fun onNext(data: DyTaskData) {
        if (data.data.isNotEmpty()) {
            // Keeps only tasks whose attending is 0.
            val list = data.data.filter { busData -> busData.attending == 0 }
            if (list.isNotEmpty()) {
                // Picks a random index from 0 to size minus one. The list is known to be non-empty
                // here.
                val busData = list[(0 until list.size).random()]
                // Closes any earlier get-task dialog so the new one does not stack on top of it.
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                // The empty defaults stay for the titles in types 0 and 4.
                var moneyAmount = ""
                var adPopupAmount = ""
                var differencePrice = ""
                var oldUserTitle = ""
                var adPopupTitle = ""
                when (taskType) {
                    // Both amounts are the task's income, so the difference is always zero. For
                    // example, "1.50" minus "1.50" gives "0.00". Both strings must parse as
                    // decimals, or BigDecimal throws.
                    0 -> {
                        moneyAmount = busData.first_trial.member_income_desc
                        adPopupAmount = busData.first_trial.member_income_desc
                        differencePrice = BigDecimal(moneyAmount).subtract(BigDecimal(adPopupAmount)).toString()
                    }
                    // The fragment amount is the total, and the difference is that total minus the
                    // task income. For example, "5" minus "1.5" gives "3.5".
                    1 -> {
                        moneyAmount = fragment.amount
                        adPopupAmount = busData.first_trial.member_income_desc
                        differencePrice = BigDecimal(moneyAmount).subtract(BigDecimal(adPopupAmount)).toString()
                        oldUserTitle = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        adPopupTitle = "新用户补贴"
                    }
                    // The total is the fragment amount plus the task income, and the difference is
                    // the fragment amount itself. For example, "2" plus "1.5" gives "3.5", with a
                    // difference of "2".
                    3 -> {
                        moneyAmount = BigDecimal(fragment.amount).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        adPopupAmount = busData.first_trial.member_income_desc
                        differencePrice = fragment.amount
                        oldUserTitle = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        adPopupTitle = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        moneyAmount = busData.first_trial.member_income_desc
                        adPopupAmount = busData.first_trial.member_income_desc
                        differencePrice = BigDecimal(moneyAmount).subtract(BigDecimal(adPopupAmount)).toString()
                    }
                }
                // moneyAmount is passed for both amount arguments, and 3 and true are passed as
                // they stand.
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    taskType,
                    3,
                    busData.product_icon,
                    busData.title,
                    moneyAmount.toString(),
                    moneyAmount.toString(), true, object : OperationGetTaskDialog.OnClick {
                        // Runs later, so it reads the values computed above. The task goes in as
                        // Serializable and the rest as strings under fixed keys.
                        override fun acquire() {
                            val bundle = Bundle().apply {
                                putSerializable("BUNDLE_TASK_DATA", busData)
                                putInt("BUNDLE_FIND_YR_RECEIVE_TASK_TYPE", taskType)
                                putString("BUNDLE_FIND_YR_RECEIVE_AWARD_PRICE", moneyAmount)
                                putString("BUNDLE_FIND_YR_GIVE_AWARD_PRICE", adPopupAmount)
                                putString("BUNDLE_FIND_YR_GIVE_TASK_PRICE", differencePrice)
                                putString("BUNDLE_FIND_YR_GIVE_AWARD_UNLOCK_TITLE", oldUserTitle)
                                putString("BUNDLE_FIND_YR_RECEIVE_POPUP_TITLE", adPopupTitle)
                            }
                            OperationCashPackageReceiveActivity.launch(bundle)
                        }
                    }
                )
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Calls the base handler first, then shows the same "no tasks" toast used for empty results.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

}
