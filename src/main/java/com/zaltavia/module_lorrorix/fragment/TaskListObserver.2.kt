package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal
import kotlin.random.Random

class TaskListObserver(
    val fragment: OperationHomeSkin4Fragment,
    val type: Int
) : BaseObserver<DyTaskData>() {
    override fun onNext(dyTaskData: DyTaskData) {
        if (dyTaskData.data.isNotEmpty()) {
            // Only tasks the user has not joined yet
            val available = dyTaskData.data.filter { it.attending == 0 }
            if (available.isNotEmpty()) {
                val busData = available[(0 until available.size).random(Random)]
                val dialog = OperationGetTaskDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }

                var count1 = ""
                var count2 = ""
                var count3 = ""

                var tips1 = ""
                var tips2 = ""

                when (type) {
                    1 -> {

                        count1 = fragment.getKeyword()
                        count2 = busData.first_trial.member_income_desc
                        count3 = BigDecimal(count1).subtract(BigDecimal(count2)).toString()
                        tips1 = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        tips2 = "新用户补贴"
                    }
                    3 -> {
                        count1 = BigDecimal(fragment.getKeyword()).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        count2 = busData.first_trial.member_income_desc
                        count3 = fragment.getKeyword()
                        tips1 = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        tips2 = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        count1 = busData.first_trial.member_income_desc
                        count2 = busData.first_trial.member_income_desc
                        count3 = BigDecimal(count1).subtract(BigDecimal(count2)).toString()
                    }
                    0 -> {
                        count1 = busData.first_trial.member_income_desc
                        count2 = busData.first_trial.member_income_desc
                        count3 = BigDecimal(count1).subtract(BigDecimal(count2)).toString()
                    }
                }
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type,
                    3,
                    busData.product_icon,
                    busData.title,
                    count1,
                    count1,
                    true,
                    TaskDialogClickListener(this, busData,count1,count2,count3,tips1,tips2)
                )
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
