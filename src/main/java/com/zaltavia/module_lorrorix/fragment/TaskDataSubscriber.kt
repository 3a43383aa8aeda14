/*
 * Receives a DyTaskData result and decides which dialog the fragment shows. If any task has
 * attending equal to 1, those tasks go into the fragment's taskAdapter inside
 * OperationGetTaskIngDialog1. Otherwise one task is drawn at random, and price and label strings
 * are built for it from taskType. OperationGetTaskDialog then offers to refetch or to open the
 * task. An empty list and any error both end in the same toast.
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
 * taskType selects how prices and labels are built and which path acquire takes. Only 0, 1, 3 and
 * 4 have cases of their own.
 */
class TaskDataSubscriber(
    private val fragment: OperationHomeSkin8Fragment,
    private val taskType: Int
) : BaseObserver<DyTaskData>() {


    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Tasks the user is already attending are listed first
            val list = t.data.filter { it.attending == 1 }
            // list holds only attending entries, so the in-progress dialog shows no task the user
            // has not joined. Its refresh button calls forwardFetchRecommendRetry with the same
            // taskType.
            if (list.isNotEmpty()) {
                if (OperationGetTaskIngDialog1.getDialog() != null && OperationGetTaskIngDialog1.getDialog()!!.isShowing()) {
                    OperationGetTaskIngDialog1.getDialog()!!.dismiss()
                }
                OperationGetTaskIngDialog1.show(fragment.requireContext(),
                    object : OperationGetTaskIngDialog1.OnClick {
                        // Runs when the dialog hands over its RecyclerView. The fragment's shared
                        // taskAdapter is bound to it and its contents are replaced with the
                        // filtered list.
                        override fun loadData(content_recycle: RecyclerView) {
                            content_recycle.adapter = fragment.taskAdapter
                            fragment.taskAdapter.setList(list)
                        }

                        override fun refresh() {
                            fragment.forwardFetchRecommendRetry(taskType)
                        }

                    })
            } else {
                // Otherwise offer one task picked at random
                val index = (0 until t.data.size).random()
                // t.data is non-empty here, so the range is valid. With 5 tasks, index is one of 0
                // to 4.
                val data = t.data[index]

                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
                    OperationGetTaskDialog.getDialog()!!.dismiss()
                }

                // These stay empty for any taskType without a case below, such as 2, and are
                // passed on as empty strings.
                var price1 = ""
                var price2 = ""
                var priceDiff = ""
                var label1 = ""
                var label2 = ""

                when (taskType) {
                    // Types 0 and 4 give both prices the same income text, so priceDiff is zero at
                    // that text's scale: "1.50" minus "1.50" gives "0.00". A non-numeric income
                    // text makes BigDecimal throw NumberFormatException inside onNext.
                    0 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                    1 -> {
                        // Type 1 sets searchText against the task income: with searchText "3" and
                        // income "1.2", priceDiff is "1.8". searchText must be non-null and
                        // numeric, or the !! or BigDecimal throws.
                        price1 = fragment.searchText!!
                        price2 = data.first_trial.member_income_desc
                        priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        label1 = "今日${ReplaceLetterUtils.replaceText("jl_j")}${
                            ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                        }"
                        label2 = "新用户补贴"
                    }
                    4 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                    3 -> {
                        // Type 3 adds searchText to the income instead: "3" plus "1.2" gives
                        // price1 "4.2", and priceDiff is searchText itself, "3".
                        price1 =
                            BigDecimal(fragment.searchText).add(BigDecimal(data.first_trial.member_income_desc))
                                .toString()
                        price2 = data.first_trial.member_income_desc
                        priceDiff = fragment.searchText!!
                        label1 =
                            "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${
                                ReplaceLetterUtils.replaceText(
                                    "jl_j"
                                )
                            }${
                                ReplaceLetterUtils.replaceText(
                                    "jl_l"
                                )
                            }"
                        label2 = "翻倍卡${
                            ReplaceLetterUtils.replaceText(
                                "jl_j"
                            )
                        }${
                            ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                        }"
                    }
                }

                // The dialog receives taskType, the fixed value 3, the task's icon and title,
                // price1 in two positions, and true. The captured prices and labels are reused if
                // acquire shows the tips dialog.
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
                        // Refetches through forwardFetchRecommend. The in-progress dialog's
                        // refresh uses forwardFetchRecommendRetry instead.
                        override fun exchange() {
                            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
                                OperationGetTaskDialog.getDialog()!!.dismiss()
                            }
                            fragment.forwardFetchRecommend(taskType)
                        }

                        override fun acquire() {
                            // 0 and 4 open the ad detail at once. Other types show the tips dialog
                            // first, and only its button opens the detail.
                            when (taskType) {
                                0, 4 -> {
                                    if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
                                        OperationGetTaskDialog.getDialog()!!.dismiss()
                                    }
                                    DyAdApi.getDyAdApi()
                                        .jumpAdDetail(
                                            fragment.requireContext(), TokenManager.useID.toString(), data.advert_id
                                        )
                                }
                                else -> {
                                    if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()!!
                                            .isShowing()
                                    ) {
                                        YwCplTaskTipsDialog.getDialog()!!.dismiss()
                                    }
                                    YwCplTaskTipsDialog.show(
                                        fragment.requireContext(),
                                        price1, price2,
                                        priceDiff,
                                        label1,
                                        label2, object: YwCplTaskTipsDialog.MoguTipsDialog{
                                        // acquire's else branch leaves OperationGetTaskDialog
                                        // alone, so it is closed here before the chosen task's ad
                                        // detail opens.
                                        override fun onclick() {
                                            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog.getDialog()!!.isShowing()) {
                                                OperationGetTaskDialog.getDialog()!!.dismiss()
                                            }
                                            DyAdApi.getDyAdApi()
                                                .jumpAdDetail(
                                                    fragment.requireContext(), TokenManager.useID.toString(), data.advert_id
                                                )
                                        }

                                        override fun getBanner(flBanner: FrameLayout) {

                                        }

                                    })
                                }
                            }

                        }
                    })

            }
        } else {
            // Reached when the request succeeds with an empty list. onError shows the same
            // message.
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        // super.onError runs first so BaseObserver's handling still takes place, then the user
        // sees the same toast as for an empty list.
        super.onError(e)

        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
