/*
 * Receives a task list, picks one random task the user has not joined (attending == 0) and shows
 * it in the get-task dialog, with reward amounts computed per type. The type decides how the shown
 * money, the base commission and the extra share are derived; types 1 and 3 use the fragment's
 * keyword value. The dialog gets a TaskDialogClickListener built from this observer, so its
 * buttons can read fragment and type. An empty list, no unjoined tasks, or a request error all end
 * in the same no-tasks toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

class TaskDialogObserver(val fragment: OperationHomeSkin2Fragment, val type: Int) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            val data = t.data
            // Only tasks with attending 0 are candidates; if none remain, the else branch below
            // shows the toast.
            val tmpList = mutableListOf<DyTaskData.BusData>()
            for (value in data) {
                if (value.attending == 0) {
                    tmpList.add(value)
                }
            }
            if (tmpList.isNotEmpty()) {
                // tmpList is non-empty here, so random() always finds an index.
                val index = tmpList.indices.random()
                val busData = tmpList[index]

                // 先关闭上次打开的dialog
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }

                // These stay empty for a type other than 0, 1, 3 or 4, so the dialog then shows
                // empty amounts and labels.
                var money = ""
                var currentCommissionShareStr = ""
                var addShareStr = ""
                var str1 = ""
                var str2 = ""
                when (type) {
                    0 -> {
                        money = busData.first_trial.member_income_desc
                        currentCommissionShareStr = busData.first_trial.member_income_desc
                        // money and the base are the same string, so the extra is that value minus
                        // itself, e.g. "5.00" minus "5.00" gives "0.00"; BigDecimal throws if the
                        // text is not numeric.
                        addShareStr = BigDecimal(money).subtract(BigDecimal(currentCommissionShareStr)).toString()
                    }
                    1 -> {
                        money = OperationHomeSkin2Fragment.getKeyword(fragment)
                        currentCommissionShareStr = busData.first_trial.member_income_desc
                        // The extra is the keyword amount minus the task's own income, e.g.
                        // keyword "8" and income "5.5" give "2.5".
                        addShareStr = BigDecimal(money).subtract(BigDecimal(currentCommissionShareStr)).toString()
                        str1 = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        str2 = "新用户补贴"
                    }
                    3 -> {
                        // Here money is the sum instead, e.g. keyword "2" plus income "5.5" gives
                        // "7.5", and the extra share is the keyword itself.
                        money = BigDecimal(OperationHomeSkin2Fragment.getKeyword(fragment)).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        currentCommissionShareStr = busData.first_trial.member_income_desc
                        addShareStr = OperationHomeSkin2Fragment.getKeyword(fragment)
                        str1 = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        str2 = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                    }
                    4 -> {
                        money = busData.first_trial.member_income_desc
                        currentCommissionShareStr = busData.first_trial.member_income_desc
                        addShareStr = BigDecimal(money).subtract(BigDecimal(currentCommissionShareStr)).toString()
                    }
                }
                // money is passed twice. The three derived strings and both labels go into the
                // click listener, which hands them on to the tips dialog.
                OperationGetTaskDialog.show(fragment.requireContext(), type, 3, busData.product_icon, busData.title, money, money, true, TaskDialogClickListener(this, busData, money, currentCommissionShareStr, addShareStr, str1, str2))
            } else {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }
    }

    /**
     * Runs the base error handling first, then shows the same toast as an empty result.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
    }

}
