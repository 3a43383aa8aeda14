package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager
import java.math.BigDecimal

class OperationHomeSkin4Fragment : Fragment() {

    inner class NewerTaskDialogListener(private val cashIndexData: YwCashIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // Each network's show callback, and onFail, cancels this loading dialog. Some complete
            // callbacks leave it alone.
            LoadingDialog.show(requireContext())
            val floatingWindow4 = FloatingWindow4(requireActivity())
            floatingWindow4.setAdLoadListener(AdLoadListener())
            floatingWindow4.setRewardVideoListener(RewardVideoListener())
            floatingWindow4.load()
        }

        inner class RewardVideoListener : FloatingWindow4.RewardVideoListener {

            /**
             * This flag is set by the reward callbacks and read by the close callbacks. acquire()
             * builds a new listener for every video, so a reward from an earlier video never
             * carries over.
             */
            private var isReward = false

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            /**
             * A failed load ends the flow the same way a rewarded close does. The dialog is
             * dismissed and the screen refreshes from the cashIndexData captured when the listener
             * was built.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                OperationNewerDialog.dialog?.takeIf {
                    it.isShowing
                }?.dismiss()
                refreshAds()
                onCashIndexRefreshed(cashIndexData)
            }

            override fun onGdtReward() {
                isReward = true
            }

            override fun onBaiduVideoClick() {
            }

            override fun onCsjVideoClick() {
            }

            override fun onGdtVideoClick() {
            }

            override fun onKsVideoClick() {
            }

            /**
             * Only a rewarded close dismisses the newer dialog and refreshes. Otherwise the toast
             * is shown and the dialog stays open so the user can try again. Every network's close
             * callback repeats this same branch.
             */
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    refreshAds()
                    onCashIndexRefreshed(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    refreshAds()
                    onCashIndexRefreshed(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    refreshAds()
                    onCashIndexRefreshed(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    refreshAds()
                    onCashIndexRefreshed(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    refreshAds()
                    onCashIndexRefreshed(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // isReward takes Sigmob's own flag rather than plain true, so this callback can
                // leave it false. A null rewardInfo throws instead of leaving isReward unchanged.
                isReward = rewardInfo?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobComplete() {
            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {
            }

        }

        inner class AdLoadListener : FloatingWindow4.AdLoadListener {
            override fun onLoad(adId: String?) {
                // Every ad load is reported under the id FloatingWindow4 passes in.
                ReportManager.reportAdRequest(adId!!, 1)
            }
        }
    }

    inner class TaskDataSubscriber(private val taskType: Int) : BaseObserver<DyTaskData>() {

        override fun onNext(data: DyTaskData) {
            if (data.data.isEmpty()) {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            } else {
                val array = data.data
                val arrayList = mutableListOf<DyTaskData.BusData>()
                // Tasks with attending == 1 take priority. If any exist, the list dialog is shown
                // and no random offer is made.
                for (x in array) if (x.attending == 1) arrayList.add(x)
                if (arrayList.isNotEmpty()) {
                    // The dialog reference is held on the class and shared, so the open one is
                    // dismissed first to avoid stacking two.
                    if (OperationGetTaskIngDialog1.dialog?.isShowing == true)
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    OperationGetTaskIngDialog1.show(
                        requireContext(),
                        TaskListDialogListener(arrayList)
                    )
                } else {
                    // This is safe to index because the isEmpty check above guarantees at least
                    // one entry.
                    val busData = data.data[(data.data.indices).random()]
                    if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                    val price1: String
                    val price2: String
                    var priceDiff = ""
                    var tipsTitle = ""
                    var tipsDesc = ""
                    when (taskType) {
                        0, 4 -> {
                            price1 = busData.first_trial.member_income_desc
                            price2 = busData.first_trial.member_income_desc
                            // price1 and price2 read the same field, so the difference is zero at
                            // that field's scale. For example, "1.50" gives "0.00". BigDecimal
                            // throws NumberFormatException if member_income_desc is not numeric.
                            priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                        1 -> {
                            price1 = getKeyword(this@OperationHomeSkin4Fragment)
                            price2 = busData.first_trial.member_income_desc
                            // For example, a keyword of "5" and an income of "1.5" give "3.5".
                            priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            tipsTitle = "今日${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}"
                            tipsDesc = "新用户补贴"
                        }
                        3 -> {
                            // price1 is the keyword plus the income. For example, "2" + "1.5"
                            // gives "3.5", and priceDiff is the keyword itself, "2".
                            price1 = BigDecimal(getKeyword(this@OperationHomeSkin4Fragment)).add(
                                BigDecimal(busData.first_trial.member_income_desc)
                            ).toString()
                            price2 = busData.first_trial.member_income_desc
                            priceDiff = getKeyword(this@OperationHomeSkin4Fragment)
                            tipsTitle = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                            tipsDesc = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                        else -> {
                            // Other task types get empty prices, and priceDiff and the tips stay
                            // empty.
                            price1 = ""
                            price2 = ""
                        }
                    }
                    OperationGetTaskDialog.show(
                        requireContext(),
                        taskType,
                        3,
                        busData.product_icon,
                        busData.title,
                        price1,
                        price1,
                        true,
                        TaskDialogClickListener(busData, price1, price2, priceDiff, tipsTitle, tipsDesc)
                    )
                }
            }
        }

        /**
         * A failed request shows the same message as an empty task list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        inner class TaskListDialogListener(private val list: List<DyTaskData.BusData>) :
            OperationGetTaskIngDialog1.OnClick {

            override fun loadData(view: RecyclerView) {
                view.adapter = leftMargin()
                leftMargin().setList(list)
            }

            override fun refresh() {
                requestRecommendListAlt(taskType)
            }

        }

        inner class TaskDialogClickListener(
            private val data: DyTaskData.BusData,
            private val price1: String,
            private val price2: String,
            private val priceDiff: String,
            private val tipsTitle: String,
            private val tipsDesc: String
        ) :
            OperationGetTaskDialog.OnClick {
            override fun acquire() {
                // Types 0 and 4 jump straight to the ad detail. Every other type first shows the
                // tips dialog, and its onclick performs the same jump.
                if (taskType == 0||taskType == 4) {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                    DyAdApi.getDyAdApi().jumpAdDetail(
                        requireContext(),
                        TokenManager.useID.toString(),
                        data.advert_id
                    )
                } else {
                    if (YwCplTaskTipsDialog.dialog?.isShowing == true) YwCplTaskTipsDialog.dialog?.dismiss()
                    YwCplTaskTipsDialog.show(
                        requireContext(),
                        price1,
                        price2,
                        priceDiff,
                        tipsTitle,
                        tipsDesc,
                        TaskTipsAdListener()
                    )
                }
            }

            override fun exchange() {
                if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                // The current offer is closed before a new recommendation request replaces it.
                requestRecommendList(taskType)
            }

            inner class TaskTipsAdListener : YwCplTaskTipsDialog.MoguTipsDialog {
                override fun getBanner(view: FrameLayout) {
                }

                override fun onclick() {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                    DyAdApi.getDyAdApi().jumpAdDetail(
                        requireContext(),
                        TokenManager.useID.toString(),
                        data.advert_id
                    )
                }

            }

        }

    }


    /**
     * This does the same jump as TaskTipsAdListener but takes the advert id directly, so it needs
     * no BusData.
     */
    inner class TaskTipsAdListenerB(
        private val mAdvertId: String
    ) :
        YwCplTaskTipsDialog.MoguTipsDialog {
        override fun getBanner(view: FrameLayout) {
        }

        override fun onclick() {
            if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
            DyAdApi.getDyAdApi().jumpAdDetail(
                requireContext(),
                TokenManager.useID.toString(),
                mAdvertId
            )
        }

    }

}
