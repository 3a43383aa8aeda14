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
 * Handles the recommended-task response for one taskType; taskType decides which prices, cut,
 * label and tag go to the task dialogs.
 */
class TaskDataObserver(private val fragment: OperationHomeSkin11_1Fragment, private val taskType: Int) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        // An empty list only shows a toast and returns, so the random pick below always has at
        // least one index.
        if (t.data.isEmpty()) {
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            return
        }
        // Tasks the user is already taking part in are shown first
        val ingData =
            t.data.filter { busData -> busData.attending == 1 }
        // When any task has attending == 1, only the in-progress dialog opens and the random pick
        // is skipped.
        if (ingData.isNotEmpty()) {
            // The dialogs keep a static instance; an open one is dismissed before showing again so
            // two never stack.
            if (OperationGetTaskIngDialog1.dialog != null && OperationGetTaskIngDialog1.dialog?.isShowing == true) {
                OperationGetTaskIngDialog1.dialog?.dismiss()
            }
            OperationGetTaskIngDialog1.show(
                fragment.requireContext(),
                object : OperationGetTaskIngDialog1.OnClick {
                    override fun refresh() {
                        fragment.retryDyRecommend(taskType)
                    }

                    override fun loadData(recyclerView: RecyclerView) {
                        // The fragment's shared adapter is reused, so its list is replaced by the
                        // attending tasks.
                        recyclerView.adapter = fragment.getTaskAdapter
                        fragment.getTaskAdapter.setList(ingData)
                    }


                })
            return
        }
        // Picks one task at random; safe from the empty-range exception because of the check at
        // the top.
        val data = t.data[(t.data.indices).random()]
        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
            OperationGetTaskDialog.dialog?.dismiss()
        }
        var price1 = ""
        var price2 = ""
        var cut = ""
        var exc = ""
        var tag = ""
        // Income strings must parse as decimals, or BigDecimal throws. For types 0 and 4 both
        // prices are equal, so cut is zero, e.g. "1.5" - "1.5" = "0.0". Any other type leaves all
        // five values empty.
        if (taskType == 0) {
            price1 = data.first_trial.member_income_desc
            price2 = data.first_trial.member_income_desc
            cut = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
        } else if (taskType == 1) {
            // Cut is the fragment amount minus the task income, e.g. "5" - "2" = "3".
            price1 = fragment.amount
            price2 = data.first_trial.member_income_desc
            cut = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
            exc = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
            tag = "新用户补贴"
        } else if (taskType == 3) {
            // Price1 is the amount plus the income, e.g. "2" + "1.5" = "3.5"; cut is the amount
            // itself.
            price1 =
                BigDecimal(fragment.amount).add(BigDecimal(data.first_trial.member_income_desc)).toString()
            price2 = data.first_trial.member_income_desc
            cut = fragment.amount
            exc =
                ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText(
                    "jl_j"
                ) + ReplaceLetterUtils.replaceText("jl_l")
            tag = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        } else if (taskType == 4) {
            price1 = data.first_trial.member_income_desc
            price2 = data.first_trial.member_income_desc
            cut = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
        }
        OperationGetTaskDialog.show(
            fragment.requireContext(),
            taskType,
            3,
            data.product_icon,
            data.title,
            price1,
            price1,
            true,
            object : OperationGetTaskDialog.OnClick {
                // Closes the dialog and asks the fragment for a different task of the same type.
                override fun exchange() {
                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    fragment.reloadDyRecommend(taskType)
                }

                override fun acquire() {
                    // Types 0 and 4 jump straight to the ad detail; other types first show the
                    // tips dialog with the computed prices and jump only from its click.
                    if (taskType == 0 || taskType == 4) {
                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                            OperationGetTaskDialog.dialog?.dismiss()
                        }
                        DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
                    } else {
                        if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog?.isShowing() == true) {
                            YwCplTaskTipsDialog.dialog?.dismiss()
                        }
                        YwCplTaskTipsDialog.show(fragment.requireContext(), price1, price2, cut, exc, tag, object : YwCplTaskTipsDialog.MoguTipsDialog{
                            override fun onclick() {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
                            }
                            override fun getBanner(fl_banner: FrameLayout) {

                            }
                        })
                    }

                }
            })
    }

    /**
     * A failed request shows the same toast as an empty list.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
    }
}
