package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import android.widget.FrameLayout

/**
 * Picks a task from the response and shows either the resume dialog or the offer dialog. type
 * decides how the reward strings are built.
 */
class TaskListObserver(val fragment: RechargeMainFragment, val type: Int) : BaseObserver<DyTaskData>() {

    override fun onNext(dyTaskData: DyTaskData) {
        if (dyTaskData.data.isNotEmpty()){
            //检查正在充值的任务
            val resumeList = dyTaskData.data.filter { it.attending == 1 }
            if (resumeList.isNotEmpty()){
                //去恢复
                OperationGetTaskIngDialog1.dialog?.let {
                    if (it.isShowing) {
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    }
                }
                OperationGetTaskIngDialog1.show(fragment.requireContext(), TaskIngDialogCallback(this, resumeList))
            }else {
                //正常流程
                val index = (0 until dyTaskData.data.size).random()
                val bus = dyTaskData.data[index]

                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                }
                var amount = ""
                var price = ""
                var difference = ""
                var tag = ""
                var extra = ""

                // The strings must parse as decimals or toBigDecimal throws NumberFormatException.
                // Types not listed here, such as 2, leave all five strings empty.
                when (type) {
                    0 -> {
                        amount = bus.first_trial.member_income_desc
                        price = bus.first_trial.member_income_desc
                        // amount equals price here, so difference is always zero, e.g. "3.50"
                        // minus "3.50" gives "0.00".
                        difference = amount.toBigDecimal().subtract(price.toBigDecimal()).toString()
                    }
                    1 -> {
                        amount = RechargeMainFragment.getKeyword(fragment)
                        price = bus.first_trial.member_income_desc
                        // The keyword minus the price, e.g. keyword "10" and price "3.5" give
                        // difference "6.5".
                        difference = amount.toBigDecimal().subtract(price.toBigDecimal()).toString()
                        tag = "今日${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}"
                        extra = "新用户补贴"
                    }
                    3 -> {
                        // The keyword is added on top of the price, e.g. "2" plus "3.5" gives
                        // amount "5.5", and difference is the keyword itself, "2".
                        amount = (RechargeMainFragment.getKeyword(fragment).toBigDecimal()
                            .add(bus.first_trial.member_income_desc.toBigDecimal())).toString()
                        price = bus.first_trial.member_income_desc
                        difference =RechargeMainFragment.getKeyword(fragment)
                        tag = "${ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}"
                        extra =
                            "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}"
                    }
                    4 -> {
                        amount = bus.first_trial.member_income_desc
                        price = bus.first_trial.member_income_desc
                        difference = amount.toBigDecimal().subtract(price.toBigDecimal()).toString()
                    }

                }

                OperationGetTaskDialog.show(
                    fragment.requireContext(),
                    type,
                    3,
                    bus.product_icon,
                    bus.title,
                    amount.toString(),
                    amount.toString(),
                    true,
                    TaskDialogCallback(this, bus, amount, price, difference, tag, extra)
                )
            }
        } else {
            // Same message as onError, so an empty list and a failed request look alike to the
            // user.
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
    }

    /**
     * Click handler for the offer dialog opened by TaskListObserver. amount through extra go to the
     * tips dialog unchanged.
     */
    class TaskDialogCallback(
        val observer: TaskListObserver,
        val bus: DyTaskData.BusData,
        private val amount: String,
        private val price: String,
        private val difference: String,
        private val tag: String,
        private val extra: String
    ) : OperationGetTaskDialog.OnClick {

        override fun acquire() {
            //弹窗
            if (observer.type == 0 || observer.type == 4) {
                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                }

                // requireContext throws IllegalStateException if the fragment is detached when the
                // user taps.
                DyAdApi.getDyAdApi().jumpAdDetail(
                        observer.fragment.requireContext(),
                        TokenManager.getUseID().toString(), bus.advert_id
                )

            } else {
                YwCplTaskTipsDialog.dialog?.let {
                    if (it.isShowing) {
                        YwCplTaskTipsDialog.dialog?.dismiss()
                    }
                }
                YwCplTaskTipsDialog.show(
                        observer.fragment.requireContext(),
                        amount,
                        price,
                        difference,
                        tag,
                        extra,
                        TipsDialogCallback(this)
                )

            }
        }

        override fun exchange() { //换一换

            OperationGetTaskDialog.dialog?.let {
                if (it.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
            }
            // Requests a recommended list of the same type, unlike RetryTaskDialogCallback, which
            // restarts through handleType.
            RechargeMainFragment.requestRecommendList(observer.fragment, observer.type)

        }



        class TipsDialogCallback(private val parent: TaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {

            override fun onclick() {
                // The offer dialog stays open under the tips dialog, so it is closed here before leaving
                // for the ad detail page.
                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                }
                //跳转广告详情
                DyAdApi.getDyAdApi().jumpAdDetail(parent.observer.fragment.requireContext(),
                    TokenManager.getUseID().toString(), parent.bus.advert_id)
            }

            /**
             * No banner is placed, so the frame is left as passed in.
             */
            override fun getBanner(frameLayout: FrameLayout) {

            }
        }
    }
}
