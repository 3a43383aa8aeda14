/*
 * Receives the task list response for one reward type and decides which dialog the fragment shows.
 * If any returned task is already being attended, those tasks fill the fragment's shared
 * dyTaskAdapter inside the in-progress dialog. Otherwise one task is picked at random and offered
 * in the task dialog, with reward texts derived from rewardType and the fragment's amount. The
 * task dialog's buttons then jump to the ad detail or request another task, while an empty list
 * and an error both end in the same toast. Each dialog step first closes the instance held by that
 * dialog's object, so an earlier one is not left showing.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

/**
 * 任务观察者
 * 用于处理任务列表的回调
 */
class TaskRewardObserver(
    private val fragment: RechargeMain3Fragment,
    private val rewardType: Int
) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        // An empty data list falls through to the toast at the end, which also ensures the random
        // index below always has at least one element to pick from.
        if (t.data.isNotEmpty()) {
            // 筛选正在参与的任务
            val listIng = ArrayList<DyTaskData.BusData>()
            // Only items whose attending flag equals 1 count as in progress; any other value,
            // including 0, is ignored.
            t.data.forEach { item ->
                if (item.attending == 1) {
                    listIng.add(item)
                }
            }

            // A single attended task is enough to show the in-progress list instead of offering a
            // new task.
            if (listIng.isNotEmpty()) {
                // 显示进行中对话框
                OperationGetTaskIngDialog1.apply {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                }

                OperationGetTaskIngDialog1.show(fragment.requireContext(), object : OperationGetTaskIngDialog1.OnClick {
                    // The fragment's own adapter is attached and filled with only the attending
                    // tasks, so its previous list is replaced on each such response.
                    override fun loadData(recyclerView: RecyclerView) {
                        recyclerView.adapter = fragment.dyTaskAdapter
                        fragment.dyTaskAdapter.setList(listIng)
                    }

                    // Refreshing asks the fragment to load the task list again for the same
                    // rewardType.
                    override fun refresh() {
                        fragment.loadTaskListFn(rewardType)
                    }
                })
            } else {
                // 随机选择一个任务
                val index = (0 until t.data.size).random()
                val busData = t.data[index]

                // 显示任务对话框
                OperationGetTaskDialog.apply {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                }

                var hint1 = ""
                var hint2 = ""
                var money = ""
                var lastWords = ""
                var lastWordsTitle = ""

                // A rewardType not listed here, such as 2, leaves all five strings empty.
                // BigDecimal throws NumberFormatException if amount or member_income_desc is not a
                // plain number.
                when (rewardType) {
                    // hint1 and hint2 hold the same income text, so money is their difference of
                    // zero, e.g. 1.50 minus 1.50 gives 0.00.
                    0 -> {
                        hint1 = busData.first_trial.member_income_desc
                        hint2 = busData.first_trial.member_income_desc
                        money = BigDecimal(hint1).subtract(BigDecimal(hint2)).toString()
                    }
                    1 -> {
                        // With amount 3 and income 1.2, money becomes 1.8, the part of the amount
                        // beyond the task income.
                        hint1 = fragment.amount
                        hint2 = busData.first_trial.member_income_desc
                        money = BigDecimal(hint1).subtract(BigDecimal(hint2)).toString()
                        lastWordsTitle = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        lastWords = "新用户补贴"
                    }
                    3 -> {
                        // hint1 is amount plus income, e.g. 2 plus 1.5 gives 3.5, while money is
                        // the amount itself.
                        hint1 = BigDecimal(fragment.amount).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        hint2 = busData.first_trial.member_income_desc
                        money = fragment.amount
                        lastWordsTitle = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        lastWords = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                    }
                    4 -> {
                        hint1 = busData.first_trial.member_income_desc
                        hint2 = busData.first_trial.member_income_desc
                        money = BigDecimal(hint1).subtract(BigDecimal(hint2)).toString()
                    }
                }

                // The task dialog gets the reward type, the fixed value 3, the task's icon and
                // title, hint1 in both text slots, and true.
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    rewardType,
                    3,
                    busData.product_icon,
                    busData.title,
                    hint1.toString(),
                    hint1.toString(),
                    true,
                    object : OperationGetTaskDialog.OnClick {
                        // Types 0 and 4 jump straight to the ad detail; other types go through the
                        // tips dialog built from the texts computed above for this randomly picked
                        // task.
                        override fun acquire() {
                            if (rewardType == 0 || rewardType == 4) {
                                // 类型 0 和 4 直接跳转到广告详情
                                OperationGetTaskDialog.apply {
                                    if (dialog != null && dialog!!.isShowing) {
                                        dialog?.dismiss()
                                    }
                                }
                                DyAdApi.getDyAdApi().jumpAdDetail(
                                    fragment.requireContext(),
                                    TokenManager.useID.toString(),
                                    busData.advert_id
                                )
                            } else {
                                // 显示提示对话框
                                YwCplTaskTipsDialog.apply {
                                    if (dialog != null && dialog!!.isShowing) {
                                        dialog?.dismiss()
                                    }
                                }

                                YwCplTaskTipsDialog.show(
                                    fragment.requireContext(),
                                    hint1,
                                    hint2,
                                    money,
                                    lastWordsTitle,
                                    lastWords,
                                    object : YwCplTaskTipsDialog.MoguTipsDialog {
                                        override fun getBanner(fl: FrameLayout) {
                                        }

                                        override fun onclick() {
                                            OperationGetTaskDialog.apply {
                                                if (dialog != null && dialog!!.isShowing) {
                                                    dialog?.dismiss()
                                                }
                                            }
                                            DyAdApi.getDyAdApi().jumpAdDetail(
                                                fragment.requireContext(),
                                                TokenManager.useID.toString(),
                                                busData.advert_id
                                            )
                                        }
                                    }
                                )
                            }
                        }

                        override fun exchange() {
                            OperationGetTaskDialog.apply {
                                if (dialog != null && dialog!!.isShowing) {
                                    dialog?.dismiss()
                                }
                            }
                            // After the task dialog closes, another task is requested from the
                            // fragment for the same rewardType.
                            fragment.loadDyTaskFn(rewardType)
                        }
                    }
                )
            }
        } else {
            ToastUtil.showToast(
                "暂无" + ReplaceLetterUtils.replaceText("rw_r") +
                        ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来"
            )
        }
    }

    /**
     * The base observer handles the error first; the user then sees the same no-task toast as for
     * an empty list.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast(
            "暂无" + ReplaceLetterUtils.replaceText("rw_r") +
                    ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来"
        )
    }
}
