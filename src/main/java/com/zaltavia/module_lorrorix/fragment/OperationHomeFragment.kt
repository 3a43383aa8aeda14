package com.zaltavia.module_lorrorix.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.yj.zbsdk.data.CheckAppData
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.report.ReportManager
import app.ui.callback.BooleanResultCallback
import app.sdk.task.ui.util.AppLaunchUtils
import app.core.common.lib.event.EventMessage
import app.core.common.lib.router.RouteNavigator
import app.core.common.lib.network.BaseObserver
import app.core.ad.reward.FloatingWindow4
import app.core.ad.reward.FloatingWindow4.AdLoadListener
import app.core.ad.reward.FloatingWindow4.RewardVideoListener
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus

class OperationHomeFragment : Fragment() {

    /**
     * Opens the double-package keep page with this data's double_card_id as the route argument.
     */
    internal class DoubleCardAwardListener(private val mData: YwCashIndexData) :
        OperationDoubleCardAwardDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigate(
                "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                mData.double_card_id
            )
        }
    }

    internal class DoubleCardAwardListener3 :
        OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            // Listeners tell this event apart by the code 17001.
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Inner so that the ad callbacks can reach the fragment for requireContext(), the view model
     * refresh and the result dialog.
     */
    private inner class NewerRewardClaimListener(private val mData: YwCashIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // Shared by every network's callbacks below: the reward callbacks set it, and the
            // close callbacks read it to decide between granting the result and showing a toast.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            // The loading dialog stays up until the first show, reward, complete, close or fail
            // callback cancels it.
            LoadingDialog.show(requireContext())
            FloatingWindow4(requireActivity()).apply {
                aDListener = object : AdLoadListener {
                    override fun onLoad(ad_id: String?) {
                        // ad_id!! throws if the ad loader reports a null id.
                        ReportManager.reportAdRequest(ad_id!!, 1)
                    }
                }
                rewardVideoListener = object : RewardVideoListener {
                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            // Closes the newer dialog only while it is showing, and only once the
                            // reward was earned, before the view model refresh and the result
                            // dialog.
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoComplete() {

                    }

                    override fun onKsVideoClick() {

                    }

                    override fun onKsReward() {
                        rewarded.element = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjReward() {
                        // Unlike the other reward callbacks, this one also cancels the loading
                        // dialog.
                        LoadingDialog.cancel()
                        rewarded.element = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduVideoComplete() {

                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        rewarded.element = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onGdtVideoClick() {

                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        rewarded.element = true
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobComplete() {

                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobReward(p0: WindRewardInfo?) {
                        // This assigns rather than only setting true, so a reward info with
                        // isReward false clears a flag set earlier. A null info throws here.
                        rewarded.element = p0?.isReward!!
                    }

                    // On failure the newer dialog is dismissed and the result dialog is shown even
                    // though rewarded was never checked, which is unlike every close handler.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        OperationNewerDialog.dialog?.run {
                            if (this.isShowing) {
                                this.dismiss()
                            }
                        }
                        invokeRefreshViewModel(this@OperationHomeFragment)
                        dispatchResultDialog(
                            this@OperationHomeFragment,
                            mData
                        )
                    }
                }
                // Both listeners are assigned above before loading starts.
                load()
            }
        }
    }

    /**
     * Opens the cash-package keep page with no argument.
     */
    internal class CompleteTaskCashKeepListener : OperationCompleteTaskDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigate(
                "/moduleCoreLorrorix/OperationCashPackageKeepActivity"
            )
        }
    }

    inner class GroupTaskObserver(private val type: Int) :
        BaseObserver<DyTaskData>() {
        override fun onNext(dyTaskData: DyTaskData) {
            if (dyTaskData.data.isNotEmpty()) {
                val list = ArrayList<DyTaskData.BusData>()
                for (task in dyTaskData.data) {
                    // Only tasks with attending == 0 are candidates. If none remain, the same
                    // toast as for an empty list is shown.
                    if (task.attending == 0) {
                        list.add(task)
                    }
                }
                if (list.isNotEmpty()) {
                    // pick one of the tasks the user has not joined yet
                    val data = list[(list.indices).random(Random.Default)]
                    // Dismisses any task dialog already on screen so that the show below leaves
                    // only one visible.
                    OperationGetTaskDialog.dialog?.run {
                        if (this.isShowing) {
                            this.dismiss()
                        }
                    }
                    var price1 = ""
                    var price2 = ""
                    var singleAmount = ""
                    var tag = ""
                    var title = ""
                    when (type) {
                        // price1 and price2 hold the same value, so singleAmount is always zero at
                        // the input's scale, e.g. "1.50" - "1.50" gives "0.00". BigDecimal(String)
                        // throws on text that is not a number.
                        0 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }


                        // singleAmount is amount minus the task's member income, e.g. amount
                        // "5.00" and income "1.20" give "3.80".
                        1 -> {
                            price1 = amount
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            tag =
                                "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            title = "新用户补贴"
                        }

                        // Here the sum goes into price1 and amount itself becomes singleAmount,
                        // e.g. amount "5.00" plus income "1.20" gives price1 "6.20".
                        3 -> {
                            price1 = BigDecimal(amount).add(
                                BigDecimal(
                                    data.first_trial.member_income_desc
                                )
                            ).toString()
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                amount
                            tag =
                                "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText(
                                    "jl_j"
                                )}${ReplaceLetterUtils.replaceText("jl_l")}"
                            title =
                                "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        }

                        4 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                    }
                    // Both the unit and the task award take price1. requireContext() throws if the
                    // fragment is no longer attached when the response arrives.
                    OperationGetTaskDialog.show(
                        requireContext(),
                        type,
                        participants = 3,
                        icon = data.product_icon,
                        title = data.title,
                        unitAward = price1,
                        taskAward = price1,
                        anim = true,
                        object : OperationGetTaskDialog.OnClick {
                            override fun position() {

                            }

                            override fun getTask() {
                                // Types 0 and 4 post an event for listeners to go to the task
                                // list. Types 1 and 3 open the details of the picked task. Any
                                // other type does nothing.
                                when (type) {
                                    0,
                                    4 -> {
                                        EventBus.getDefault()
                                            .post(EventMessage<Any>(Constant.EVENT_TYPE_OPERATION_YW_TO_TASK_LIST))
                                    }

                                    1 -> {
                                        RouteNavigator.navigate(
                                            "/moduleCoreLorrorix/OperationTaskDetailsActivity",
                                            data.task_id
                                        )
                                    }

                                    3 -> {
                                        RouteNavigator.navigate(
                                            "/moduleCoreLorrorix/OperationTaskDetailsActivity",
                                            data.task_id
                                        )
                                    }
                                }
                            }
                        })
                } else {
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                }
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        /**
         * A request error gives the same toast as an empty result, after the base observer's own
         * handling.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Launches the app named by package_name from the given check data.
     */
    internal class OpenAppClickListener(private val mData: CheckAppData) : View.OnClickListener {
        override fun onClick(view: View?) {
            AppLaunchUtils.openApp(mData.package_name)
        }
    }

    internal class OperationEventAction : () -> Unit {
        override fun invoke() {
            // Listeners tell this event apart by the code 17005.
            EventBus.getDefault().post(EventMessage<Any>(17005))
        }
    }

    /**
     * Reports every ad load with the same second argument. A null ad_id throws.
     */
    internal class AdLoadReportListener : AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    internal class TomorrowRewardClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ToastUtil.showToast(
                "明日领取直接${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText("rz_z")}${ReplaceLetterUtils.replaceText(
                    "wx_w"
                )}${ReplaceLetterUtils.replaceText("wx_x")}"
            )
        }
    }

    /**
     * The boolean result is received and discarded.
     */
    internal class IgnoredResultCallback : BooleanResultCallback {
        override fun onResult(result: Boolean) {
        }
    }

    internal class IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Opens the incoming-detail page with 0 as its route argument.
            RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 0)
        }
    }

    internal class OperationEventClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Listeners tell this event apart by the code 17004.
            EventBus.getDefault().post(EventMessage<Any>(17004))
        }
    }

}
