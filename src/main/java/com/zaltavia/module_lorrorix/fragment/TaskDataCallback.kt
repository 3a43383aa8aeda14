/*
 * Receives the task list for RechargeMainFragment and picks one random task whose attending is 0.
 * It then opens OperationGetTaskDialog with amount strings computed according to type. An empty
 * list, a list with no unattended task and an error all show the same toast. The chosen task and
 * the computed strings go into a RetryTaskDialogCallback that also holds this observer.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

class TaskDataCallback(val fragment: RechargeMainFragment, val type: Int) :
    BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Only tasks the user has not joined yet
            val data = t.data.filter { it.attending == 0 }
            if (data.isNotEmpty()) {
                // random() on the index range needs a non-empty list, which the check above
                // ensures; an empty range would throw.
                val busData = data[data.indices.random()]
                // Any task dialog still showing is dismissed first, so only one is on screen.
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                var cashNum = ""
                var coinNum = ""
                var valueNum = ""
                var text1Docule = ""
                var text2Docule = ""
                // Types other than 0, 1, 3 and 4 leave all five strings empty, and the dialog then
                // receives empty amounts.
                when (type) {
                    0 -> {
                        cashNum = busData.first_trial.member_income_desc
                        coinNum = busData.first_trial.member_income_desc
                        // cashNum and coinNum are the same value, so valueNum is zero at their
                        // scale; for example "1.50" minus "1.50" gives "0.00". A non-numeric
                        // income string makes BigDecimal throw.
                        valueNum = BigDecimal(cashNum).subtract(BigDecimal(coinNum)).toString()
                    }

                    1 -> {//新用户补贴
                        // valueNum is the keyword minus the task income; for example, keyword
                        // "2.00" and income "0.50" give "1.50".
                        cashNum = RechargeMainFragment.getKeyword(fragment)
                        coinNum = busData.first_trial.member_income_desc
                        valueNum = BigDecimal(cashNum).subtract(BigDecimal(coinNum)).toString()
                        text1Docule = "今日" + ReplaceLetterUtils.replaceText("jl_j") +
                                ReplaceLetterUtils.replaceText("jl_l")
                        text2Docule = "新用户补贴"
                    }

                    3 -> {
                        // Type 3 adds instead: keyword "2.00" and income "0.50" give cashNum
                        // "2.50", while valueNum is the keyword itself.
                        cashNum = BigDecimal(RechargeMainFragment.getKeyword(fragment)).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        coinNum = busData.first_trial.member_income_desc
                        valueNum = RechargeMainFragment.getKeyword(fragment)
                        text1Docule = ReplaceLetterUtils.replaceText("rw_r") +
                                ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText(
                            "jl_j"
                        ) +
                                ReplaceLetterUtils.replaceText("jl_l")
                        text2Docule = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") +
                                ReplaceLetterUtils.replaceText("jl_l")
                    }

                    // Same arithmetic as type 0, so valueNum is again zero at the income's scale.
                    4 -> {
                        cashNum = busData.first_trial.member_income_desc
                        coinNum = busData.first_trial.member_income_desc
                        valueNum = BigDecimal(cashNum).subtract(BigDecimal(coinNum)).toString()
                    }
                }
                // Both amount arguments receive cashNum. coinNum, valueNum and the two texts reach
                // only RetryTaskDialogCallback.
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type,
                    3,
                    busData.product_icon,
                    busData.title, cashNum.toString(), cashNum.toString(), true,
                    RetryTaskDialogCallback(
                        this,
                        busData,
                        cashNum,
                        coinNum,
                        valueNum,
                        text1Docule,
                        text2Docule
                    )
                )
            } else {
                // Reached when every task has a nonzero attending value.
                ToastUtil.showToast(
                    "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                        "rw_w"
                    ) + "，请稍后再来"
                )
            }
        } else {
            ToastUtil.showToast(
                "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                ) + "，请稍后再来"
            )
        }
    }

    /**
     * After BaseObserver's own error handling, the same toast is shown as for an empty list.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast(
            "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                "rw_w"
            ) + "，请稍后再来"
        )
    }
}
