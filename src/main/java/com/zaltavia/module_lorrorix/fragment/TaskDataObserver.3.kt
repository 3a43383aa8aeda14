/*
 * Picks a random task the user is not attending from a DyTaskData response and shows it in
 * OperationGetTaskDialog, with amounts computed for taskType. From that dialog, acquire either
 * jumps to the task's ad page through DyAdApi (types 0 and 4) or opens YwCplTaskTipsDialog with
 * the computed amounts. Exchange asks the fragment for another recommendation. Each dialog is
 * reached through a shared dialog reference, so one already showing is dismissed before the next
 * is shown. An empty list, no unattended task, or a request error all end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

/**
 * fragment supplies the Context, the page tag used as an amount, and loadRecommendAlt; taskType
 * chooses the amount rules and the acquire path.
 */
class TaskDataObserver(private val fragment: OperationHomeSkin3Fragment, private val taskType: Int) :
    BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Only tasks with attending == 0 are offered; if every task is attended, the else
            // branch below shows the toast.
            var dyTask = t.data.filter {
                it.attending == 0
            }
            if (dyTask.isNotEmpty()) {
                // random() throws on an empty list, which the check above rules out.
                var busData = dyTask.random()
                OperationGetTaskDialog.apply {
                    // Closes any task dialog still showing from an earlier response before show
                    // opens the next one.
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                    // A taskType other than 0, 1, 3 or 4 leaves all five strings empty, so the
                    // tips dialog would get empty text.
                    var amount = ""
                    var bottomBtnText = ""
                    var taskTitle = ""
                    var taskDes = ""
                    var addMoney = ""
                    when (taskType) {
                        0, 4 -> {
                            amount = busData.first_trial.member_income_desc
                            bottomBtnText =  busData.first_trial.member_income_desc
                            addMoney = BigDecimal(amount).subtract(BigDecimal(bottomBtnText)).toString()
                        }
                        1 -> {
                            // Type 1: amount is the page tag and addMoney is the tag minus the
                            // task income, so tag "1.00" with income "0.30" gives "0.70"; both
                            // must parse as decimals or BigDecimal throws NumberFormatException.
                            amount = fragment.getPageTag()
                            bottomBtnText = busData.first_trial.member_income_desc
                            addMoney =
                                BigDecimal(amount).subtract(BigDecimal(bottomBtnText)).toString()
                            taskTitle = "今日${ReplaceLetterUtils.replaceText("jl_j") }${ReplaceLetterUtils.replaceText("jl_l")}"
                            taskDes = "新用户补贴"
                        }
                        3 -> {
                            // Type 3 runs the other way: amount is the tag plus the income and
                            // addMoney is the tag itself, so "0.50" and "0.30" give amount "0.80".
                            amount =
                                BigDecimal(fragment.getPageTag()).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                            bottomBtnText = busData.first_trial.member_income_desc
                            addMoney = fragment.getPageTag()
                            taskTitle =
                                "${ReplaceLetterUtils.replaceText("rw_r") }${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j") }${ReplaceLetterUtils.replaceText("jl_l")}"
                            taskDes = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j") }${ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                    }
                    show(fragment.requireContext(), taskType,3,
                        busData.product_icon,busData.title, amount, amount, true,
                        object : OperationGetTaskDialog.OnClick {
                            override fun acquire() {
                                // Types 0 and 4 close the task dialog and pass the TokenManager
                                // user id and the task's advert_id to DyAdApi.
                                if (taskType == 0 || taskType == 4) {
                                    OperationGetTaskDialog.apply {
                                        if (dialog != null && dialog!!.isShowing) {
                                            dialog?.dismiss()
                                        }
                                    }
                                    DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(),TokenManager.getUseID().toString(),busData.advert_id)
                                } else {
                                    // Other types replace any showing tips dialog with one built
                                    // from the amounts computed above.
                                    YwCplTaskTipsDialog.apply {
                                        if (dialog != null && dialog!!.isShowing) {
                                            dialog?.dismiss()
                                        }
                                    }
                                    YwCplTaskTipsDialog.show(
                                        fragment.requireContext(),
                                        amount.toString() as String,
                                        bottomBtnText,
                                        addMoney.toString(),
                                        taskTitle,
                                        taskDes,
                                        object : YwCplTaskTipsDialog.OnClick {
                                            override fun acquire(isShowBottomBtn: Boolean) {
                                                // Only a confirmation with the bottom button shown
                                                // loads another recommendation.
                                                if (isShowBottomBtn) {
                                                    fragment.loadRecommendAlt(taskType)
                                                }
                                            }

                                        })
                                }
                            }

                            // Closes the task dialog first, then requests a fresh recommendation
                            // of the same type.
                            override fun exchange() {
                                OperationGetTaskDialog.apply {
                                    if (dialog != null && dialog!!.isShowing) {
                                        dialog?.dismiss()
                                    }
                                }
                                fragment.loadRecommendAlt(taskType)
                            }
                        })
                }
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Runs BaseObserver's own onError before showing the same toast as for an empty list.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
