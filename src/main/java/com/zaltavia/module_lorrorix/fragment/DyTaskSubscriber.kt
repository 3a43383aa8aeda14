/*
 * Receives a task list, picks a random task the user is not yet attending, and opens the get-task
 * dialog with reward figures built from the task's income text and the fragment's amount,
 * depending on type. The title, reward and after-reward strings it works out are passed to
 * MTaskDialogClickListener along with the task, fragment and type. An empty list, a list with no
 * unattended task, and a request error each show the same no-task toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

class DyTaskSubscriber(
    private val fragment: OperationHomeSkin2_2Fragment,
    private val type: Int
) : BaseObserver<DyTaskData>() {

    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Only tasks whose attending value is 0 are candidates.
            val list = t.data.filter { it.attending == 0 }
            if (list.isNotEmpty()) {
                // 选取一个
                val data = list.random()

                // A get-task dialog that is already showing is dismissed before the new one is
                // shown, since the dialog is reached through the dialog class rather than through
                // this observer.
                if (null != OperationGetTaskDialog.dialog && OperationGetTaskDialog.dialog?.isShowing == true) {
                    // 隐藏领取弹窗
                    OperationGetTaskDialog.dialog?.dismiss()
                }

                var getTitle = ""
                var getReward = ""
                var getAfterReward = ""
                var btnName = ""
                var nextDesc = ""
                when (type) {
                    0 -> {
                        getTitle = data.first_trial.member_income_desc
                        getReward = data.first_trial.member_income_desc
                        // Title and reward come from the same field, so after-reward is always
                        // zero: "5" minus "5" gives "0". BigDecimal throws if the text is not
                        // numeric.
                        getAfterReward = BigDecimal(getTitle).subtract(BigDecimal(getReward)).toString()
                    }
                    1 -> {
                        // 补贴
                        getTitle = fragment.amount
                        getReward = data.first_trial.member_income_desc
                        // Subsidy case: the title is the fragment's amount and after-reward is
                        // what remains after the task income, so amount "1.5" with income "0.3"
                        // gives "1.2".
                        getAfterReward = BigDecimal(getTitle).subtract(BigDecimal(getReward)).toString()
                        nextDesc = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        btnName = "新用户补贴"
                    }
                    3 -> {
                        // 翻倍
                        getTitle = BigDecimal(fragment.amount).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                        getReward = data.first_trial.member_income_desc
                        getAfterReward = fragment.amount
                        nextDesc = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        btnName = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                    }
                    4 -> {
                        getTitle = data.first_trial.member_income_desc
                        getReward = data.first_trial.member_income_desc
                        getAfterReward = BigDecimal(getTitle).subtract(BigDecimal(getReward)).toString()
                    }
                }
                // The title string is passed twice; a type other than 0, 1, 3 or 4 reaches here
                // with every string still empty.
                OperationGetTaskDialog.show(
                    fragment.requireContext(), type, 3, data.product_icon,
                    data.title, getTitle, getTitle, true, MTaskDialogClickListener(
                        data, fragment, type, getTitle, getReward, getAfterReward, nextDesc, btnName
                    )
                )
                // Returning here keeps the no-task toast below from also showing.
                return
            }
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            return
        }
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

    /**
     * The base observer's error handling runs first, then the same no-task toast is shown.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

}
