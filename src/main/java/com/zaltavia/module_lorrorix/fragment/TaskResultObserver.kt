/*
 * Handles a task list response by either resuming tasks already marked attending or offering a new
 * one. If any task has attending 1, onNext shows OperationGetTaskIngDialog1 with a
 * TaskIngDialogClick built from this observer and those tasks. Otherwise it picks any task at
 * random, builds the same type-based amount strings as TaskPickObserver, and shows
 * OperationGetTaskDialog with a TaskDialogClick holding them. An empty list or a request error
 * shows a toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import java.math.BigDecimal

class TaskResultObserver(
    private val fragment: OperationHome2Fragment,
    private val type: Int
) : BaseObserver<DyTaskData>() {

    public override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Tasks with attending 1 take priority; if any exist, no new task is offered.
            val busData = t.data.filter { it.attending == 1 }//过滤数据
            if (busData.isNotEmpty()) {
                //领取中
                if (OperationGetTaskIngDialog1.getDialog() != null && OperationGetTaskIngDialog1.getDialog()?.isShowing == true) {
                    // Closes an in-progress dialog still open, so only one is shown.
                    OperationGetTaskIngDialog1.getDialog()?.dismiss()
                }
                OperationGetTaskIngDialog1.show(
                    fragment.requireContext(),
                    TaskIngDialogClick(this, busData)
                )
            } else {
                // No task has attending 1 here, so the pick comes from the whole unfiltered list;
                // that list is non-empty, so random() cannot throw.
                val data1 = t.data.random()//随机取一条数据
                val oldMember_income_desc: String
                val newMember_income_desc: String
                val member_income_desc: String
                val strBottom: String
                val strTopRight: String
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing == true) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }

                // Same formulas as TaskPickObserver: types 0 and 4 give a zero difference, type 1
                // gives last minus task amount, and type 3 gives last plus task amount;
                // non-numeric amounts make BigDecimal throw.
                if (type == 0 || type == 4) {
                    oldMember_income_desc = data1.first_trial.member_income_desc
                    newMember_income_desc = data1.first_trial.member_income_desc
                    member_income_desc = (BigDecimal(oldMember_income_desc)
                        .subtract(BigDecimal(newMember_income_desc))
                        .toString())
                    strBottom = ""
                    strTopRight = ""
                } else if (type == 1) {
                    oldMember_income_desc = OperationHome2Fragment.getLastAmount(fragment)
                    newMember_income_desc = data1.first_trial.member_income_desc
                    member_income_desc = (BigDecimal(oldMember_income_desc)
                        .subtract(BigDecimal(newMember_income_desc))
                        .toString())
                    strBottom =
                        "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    strTopRight = "新用户补贴"
                } else if (type == 3) {
                    oldMember_income_desc = BigDecimal(OperationHome2Fragment.getLastAmount(fragment))
                        .add(BigDecimal(data1.first_trial.member_income_desc))
                        .toString()
                    newMember_income_desc = data1.first_trial.member_income_desc
                    member_income_desc = OperationHome2Fragment.getLastAmount(fragment)
                    strBottom = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    strTopRight = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                } else {
                    // Other types use empty strings and skip parsing entirely.
                    oldMember_income_desc = ""
                    newMember_income_desc = ""
                    member_income_desc = ""
                    strBottom = ""
                    strTopRight = ""
                }
                val randomStyle = 3

                // TaskDialogClick gets this observer, the chosen task and all five strings, so its
                // click actions use values fixed when this response arrived.
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type,
                    randomStyle,
                    data1.product_icon,
                    data1.title,
                    oldMember_income_desc,
                    oldMember_income_desc,
                    true,
                    TaskDialogClick(
                        this,
                        data1,
                        oldMember_income_desc,
                        newMember_income_desc,
                        member_income_desc,
                        strBottom,
                        strTopRight
                    )
                )
            }

        } else {
            // Reached when the response list is empty.
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    public override fun onError(e: Throwable) {
        // Base error handling runs before the toast.
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

}
