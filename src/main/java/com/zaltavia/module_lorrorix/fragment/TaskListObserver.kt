/*
 * Receives the task list response for one taskType and decides which dialog the fragment shows. If
 * any task has attending equal to 1, those tasks go to the in-progress dialog through
 * IngDialogCallback. Otherwise one task is picked at random, its prices and labels are worked out
 * from taskType, and the offer dialog opens with a TaskDialogCallback holding the same values. An
 * empty list or a failed request shows a toast instead.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

import com.zaltavia.frame.common.observer.BaseObserver

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

/**
 * fragment supplies the context, amount and reload methods; taskType selects the pricing case
 * below and decides what the callbacks do on acquire.
 */
class TaskListObserver(val fragment: OperationHomeSkin10Fragment, val taskType: Int) :
    BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Only tasks with attending == 1 count as in progress; any other value leads to the
            // random pick.
            val list = t.data.filter {
                it.attending == 1
            }
            if (list.isNotEmpty()) {
                //有做过的任务
                OperationGetTaskIngDialog1.getDialog()?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                OperationGetTaskIngDialog1.show(
                    fragment.requireContext(),
                    IngDialogCallback(this, list)
                )
            } else {
                //没做过的任务
                val i = (0 until t.data.size).random()
                val busData = t.data[i]
                OperationGetTaskDialog.getDialog()?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }

                // Each value starts as an empty string, and it stays empty for any taskType
                // without a branch below, such as 2.
                val price1 = Ref.ObjectRef<String>()
                price1.element = ""
                val price2 = Ref.ObjectRef<String>()
                price2.element = ""
                val difference = Ref.ObjectRef<String>()
                difference.element = ""
                val label1 = Ref.ObjectRef<String>()
                label1.element = ""
                val label2 = Ref.ObjectRef<String>()
                label2.element = ""
                // BigDecimal parsing throws NumberFormatException unless amount and
                // member_income_desc are plain decimal strings.
                when (taskType) {
                    0 -> {
                        price1.element =
                            busData.first_trial.member_income_desc
                        price2.element =
                            busData.first_trial.member_income_desc
                        // price1 and price2 hold the same string, so the difference is zero; for
                        // example, "1.50" minus "1.50" gives "0.00".
                        difference.element =
                            BigDecimal(price1.element).subtract(BigDecimal(price2.element)).toString()
                    }
                    1 -> {
                        price1.element = fragment.amount
                        price2.element =
                            busData.first_trial.member_income_desc
                        // With an amount of "2.00" and a task income of "0.50", the difference is
                        // "1.50".
                        difference.element =
                            BigDecimal(price1.element).subtract(BigDecimal(price2.element)).toString()
                        label1.element =
                            "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        label2.element = "新用户补贴"
                    }

                    3 -> {
                        // The shown total is the amount plus the task income, so "0.5" plus "1.2"
                        // gives "1.7", and the difference is the amount itself.
                        price1.element = (BigDecimal(fragment.amount).add(
                            BigDecimal(busData.first_trial.member_income_desc)
                        )).toString()
                        price2.element =
                            busData.first_trial.member_income_desc
                        difference.element = fragment.amount
                        label1.element = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        label2.element =
                            "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        price1.element =
                            busData.first_trial.member_income_desc
                        price2.element =
                            busData.first_trial.member_income_desc
                        difference.element =
                            BigDecimal(price1.element).subtract(BigDecimal(price2.element)).toString()

                    }
                }
                // The callback gets these same Ref objects, so its acquire passes these values on
                // to the tips dialog.
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    taskType,
                    3,
                    busData.product_icon,
                    busData.title,
                    price1.element.toString(),
                    price1.element.toString(),
                    true,
                    TaskDialogCallback(this, busData, price1, price2, difference, label1, label2)
                )
            }
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")

        }
    }

    /**
     * Keeps the base class's error handling, then shows the same toast as for an empty list.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")

    }
}
