/*
 * Handles a task-list response by offering a task whose attending flag is 0. It picks one such
 * task at random, derives front, behind and difference money strings from the type, and shows the
 * get-task dialog. That dialog is wired to a TaskDialogClickHandler that holds this observer. The
 * handler reads type and fragment back from this object, so both stay public. An empty list, a
 * list with no such task, or an error all show the same "none available, come back later" toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

/**
 * TaskDialogClickHandler reads type again later to choose between a direct jump and the tips
 * dialog.
 */
internal class IdleTaskObserver(val fragment: RechargeMain2Fragment, val type: Int) :
    BaseObserver<DyTaskData>() {

    override fun onNext(dyTaskData: DyTaskData) {
        if (dyTaskData.data.isNotEmpty()) {
            // Only tasks with attending == 0 are eligible; unlike AttendingTaskObserver, attended
            // tasks never get a dialog here.
            val processDataList = dyTaskData.data.filter { it.attending == 0 }
            if (processDataList.isNotEmpty()) {
                // random() cannot throw here, because the filtered list was just checked to be
                // non-empty.
                val data = processDataList.random()
                var frontYangMoney = ""
                var behindYangMoney = ""
                var differenceMoney = ""
                var content = ""
                var desc = ""
                // Close a get-task dialog that is still showing, so only one is open.
                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }
                // Types 0 and 4 give difference 0. Type 1 gives amountText minus income ("5.00"
                // minus "2.00" is "3.00"). Type 3 gives front as amountText plus income ("1.5"
                // plus "2" is "3.5"), with difference equal to amountText. Other types leave every
                // string empty.
                when (type) {
                    0 -> {
                        frontYangMoney = data.first_trial.member_income_desc
                        behindYangMoney = data.first_trial.member_income_desc
                        val front = BigDecimal(frontYangMoney)
                        val behindMoney = BigDecimal(behindYangMoney)
                        differenceMoney = front.subtract(behindMoney).toString()
                    }
                    1 -> {
                        // This is the only branch where the difference can be negative, which
                        // happens when amountText is smaller than the income.
                        frontYangMoney = fragment.amountText
                        behindYangMoney = data.first_trial.member_income_desc
                        val front = BigDecimal(frontYangMoney)
                        val behindMoney = BigDecimal(behindYangMoney)
                        differenceMoney = front.subtract(behindMoney).toString()
                        content =
                            "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )}"
                        desc = "新用户补贴"
                    }
                    3 -> {
                        // A non-numeric amountText or income makes these BigDecimal constructors
                        // throw NumberFormatException, which escapes onNext.
                        frontYangMoney = BigDecimal(fragment.amountText).add(
                            BigDecimal(
                                data.first_trial.member_income_desc
                            )
                        ).toString()
                        behindYangMoney = data.first_trial.member_income_desc
                        differenceMoney = fragment.amountText
                        content =
                            "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                                "rw_w"
                            )}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )}"
                        desc =
                            "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )}"
                    }
                    4 -> {
                        frontYangMoney = data.first_trial.member_income_desc
                        behindYangMoney = data.first_trial.member_income_desc
                        val front = BigDecimal(frontYangMoney)
                        val behindMoney = BigDecimal(behindYangMoney)
                        differenceMoney = front.subtract(behindMoney).toString()
                    }
                }
                // This observer is passed into the handler so a later click can reach the fragment
                // and the type.
                OperationGetTaskDialog.show(
                    fragment.requireContext(), type, 3, data.product_icon,
                    data.title, frontYangMoney, frontYangMoney, true,
                    TaskDialogClickHandler(
                        this,
                        data,
                        frontYangMoney,
                        behindYangMoney,
                        differenceMoney,
                        content,
                        desc
                    )
                )
            } else {
                // Every task in the list is already attended, so there is nothing to offer.
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(exception: Throwable) {
        // BaseObserver's error handling runs first, then the same toast as for an empty list.
        super.onError(exception)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
