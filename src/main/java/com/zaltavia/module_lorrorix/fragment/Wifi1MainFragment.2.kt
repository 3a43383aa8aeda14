package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import app.report.ReportManager
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import java.math.BigDecimal
import n.a.a.c

class Wifi1MainFragment {
    class TaskDialogClickListener(
        val subscriber: UnattendedTaskSubscriber,
        val data: DyTaskData.BusData,
        private val todayRmb: String,
        private val taskIcon: String,
        private val ljPenny: String,
        private val oldText: String,
        private val newText: String
    ) : OperationGetTaskDialog.OnClick {

        override fun exchange() {
            if (OperationGetTaskDialog.dialog?.isShowing == true)
                OperationGetTaskDialog.dialog?.dismiss()
            // Closes the task dialog, then hands the subscriber's type back to the fragment to try
            // again.
            subscriber.fragment.applyType(subscriber.type)
        }

        override fun acquire() {
            // Types 0 and 4 open the advert right away. Other types first show the tips dialog,
            // whose onclick opens the same advert.
            if (subscriber.type == 0 || subscriber.type == 4) {
                if (OperationGetTaskDialog.dialog?.isShowing == true)
                    OperationGetTaskDialog.dialog?.dismiss()
                DyAdApi.getDyAdApi()
                    .jumpAdDetail(
                        subscriber.fragment.requireContext(),
                        TokenManager.useID.toString(),
                        data.advert_id
                    )
            } else {
                if (YwCplTaskTipsDialog.dialog?.isShowing == true)
                    YwCplTaskTipsDialog.dialog?.dismiss()
                // Passing this lets the tips callback reach the same task's advert_id and
                // subscriber.
                YwCplTaskTipsDialog.show(subscriber.fragment.requireContext(), todayRmb, taskIcon, ljPenny, oldText, newText, TipsDialogCallback(this))
            }
        }
    }

    class TipsDialogCallback(val dialogListener: TaskDialogClickListener) : YwCplTaskTipsDialog.MoguTipsDialog {
        override fun getBanner(fl_banner: FrameLayout) {

        }

        override fun onclick() {
            // Only the task dialog is dismissed here. The tips dialog stays as it is.
            if (OperationGetTaskDialog.dialog?.isShowing == true)
                OperationGetTaskDialog.dialog?.dismiss()
            DyAdApi.getDyAdApi()
                .jumpAdDetail(
                    dialogListener.subscriber.fragment.requireContext(),
                    TokenManager.useID.toString(),
                    dialogListener.data.advert_id
                )
        }
    }

    /**
     * Same flow as UnattendedTaskSubscriber, but it diverts to the in-progress dialog when any
     * task has attending == 1.
     */
    class TaskDataSubscriber(val fragment: Wifi1MainFragment, val type: Int) :
        BaseObserver<DyTaskData>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        override fun onNext(t: DyTaskData) {
            // An empty list and a failed request show the same toast.
            if (t.data.isNotEmpty()) {
                // If any task is already attending, the in-progress dialog is shown and no new
                // task is offered.
                val attentions = t.data.filter { it.attending == 1 }
                if (attentions.isEmpty()) {
                    // The pick is drawn from every task, not only the attending ones. The range is
                    // non-empty because t.data was checked above.
                    val ran = (0 until t.data.size).random()
                    val d1: DyTaskData.BusData = t.data[ran]
                    if (OperationGetTaskDialog.dialog?.isShowing == true)
                        OperationGetTaskDialog.dialog?.dismiss()
                    var todayRmb = ""
                    var taskIcon = ""
                    var ljPenny = ""
                    var oldText = ""
                    var newText = ""
                    // Types other than 0, 1, 3 and 4 match no branch and reach the dialog with all
                    // five strings empty.
                    when (type) {
                        0 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            // For type 0 both values come from the same field, so ljPenny is
                            // always zero at that field's scale: "1.50" minus "1.50" gives "0.00".
                            // member_income_desc must parse as a decimal, or BigDecimal throws
                            // NumberFormatException.
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                        1 -> {
                            todayRmb = fragment.amount
                            taskIcon = d1.first_trial.member_income_desc
                            // ljPenny is fragment.amount minus the task income: "3.00" minus
                            // "0.50" gives "2.50". fragment.amount must also be a decimal string.
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                            oldText = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "新用户补贴"
                        }
                        3 -> {
                            // todayRmb is fragment.amount plus the task income: "2.00" plus "0.50"
                            // gives "2.50". ljPenny then keeps amount alone, "2.00".
                            todayRmb = BigDecimal(fragment.amount).add(BigDecimal(d1.first_trial.member_income_desc)).toString()
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = fragment.amount

                            oldText = ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        }
                        4 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                    }
                    // todayRmb fills both amount slots of the dialog.
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type,
                        3,
                        d1.product_icon,
                        d1.title,
                        todayRmb,
                        todayRmb,
                        true,
                        TaskAcquireListener(this, d1, todayRmb, taskIcon, ljPenny, oldText, newText)
                    )

                } else {
                    // Tasks already being attended: show the in-progress dialog
                    if (OperationGetTaskIngDialog1.dialog?.isShowing == true)
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    // The in-progress dialog receives only the attending tasks.
                    OperationGetTaskIngDialog1.show(fragment.requireContext(), AttendingTaskListener(this, attentions))
                }
            } else {
                //无任务
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }
    }

    /**
     * Offers only tasks with attending == 0, so a task the user is already doing is never offered
     * again.
     */
    class UnattendedTaskSubscriber(
        val fragment: Wifi1MainFragment,
        public val type: Int
    ) :
        BaseObserver<DyTaskData>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        override fun onNext(t: DyTaskData) {
            if (t.data.isNotEmpty()) {
                val unattend = t.data.filter { it.attending == 0 }
                if (unattend.isEmpty()) {
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                } else {
                    // unattend is non-empty here, so random() has a range to draw from.
                    val ran = (0 until unattend.size).random()
                    val d1: DyTaskData.BusData = unattend[ran]
                    // The dialog is a single shared instance, so any open copy is closed before a
                    // new one is shown.
                    if (OperationGetTaskDialog.dialog?.isShowing == true)
                        OperationGetTaskDialog.dialog?.dismiss()
                    var todayRmb = ""
                    var taskIcon = ""
                    var ljPenny = ""
                    var oldText = ""
                    var newText = ""
                    when (type) {

                        0 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                        1 -> {
                            todayRmb = fragment.amount
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                            oldText = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "新用户补贴"
                        }
                        3 -> {
                            todayRmb = BigDecimal(fragment.amount).add(BigDecimal(d1.first_trial.member_income_desc)).toString()
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = fragment.amount
                            oldText = ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        }
                        4 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                    }
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type,
                        3,
                        d1.product_icon,
                        d1.title,
                        todayRmb,
                        todayRmb,
                        true,
                        TaskDialogClickListener(this, d1, todayRmb, taskIcon, ljPenny, oldText, newText)
                    )
                }
            } else {
                //无任务
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }
    }

    /**
     * Its only effect is posting event code 17001. Whatever handles that code does the work.
     */
    internal class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            c.f().q(EventMessage<Any>(17001))

        }
    }

    internal class NoopAwardClickListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {

        }
    }

    /**
     * 预备提现 刷新弹窗
     */
    internal class PreWithdrawRefreshListener : OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            // Posts event code 17007, which drives the pre-withdraw refresh.
            c.f().q(EventMessage<Any>(17007))
        }
    }

    internal class AdLoadCallback : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            // ad_id must not be null here, or !! throws NullPointerException.
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }
}
