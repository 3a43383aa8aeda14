/*
 * Turns a task list response into one randomly chosen task that the user is not attending, and
 * opens OperationGetTaskDialog for it. If there is no such task, it shows a toast instead. The
 * type chosen at construction decides how the prices, price difference, reward title and tag are
 * built from the fragment's amount and the task's first-trial income. These values are then handed
 * to SecondTaskDialogCallback.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

class RandomTaskSubscriber(fragment: OperationHomeSkin8Fragment, type: Int) :
        BaseObserver<DyTaskData>() {
    var fragment: OperationHomeSkin8Fragment
    var type: Int
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            var data_new: MutableList<DyTaskData.BusData> = ArrayList()
            for (i in t.data.indices) {
                // Only tasks whose attending is 0 become candidates; if every task has another
                // value, the list stays empty and the toast below is shown.
                if (t.data[i].attending == 0) {
                    data_new.add(t.data[i])
                }
            }
            if (data_new.isNotEmpty()) {
                // Picks a uniformly random index in 0 until size, so three candidates give 0, 1 or
                // 2.
                var data: DyTaskData.BusData = data_new[(0 until data_new.size).random()]
                // Dismisses any dialog already held in the shared OperationGetTaskDialog.dialog
                // before a new one is opened.
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                var price1 = ""
                var price2 = ""
                var priceDiff = ""
                var rewardTitle = ""
                var rewardTag = ""
                // Any type other than 0, 1, 3 or 4 leaves all five strings empty.
                when (type) {
                    0 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        // Both prices are the same income, so the difference is zero; for example,
                        // "1.50" minus "1.50" gives "0.00".
                        priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                    1 -> {
                        price1 = fragment.amount
                        price2 = data.first_trial.member_income_desc
                        priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        rewardTitle = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        rewardTag = "新用户补贴"
                    }
                    3 -> {
                        // price1 becomes the amount plus the task income, for example 0.30 + 1.20
                        // = 1.50, while priceDiff is the amount itself; a non-numeric amount or
                        // income makes BigDecimal throw NumberFormatException.
                        price1 = BigDecimal(fragment.amount).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                        price2 = data.first_trial.member_income_desc
                        priceDiff = fragment.amount
                        rewardTitle = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        rewardTag = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                    }
                    4 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                }
                OperationGetTaskDialog.show(fragment.requireContext(), type, 3, data.product_icon, data.title, price1, price1, true, SecondTaskDialogCallback(this, data, price1, price2, priceDiff, rewardTitle, rewardTag))
            } else {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }
    }

    /**
     * Errors are passed to BaseObserver's handling first, and then the same no-task toast is
     * shown.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
    }

    init {
        this.fragment =fragment
        this.type = type
    }
}
