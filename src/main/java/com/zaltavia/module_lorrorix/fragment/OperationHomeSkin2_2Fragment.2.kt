package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver

import java.math.BigDecimal

import n.a.a.c

class OperationHomeSkin2_2Fragment :Fragment() {

    inner class MTaskDialogClickListener constructor(
        private val subscriber: DyTaskSubscriber,
        private val busData: DyTaskData.BusData,
        private val price1: String,
        private val price2: String,
        private val diff: String,
        private val label1: String,
        private val label2: String
    ) : OperationGetTaskDialog.OnClick {
        override fun acquire() {
            // Types 0 and 4 go straight to the advert detail. Other types first show a tips
            // dialog, and its confirm button opens the same advert.
            when (subscriber.taskType) {
                0, 4 -> {
                    OperationGetTaskDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    DyAdApi.getDyAdApi()
                        .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                }
                else -> {
                    YwCplTaskTipsDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    YwCplTaskTipsDialog.show(
                        requireContext(), price1, price2, diff, label1, label2,
                        MTaskTipsDialogListener()
                    )
                }
            }
        }

        override fun exchange() {
            OperationGetTaskDialog.dialog?.run {
                if (isShowing) dismiss()
            }
            // Unlike TaskDialogClickListener, which calls callLoadDyTasks, this listener calls
            // callRefreshDyTasks.
            callRefreshDyTasks(subscriber.taskType)
        }

        inner class MTaskTipsDialogListener : YwCplTaskTipsDialog.MoguTipsDialog {
            /**
             * The tips dialog's banner frame is left empty.
             */
            override fun getBanner(fl_banner: FrameLayout) {}

            /**
             * The get-task dialog is closed before leaving for the advert detail page, which is
             * opened with the current user id and this task's advert_id.
             */
            override fun onclick() {
                OperationGetTaskDialog.dialog?.run {
                    if (isShowing) dismiss()
                }
                DyAdApi.getDyAdApi()
                    .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
            }
        }
    }

    /**
     * taskType is fixed when the observer is built, so every dialog listener made in onNext reuses
     * it for later reloads.
     */
    inner class DyTaskSubscriber : BaseObserver<DyTaskData>() {
        val taskType: Int

        constructor(taskType: Int) : super() {
            this.taskType = taskType
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无"+ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")+"，请稍后再来")
        }

        override fun onNext(t: DyTaskData) {
            // An empty list shows the same toast as a failed request, so the user cannot tell the
            // two apart.
            if (t.data.isNotEmpty()) {
                val data = t.data
                val temp: MutableList<DyTaskData.BusData> = ArrayList()
                for (busData in data) {
                    // Only tasks with attending == 1 count as in progress; when any exist, they
                    // are listed instead of offering a new task.
                    if (busData.attending == 1) {
                        temp.add(busData)
                    }
                }
                if (temp.isNotEmpty()) {
                    OperationGetTaskIngDialog1.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    OperationGetTaskIngDialog1.show(
                        requireContext(),
                        TaskListDialogListener(temp)
                    )
                } else {
                    // No task in progress: offer a random one
                    val i = (t.data.indices).random()
                    // The index is always valid because this branch runs only when data is
                    // non-empty.
                    val busData = t.data[i]
                    // The dialog is kept in a shared static field, so any copy still showing is
                    // closed before a new one is shown.
                    OperationGetTaskDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }

                    var price1 = ""
                    var price2 = ""
                    var diff = ""
                    var label1 = ""
                    var label2 = ""
                    // For task types other than 0, 1, 3 and 4, every price and label stays empty.
                    when (taskType) {
                        0, 4 -> {
                            price1 = busData.first_trial.member_income_desc
                            price2 = busData.first_trial.member_income_desc
                            // Both prices are the same string, so diff is always zero at that
                            // scale, e.g. "1.50" - "1.50" = "0.00". BigDecimal throws
                            // NumberFormatException if the text is not a decimal.
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                        1 -> {
                            // queryText and member_income_desc must both parse as decimals, e.g.
                            // "3.00" - "1.00" gives diff "2.00".
                            price1 = queryText
                            price2 = busData.first_trial.member_income_desc
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            label1 = "今日"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                            label2 = "新用户补贴"
                        }
                        3 -> {
                            // The total is queryText plus the income and the difference is
                            // queryText itself, e.g. "2" + "1.5" = "3.5" with diff "2".
                            price1 = BigDecimal(queryText)
                                .add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                            price2 = busData.first_trial.member_income_desc
                            diff = queryText
                            label1 = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                            label2 = "翻倍卡"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                        }
                    }

                    OperationGetTaskDialog.show(
                        requireContext(),
                        taskType,
                        3,
                        busData.product_icon,
                        busData.title,
                        price1,
                        price1,
                        true,
                        TaskDialogClickListener(busData, price1, price2, diff, label1, label2)
                    )
                }
            } else {
                ToastUtil.showToast("暂无"+ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")+"，请稍后再来")
            }
        }

        inner class TaskListDialogListener(private val list: List<DyTaskData.BusData>) :
            OperationGetTaskIngDialog1.OnClick {
            override fun loadData(recyclerView: RecyclerView) {
                // The fragment's shared taskAdapter is rebound to this in-progress list each time
                // the dialog loads.
                recyclerView.adapter = taskAdapter
                taskAdapter.setList(list)
            }

            override fun refresh() {
                callRefreshDyTasks(taskType)
            }
        }

        inner class TaskDialogClickListener(
            private val busData: DyTaskData.BusData,
            private val price1: String,
            private val price2: String,
            private val diff: String,
            private val label1: String,
            private val label2: String
        ) : OperationGetTaskDialog.OnClick {
            override fun exchange() {
                OperationGetTaskDialog.dialog?.run {
                    if (isShowing) dismiss()
                }
                callLoadDyTasks(taskType)
            }

            override fun acquire() {
                when (taskType) {
                    0, 4 -> {
                        OperationGetTaskDialog.dialog?.run {
                            if (isShowing) dismiss()
                        }
                        DyAdApi.getDyAdApi()
                            .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                    }
                    else -> {
                        YwCplTaskTipsDialog.dialog?.run {
                            if (isShowing) dismiss()
                        }
                        YwCplTaskTipsDialog.show(
                            requireContext(), price1, price2, diff, label1, label2,
                            TaskTipsDialogListener()
                        )
                    }
                }
            }

            inner class TaskTipsDialogListener : YwCplTaskTipsDialog.MoguTipsDialog {
                override fun getBanner(fl_banner: FrameLayout) {}

                override fun onclick() {
                    OperationGetTaskDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    DyAdApi.getDyAdApi()
                        .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                }
            }

        }
    }

    /**
     * This class is not inner, so it keeps no reference to the fragment. It only posts an
     * EventMessage with code 17007.
     */
    class PreWithdrawAwardRefreshListener :
        OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            c.f().q(
                EventMessage<Any>(
                    17007
                )
            )
        }

    }
}
