package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

import com.zaltavia.frame.common.observer.BaseObserver

import java.math.BigDecimal

/**
 * 处理安排任务推荐数据的回调
 */
class TaskDataObserver(
    val fragment: OperationHomeSkin6Fragment,
    val type: Int
) :
    BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            val datas = t.data
            val bean = ArrayList<DyTaskData.BusData>()
            for (busData in datas) {
                if (busData.attending == 1) {
                    bean.add(busData)
                }
            }
            if (bean.isNotEmpty()) {
                //展示进行中的任务 优先展示进行中的任务
                OperationGetTaskIngDialog1.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                OperationGetTaskIngDialog1.show(
                    fragment.requireContext(),
                    TaskIngClickListener(this, bean)
                )
            } else {
                val random = (0 until t.data.size).random()
                val data = t.data[random]
                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                var price1 = ""
                var price2 = ""
                var difference = ""
                var firstTitle = ""
                var secondTitle = ""
                when (type) {
                    0, 4 -> {
                        price1 = data.first_trial.member_income_desc
                        price2 = data.first_trial.member_income_desc
                        difference = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                    }
                    1 -> {
                        price1 = fragment.cashCode
                        price2 = data.first_trial.member_income_desc
                        difference = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        firstTitle = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        secondTitle = "新用户补贴"
                    }
                    3 -> {
                        price1 = BigDecimal(fragment.cashCode).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                        price2 = data.first_trial.member_income_desc
                        difference = fragment.cashCode
                        firstTitle = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        secondTitle = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                    }
                }
                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type, 3,
                    data.product_icon,
                    data.title,
                    price1,
                    price1,
                    true,
                    TaskDialogClickListener(
                        this,
                        data,
                        price1,
                        price2,
                        difference,
                        firstTitle,
                        secondTitle
                    )
                )
            }
        } else {
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }
}
