/*
 * Turns a task list response into a task offer dialog. onNext keeps the tasks whose attending is 0
 * and picks one at random. It builds the amount and label strings from type, then shows
 * OperationGetTaskDialog. The dialog's acquire opens the ad detail page directly for types 0 and
 * 4, and shows YwCplTaskTipsDialog first for other types; exchange hands the same type back to the
 * fragment's retry. An empty list, a list with no attending-0 task, and a request error all end in
 * the same toast. The singleton dialogs are dismissed before each new show, so only one copy is on
 * screen.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import android.widget.FrameLayout
import java.math.BigDecimal

/**
 * fragment supplies the Context, the last amount and the retry call; type selects both the amount
 * formulas and the acquire path.
 */
class TaskPickObserver(
    private val fragment: OperationHome2Fragment,
    private val type: Int
) : BaseObserver<DyTaskData>() {

    public override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Tasks with attending 1 are handled separately by TaskResultObserver.
            val busData = t.data.filter { it.attending == 0 }//过滤数据
            if (busData.isNotEmpty()) {
                // busData is non-empty here, so random() cannot throw.
                val data1 = busData.random()//随机取一条数据
                // Closes an offer dialog that is still open before a new one is shown.
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing == true) {
                    OperationGetTaskDialog.getDialog()?.dismiss()
                }
                val strBottom: String
                val strTopRight: String
                val oldMember_income_desc: String
                val newMember_income_desc: String
                val member_income_desc: String
                // Types 0 and 4: old and new both hold the task's own amount, so the difference is
                // always zero, e.g. "1.5" minus "1.5" gives "0.0"; a non-numeric amount makes
                // BigDecimal throw NumberFormatException.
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
                    oldMember_income_desc = ""
                    newMember_income_desc = ""
                    member_income_desc = ""
                    strBottom = ""
                    strTopRight = ""
                }
                // Every offer uses the same fixed style value.
                val randomStyle = 3

                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type,
                    randomStyle,
                    data1.product_icon,
                    data1.title,
                    oldMember_income_desc,
                    oldMember_income_desc,
                    true,
                    object : OperationGetTaskDialog.OnClick {
                        // The listener captures data1 and the five strings, so a later click still
                        // uses the task and amounts computed for this response.
                        override fun acquire() {
                            if (type == 0 || type == 4) {
                                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                // TokenManager.getUseID() is read at click time, not when the
                                // dialog was built.
                                DyAdApi.getDyAdApi()
                                    .jumpAdDetail(
                                        fragment.requireContext(),
                                        TokenManager.getUseID().toString(),
                                        data1.advert_id
                                    )
                            } else {
                                // Closes a tips dialog left open before showing a new one.
                                if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()?.isShowing == true) {
                                    YwCplTaskTipsDialog.getDialog()?.dismiss()
                                }
                                YwCplTaskTipsDialog.show(
                                    fragment.requireContext(),
                                    oldMember_income_desc,
                                    newMember_income_desc,
                                    member_income_desc,
                                    strBottom,
                                    strTopRight,
                                    object :
                                        YwCplTaskTipsDialog.MoguTipsDialog {
                                        // Confirming the tips dialog closes the offer dialog if it
                                        // is still up, then opens the same ad detail page that
                                        // types 0 and 4 reach directly.
                                        override fun onclick() {
                                            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            DyAdApi.getDyAdApi()
                                                .jumpAdDetail(
                                                    fragment.requireContext(),
                                                    TokenManager.getUseID().toString(),
                                                    data1.advert_id
                                                )
                                        }

                                        // The tips dialog's banner slot is left empty.
                                        override fun getBanner(fl_banner: FrameLayout) {}
                                    })
                            }
                        }

                        // Closes the offer, then passes the same type to
                        // OperationHome2Fragment.loadDyRecommendRetry, so the replacement follows
                        // the same formulas.
                        override fun exchange() {
                            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskDialog.getDialog()?.dismiss()
                            }
                            //更换
                            OperationHome2Fragment.loadDyRecommendRetry(fragment, type)
                        }
                    })

            } else {
                // Reached when the list is non-empty but no task has attending 0.
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        } else {
            // Reached when the response list is empty.
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Runs the base error handling first, then shows the same toast as an empty list.
     */
    public override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

}
