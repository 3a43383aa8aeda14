package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

import com.zaltavia.frame.common.observer.BaseObserver

import java.math.BigDecimal

/**
 * Handles a task list for one type. It shows in-progress tasks if there are any, otherwise it
 * offers one random task.
 */
class TaskDataObserver(val fragment: OperationHomeSkin7Fragment, val type: Int) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        // An empty list and a failed request both end in the same toast.
        if (t.data.isNotEmpty()) {
            val listTaskIng = mutableListOf<DyTaskData.BusData>()
            for (item in t.data) {
                // Tasks with attending == 1 take priority over offering a new one.
                if (item.attending == 1) {
                    listTaskIng.add(item)
                }
            }
            if (listTaskIng.isNotEmpty()) {
                if (OperationGetTaskIngDialog1.dialog != null && OperationGetTaskIngDialog1.dialog!!.isShowing) {
                    OperationGetTaskIngDialog1.dialog?.dismiss()
                }
                OperationGetTaskIngDialog1.show(fragment.requireContext(), ListDialogCallback(this, listTaskIng))
            } else {
                // t.data is non-empty here, so the range has at least one index and random()
                // cannot throw.
                var data = t.data[(0 until t.data.size).random()]
                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                var price1 = ""
                var price2 = ""
                var diff = ""
                var label1 = ""
                var label2 = ""
                // Any other type leaves all five strings empty.
                when (type) {
                    3 -> {
                        // getKeyword must return a decimal string or BigDecimal throws
                        // NumberFormatException. For example, "2" plus "0.5" gives "2.5".
                        price1 = BigDecimal(OperationHomeSkin7Fragment.getKeyword(fragment)).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                        price2 = data.first_trial.member_income_desc
                        diff = OperationHomeSkin7Fragment.getKeyword(fragment)
                        label1 = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        label2 = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                    }
                    1 -> {
                        price1 = OperationHomeSkin7Fragment.getKeyword(fragment)
                        price2 = data.first_trial.member_income_desc
                        // For example, keyword "3" minus income "0.5" gives "2.5". A negative
                        // result is kept as is.
                        diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        label1 = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        label2 = "新用户补贴"
                    }
                    4 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        // Both prices hold the same value, so diff is always zero with that scale.
                        // For example, "1.50" gives "0.00".
                        diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                    0 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                }
                OperationGetTaskDialog.show(fragment.requireContext(), type, 3, data.product_icon, data.title, price1.toString(), price1.toString(), true, TaskDialogCallback(this, data, price1, price2, diff, label1, label2))
            }
        } else {
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
    }
}
