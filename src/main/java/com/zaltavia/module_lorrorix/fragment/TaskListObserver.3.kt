/*
 * Turns a task-list reply into one offer dialog. It keeps only tasks not yet joined, picks one at
 * random, derives three amount strings and a title pair from taskType, and shows
 * OperationGetTaskDialog. TaskDialogClickListener keeps those strings and handles the dialog's two
 * buttons. Acquire either jumps straight to the ad detail or shows the tips dialog with the
 * amounts. Exchange asks the fragment for another recommendation of the same type. An empty reply,
 * an empty filtered list and a request error all end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * taskType selects both the text rules in onNext and the button behaviour in
 * TaskDialogClickListener, so both places must handle the same set of values.
 */
class TaskListObserver(val fragment: OperationHomeSkin9Fragment,val taskType:Int) : BaseObserver<DyTaskData>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        // The base handler runs first, then the same toast as for an empty result.
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()){
            // only tasks the user has not joined yet
            val taskList = t.data.filter { it.attending == 0 }
            if (taskList.isNotEmpty()){
                // A uniform random index over the filtered list; the list is known to be non-empty
                // here.
                val busData = taskList[(taskList.indices).random()]
                val getTaskDialog = OperationGetTaskDialog.getDialog()
                // Any get-task dialog still showing is dismissed so the new one replaces it.
                if (getTaskDialog != null && getTaskDialog.isShowing) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }

                var firstText = ""
                var secondText = ""
                var diffText = ""
                var titleText = ""
                var subtitleText = ""
                // Types without a branch, such as 2, leave every text empty. BigDecimal throws
                // NumberFormatException if an amount string is not numeric.
                when(taskType){
                    0 -> {
                        firstText = busData.first_trial.member_income_desc
                        secondText = busData.first_trial.member_income_desc
                        // Both operands are the same string, so the difference is zero in that
                        // string's scale, for example "1.50" gives "0.00".
                        diffText = BigDecimal(firstText).subtract(BigDecimal(secondText)).toString()
                    }
                    1 -> {
                        firstText = fragment.getKeyword()
                        secondText = busData.first_trial.member_income_desc
                        // The difference is keyword minus income, for example keyword "2.0" and
                        // income "0.5" give "1.5".
                        diffText = BigDecimal(firstText).subtract(BigDecimal(secondText)).toString()
                        titleText = "今日"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                        subtitleText = "新用户补贴"
                    }
                    3 -> {
                        // The first amount is keyword plus income, for example "2" and "0.5" give
                        // "2.5", while diffText is the keyword itself.
                        firstText = BigDecimal(fragment.getKeyword()).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        secondText = busData.first_trial.member_income_desc
                        diffText = fragment.getKeyword()
                        titleText = ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                        subtitleText = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        firstText = busData.first_trial.member_income_desc
                        secondText = busData.first_trial.member_income_desc
                        diffText = BigDecimal(firstText).subtract(BigDecimal(secondText)).toString()
                    }
                }
                // firstText fills both amount arguments; secondText, diffText and the titles reach
                // only the click listener.
                OperationGetTaskDialog.show(fragment.requireContext(), taskType, 3,busData.product_icon, busData.title,
                    firstText,firstText, true, TaskDialogClickListener(this, busData,firstText,secondText,diffText,titleText,subtitleText))
            }else{
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }else{
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Holds the chosen task and the texts computed in onNext so the buttons can act on them after
     * the observer has returned.
     */
    class TaskDialogClickListener(val observer: TaskListObserver, val busData: DyTaskData.BusData, val firstText: String?, val secondText: String?, val diffText: String?
        , val titleText: String?, val subtitleText: String?) : OperationGetTaskDialog.OnClick {
        override fun acquire() {
            // types 0 and 4 open the ad detail directly, the others show the tips dialog first
            when(observer.taskType){
                0,4 -> {
                    val getTaskDialog = OperationGetTaskDialog.getDialog()
                    if (getTaskDialog != null && getTaskDialog.isShowing) {
                        OperationGetTaskDialog.getDialog()?.dismiss()
                    }
                    // The user id is passed as a string along with the chosen task's advert_id.
                    DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.getUseID().toString(), busData.advert_id)
                }
                else -> {
                    val tipsDialog = YwCplTaskTipsDialog.getDialog()
                    if (tipsDialog != null && tipsDialog.isShowing) {
                        YwCplTaskTipsDialog.getDialog()?.dismiss()
                    }
                    // Null texts are shown as empty strings; the tips listener receives this
                    // listener so it can reach the task and observer.
                    YwCplTaskTipsDialog.show(observer.fragment.requireContext(), firstText ?: "", secondText ?: "", diffText ?: "", titleText ?: "", subtitleText ?: "",ExtraTaskTipsJumpListener(this))
                }
            }

        }

        override fun exchange() {
            val getTaskDialog = OperationGetTaskDialog.getDialog()
            if (getTaskDialog != null && getTaskDialog.isShowing) {
                OperationGetTaskDialog.getDialog()?.dismiss()
            }
            // The fragment's retry request reuses the same taskType, so a replacement offer
            // follows the same text rules.
            OperationHomeSkin9Fragment.callRequestDyRecommendRetry(observer.fragment,observer.taskType)
        }


    }
}
