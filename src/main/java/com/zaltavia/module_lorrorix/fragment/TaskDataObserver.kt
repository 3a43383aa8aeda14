/*
 * Turns a fetched DyTaskData response into one of three outcomes on OperationHomeFragment. If any
 * task is marked attending, those tasks are listed in OperationGetTaskIngDialog1 through the
 * fragment's task adapter; otherwise one task is picked at random, its amounts and texts are
 * derived by task type, and OperationGetTaskDialog offers to acquire it or exchange it for another
 * batch. An empty list or an error only shows a toast. The observer keeps the fragment and task
 * type it was built with, and a dialog of the same kind still showing is dismissed before a new
 * one opens.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.observer.BaseObserver
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import java.math.BigDecimal

/**
 * taskType selects the branch both in the amount calculation and in acquire; values other than 0,
 * 1, 3 and 4 leave all five texts at their initial values.
 */
class TaskDataObserver(private val fragment: OperationHomeFragment, private val taskType: Int) :
    BaseObserver<DyTaskData>() {

    override fun onNext(t: DyTaskData) {
        // An empty list falls to the toast in the else branch without opening any dialog.
        if (t.data.isNotEmpty()) {
            //是否是进行中直接跳转的
            val list = ArrayList<DyTaskData.BusData>()
            // Collects tasks with attending == 1 in order; from five tasks with attending 0, 1, 0,
            // 1, 0 the list holds the second and fourth.
            t.data.forEach {
                if (it.attending == 1) {
                    list.add(it)
                }
            }
            // Any attending task wins over a random pick: the in-progress dialog is shown and the
            // method returns before the task dialog code runs.
            if (list.isNotEmpty()) {
                if (OperationGetTaskIngDialog1.getDialog() != null && OperationGetTaskIngDialog1.getDialog()?.isShowing!!) {
                    OperationGetTaskIngDialog1.getDialog()?.dismiss()
                }
                OperationGetTaskIngDialog1.show(
                    fragment.requireContext(),
                    object : OperationGetTaskIngDialog1.OnClick {
                        // The fragment's shared mTaskAdapter is attached and refilled with the
                        // attending list when the dialog asks for data.
                        override fun loadData(recyclerView: RecyclerView) {
                            recyclerView.adapter = fragment.mTaskAdapter
                            fragment.mTaskAdapter.setList(list)
                        }

                        // Refresh reloads through the fragment's next-page call for the same task
                        // type.
                        override fun refresh() {
                            fragment.invokeLoadNextPage(taskType)
                        }
                    })
                return
            }
            // Uniform random index; with 5 tasks it is one of 0 to 4, and it cannot be out of
            // range because the list is known to be non-empty here.
            val num = (0 until t.data.size).random()
            val data = t.data[num]
            var scene = ""
            var giveMoney = ""
            var realMoney = ""
            var actionTitle = ""
            var actionReward = ""
            // Closes an earlier task dialog before the new one is shown below.
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!) OperationGetTaskDialog.getDialog()?.dismiss()
            // the amounts and texts shown in the dialogs depend on the task type
            when (taskType) {
                // Here scene and giveMoney are the same value, so realMoney is always zero, e.g.
                // "1.5" minus "1.5" gives "0.0"; BigDecimal throws NumberFormatException if the
                // text is not a number.
                0, 4 -> {
                    scene = data.first_trial.member_income_desc
                    giveMoney = data.first_trial.member_income_desc
                    realMoney = BigDecimal(scene).subtract(BigDecimal(giveMoney)).toString()
                }
                // Scene is the fragment's amount and realMoney what remains after the task income,
                // e.g. amount "2.00" and income "0.50" give "1.50".
                1 -> {
                    scene = fragment.amount
                    giveMoney = data.first_trial.member_income_desc
                    realMoney = BigDecimal(scene).subtract(BigDecimal(giveMoney)).toString()
                    actionReward = "新用户补贴"
                    actionTitle = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                }
                // Here the roles swap: scene is amount plus income, e.g. "2.00" + "0.50" = "2.50",
                // and realMoney is the plain amount.
                3 -> {
                    scene = BigDecimal(fragment.amount).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                    giveMoney = data.first_trial.member_income_desc
                    realMoney = fragment.amount
                    actionTitle =
                        "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    actionReward =
                        "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                }
            }
            // scene fills two consecutive arguments; giveMoney, realMoney and the two texts are
            // used only if the tips dialog opens.
            OperationGetTaskDialog.show(fragment.requireContext(),
                taskType,
                3,
                data.product_icon,
                data.title,
                scene,
                scene,
                true,
                object : OperationGetTaskDialog.OnClick {
                    // Same branching as GroupTaskDialogClick.acquire: types 0 and 4 go straight to
                    // the detail page, all others first through the tips dialog.
                    override fun acquire() {
                        when (taskType) {
                            0, 4 -> {
                                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!) OperationGetTaskDialog.getDialog()
                                    ?.dismiss()
                                DyAdApi.getDyAdApi().jumpAdDetail(
                                    fragment.requireContext(),
                                    TokenManager.getUseID().toString(),
                                    data.advert_id
                                )
                            }
                            else -> {
                                if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()?.isShowing!!) YwCplTaskTipsDialog.getDialog()
                                    ?.dismiss()
                                YwCplTaskTipsDialog.show(
                                    fragment.requireContext(),
                                    scene,
                                    giveMoney,
                                    realMoney,
                                    actionTitle,
                                    actionReward,
                                    object : YwCplTaskTipsDialog.MoguTipsDialog {
                                        // The detail page opens only from the tips dialog's
                                        // button, and the task dialog is closed there if still
                                        // showing.
                                        override fun onclick() {
                                            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!) OperationGetTaskDialog.getDialog()
                                                ?.dismiss()
                                            DyAdApi.getDyAdApi().jumpAdDetail(
                                                fragment.requireContext(),
                                                TokenManager.getUseID().toString(),
                                                data.advert_id
                                            )
                                        }
                                        // No banner is placed into flBanner.
                                        override fun getBanner(flBanner: FrameLayout) {
                                        }
                                    })
                            }
                        }
                    }

                    override fun exchange() {//换一批
                        if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing!!) OperationGetTaskDialog.getDialog()
                            ?.dismiss()
                        // Exchange asks the fragment for the recommend page, not the next page
                        // used by the in-progress dialog's refresh.
                        fragment.invokeLoadRecommendPage(taskType)
                    }
                })
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        // The base handling runs first, then the same toast as for an empty list, so a failed
        // request looks to the user like having no tasks.
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
