/*
 * Turns a task-list response into a task offer dialog. onNext keeps only entries whose attending
 * is 0, picks one at random, and shows OperationGetTaskDialog with price text worked out from the
 * constructor's type. The offer's acquire click then opens a follow-up dialog, chosen by the same
 * type, in the host fragment's child fragment manager. An empty response, a list with no
 * attending-0 entry, or an error all end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import android.app.Dialog
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OfficialDoubleCardAwardDialog2
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationTaskDetailDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

/**
 * type selects both the price arithmetic and the follow-up dialog; only 0, 1, 3 and 4 are handled,
 * and any other value leaves every text empty and makes the acquire click open nothing.
 */
class RandomTaskDialogObserver(private val operationHomeSkinFragment:OperationHomeSkinFragment,private val type: Int) : BaseObserver<DyTaskData>(){

    override fun onNext(data: DyTaskData) {
        if (data.data.isNotEmpty()) {
            val avaliableStackArTasks = mutableListOf<DyTaskData.BusData>()
            for (item in data.data) {
                // Entries with any attending value other than 0 are skipped.
                if (item.attending == 0) {
                    avaliableStackArTasks.add(item)
                }
            }
            if (avaliableStackArTasks.isNotEmpty()) {
                // The range is never empty here, since the list was checked just above; each
                // available task is equally likely.
                val task = avaliableStackArTasks[(0 until avaliableStackArTasks.size).random()]
                // An offer still showing from an earlier call is dismissed before the new one is
                // shown.
                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                // These stay empty for any unhandled type; the acquire callback reads whatever the
                // when below leaves in them.
                var originPrice = ""
                var discountPrice = ""
                var diffPrice = ""
                var doubleStackArCodeText = ""
                var doubleOpenCardCodeText = ""
                when (type) {
                    0 -> {
                        // Origin and discount are the same income string, so the difference is
                        // zero at that string's scale, e.g. "2.50" gives "0.00"; a non-numeric
                        // income string makes BigDecimal throw.
                        originPrice = task.first_trial.member_income_desc
                        discountPrice = task.first_trial.member_income_desc
                        diffPrice = BigDecimal(originPrice).subtract(
                            BigDecimal(discountPrice)
                        ).toString()
                    }
                    1 -> {
                        // The difference is code minus income, e.g. code "5" and income "2" give
                        // "3"; both strings must parse as BigDecimal.
                        originPrice = OperationHomeSkinFragment.getCode(operationHomeSkinFragment)
                        discountPrice = task.first_trial.member_income_desc
                        diffPrice = BigDecimal(originPrice).subtract(
                            BigDecimal(discountPrice)
                        ).toString()
                        doubleStackArCodeText =
                            "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        doubleOpenCardCodeText = "新用户补贴"
                    }
                    3 -> {
                        // Here the origin is code plus income, e.g. "5" and "2" give "7", while
                        // the difference is the code itself.
                        originPrice = BigDecimal(OperationHomeSkinFragment.getCode(operationHomeSkinFragment)).add(
                            BigDecimal(task.first_trial.member_income_desc)
                        ).toString()
                        discountPrice = task.first_trial.member_income_desc
                        diffPrice = OperationHomeSkinFragment.getCode(operationHomeSkinFragment)
                        doubleStackArCodeText =
                            ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                "rw_w"
                            ) + ReplaceLetterUtils.replaceText(
                                "jl_j"
                            ) + ReplaceLetterUtils.replaceText("jl_l")
                        doubleOpenCardCodeText =
                            "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                    }
                    4 -> {
                        originPrice = task.first_trial.member_income_desc
                        discountPrice = task.first_trial.member_income_desc
                        diffPrice = BigDecimal(originPrice).subtract(
                            BigDecimal(discountPrice)
                        ).toString()
                    }
                }
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the response arrives.
                OperationGetTaskDialog.show(
                    operationHomeSkinFragment.requireContext(),
                    type,
                    3,
                    task.product_icon,
                    task.title,
                    originPrice.toString(),
                    originPrice.toString(),
                    true, object : OperationGetTaskDialog.OnClick {
                        override fun acquire(dialog: Dialog?) {
                            // The dialog argument is not used; the follow-up is picked by the
                            // constructor's type, and showNow adds it synchronously under the
                            // given tag.
                            when (type) {
                                0 -> {
                                    // Types 0 and 4 both open the task detail dialog for the
                                    // chosen task.
                                    OperationTaskDetailDialog.newInstance(task)
                                        .showNow(
                                            operationHomeSkinFragment.childFragmentManager,
                                            "OperationDoubleCardAwardDialog3"
                                        )
                                }
                                1 -> {
                                    // Income is round-tripped through BigDecimal, e.g. "2.50"
                                    // stays "2.50", and the texts set in the type 1 branch are
                                    // passed on.
                                    OperationDoubleCardAwardDialog1.newInstance(
                                        task.product_icon,
                                        ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                            "rw_w"
                                        ),
                                        BigDecimal(task.first_trial.member_income_desc).toString(),
                                        doubleStackArCodeText,
                                        doubleOpenCardCodeText
                                    ).showNow(
                                        operationHomeSkinFragment.childFragmentManager,
                                        "OperationDoubleCardAwardDialog1"
                                    )
                                }
                                3 -> {
                                    // Receives the combined code-plus-income origin worked out in
                                    // the type 3 branch.
                                    OfficialDoubleCardAwardDialog2.newInstance(
                                        task,
                                        doubleStackArCodeText,
                                        doubleOpenCardCodeText,
                                        originPrice.toString(),
                                        BigDecimal(task.first_trial.member_income_desc).toString()
                                    ).showNow(
                                        operationHomeSkinFragment.childFragmentManager,
                                        "OperationDoubleCardAwardDialog2"
                                    )
                                }
                                4 -> {
                                    OperationTaskDetailDialog.newInstance(task).showNow(
                                        operationHomeSkinFragment.childFragmentManager,
                                        "OperationDoubleCardAwardDialog3"
                                    )
                                }
                            }
                        }
                    })
            } else {
                // No entry has attending 0, so no task can be offered.
                ToastUtil.showToast(
                    "暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                        "rw_w"
                    )}，请稍后再来"
                )
            }
        } else {
            // The response list itself is empty.
            ToastUtil.showToast(
                "暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                )}，请稍后再来"
            )
        }

    }

    override fun onError(e: Throwable) {
        // The base observer handles the error first, then the same no-task toast as onNext is
        // shown.
        super.onError(e)
        ToastUtil.showToast(
            "暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                "rw_w"
            )}，请稍后再来"
        )
    }
}
