package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var retryCount = 0

    private var cashIndexData: YwCashIndexData? = null

    /**
     * Set elsewhere; read only by STATUS0 and reset to false after every cash index is handled.
     */
    private var adLoaded = false
    private var stepIndex = 0
    private var pageIndex = 0
    private var container: ViewGroup? = null
    private var isRewarded = false
    private var canAward = true
    private var amountText = ""
    private var isRefreshing = false

    /**
     * Shows the dialog or starts the award step that matches cashIndex.status. A status with no
     * case only runs the flag resets at the end.
     */
    private fun handleCashIndex(cashIndex: YwCashIndexData) {
        when (cashIndex.status) {
            YwStatusEnum.STATUS0.status -> {
                // Either source can trigger award 0: an ad already loaded, or the award-acquire
                // flag of either sign-package fragment. All three flags are cleared at the end of
                // this method.
                if (adLoaded) {
                    ensureLoginThenAward(0)
                }
                if (OperationSignPackageFragment.getAwardAcquireClicked() || OperationSignPackage2Fragment.getAwardAcquireClicked()) {
                    ensureLoginThenAward(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                // Each dialog class keeps its instance in a static dialog field. Dismissing a
                // visible one before show keeps only one dialog of that type on screen when
                // statuses repeat.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(
                    requireContext(),
                    cashIndex.max_cash_bonus,
                    object : OperationNewerDialog.OnClick {
                        override fun acquire() {
                            ensureLoginThenAward(1)
                        }
                    }
                )
            }
            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(),
                    cashIndex.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // The double-card amount is set from today_amount before step 1
                            // starts, so the step begins with this response's amount.
                            setDoubleCardAmount(this@OperationHomeSkin2_2Fragment, cashIndex.today_amount)
                            handleStep(this@OperationHomeSkin2_2Fragment, 1)
                        }
                    }
                )
            }
            YwStatusEnum.STATUS3.status -> {
                // The amount is stored before ensureLoginThenAward(1) runs, so it reflects this
                // response's today_amount.
                amountText = cashIndex.today_amount
                ensureLoginThenAward(1)
            }
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(),
                    cashIndex.today_amount,
                    object : OperationCompleteTaskDialog.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
            YwStatusEnum.STATUS6.status -> {
                // bigger_type 0 shows nothing for this status. Inside big, only values 1, 2 and 3
                // have a branch; any other value does nothing.
                if (cashIndex.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(
                        requireContext(),
                        cashIndex.is_first_bigger(),
                        cashIndex.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                // 1 plays a rewarded video (or skips it when first_bigger_need_ad
                                // is false), 2 starts a scratch with argument 0, and 3 moves to
                                // step 4 with the double-card amount.
                                when (cashIndex.bigger_type) {
                                    1 -> {
                                        if (cashIndex.first_bigger_need_ad) {
                                            // finished is local to this click, so every tap on big
                                            // starts unrewarded and the listeners below share only
                                            // this ad's flag. Each provider's reward callback sets
                                            // it, and each close callback reads it to choose
                                            // between advancing and showing the toast.
                                            var finished = false
                                            // The loading dialog is shown before load() and
                                            // cancelled on load success, load failure, show,
                                            // reward, close and failure. That way it never
                                            // outlives the ad in any of these paths.
                                            LoadingDialog.show(requireContext())
                                            FloatingWindow4(requireActivity()).apply {
                                                setLoadListener(object : LoadADListeners() {
                                                    override fun onLoadSuccess(vid: String?) {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onLoadFail() {
                                                        LoadingDialog.cancel()
                                                    }
                                                })
                                                setRewardListener(object : FloatingWindow4.RewardVideoListener {
                                                    override fun onCsjReward() {
                                                        LoadingDialog.cancel()
                                                        finished = true
                                                    }

                                                    override fun onCsjShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjVideoComplete() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjVideoClick() {

                                                    }

                                                    // Advancing happens only on close, and only if a
                                                    // reward callback fired first. Closing early leaves
                                                    // the tomorrow-cash dialog open and shows the
                                                    // watch-the-whole-video toast.
                                                    override fun onCsjAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            // The rewarded flag and page 1 are set before
                                                            // getCashIndex is called, so they are already in
                                                            // place when the next status is requested.
                                                            setRewarded(this@OperationHomeSkin2_2Fragment, true)
                                                            setPage(this@OperationHomeSkin2_2Fragment, 1)
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onKsReward() {
                                                        finished = true
                                                    }

                                                    override fun onKsAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setRewarded(this@OperationHomeSkin2_2Fragment, true)
                                                            setPage(this@OperationHomeSkin2_2Fragment, 1)
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onKsVideoComplete() {

                                                    }

                                                    override fun onKsVideoClick() {

                                                    }

                                                    override fun onKsShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onGdtReward() {
                                                        finished = true
                                                    }

                                                    override fun onGdtAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setRewarded(this@OperationHomeSkin2_2Fragment, true)
                                                            setPage(this@OperationHomeSkin2_2Fragment, 1)
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onGdtVideoComplete() {

                                                    }

                                                    override fun onGdtVideoClick() {

                                                    }

                                                    override fun onGdtShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                        // For Sigmob, the reward is not assumed from the
                                                        // callback alone; isReward decides the value of
                                                        // finished.
                                                        finished = windRewardInfo?.isReward!!
                                                    }

                                                    override fun onSigmobClick() {

                                                    }

                                                    override fun onSigmobClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setRewarded(this@OperationHomeSkin2_2Fragment, true)
                                                            setPage(this@OperationHomeSkin2_2Fragment, 1)
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onSigmobComplete() {

                                                    }

                                                    override fun onSigmobShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onBaiduReward() {
                                                        finished = true
                                                    }

                                                    override fun onBaiduVideoClick() {

                                                    }

                                                    override fun onBaiduVideoComplete() {

                                                    }

                                                    override fun onBaiduShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onBaiduAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setRewarded(this@OperationHomeSkin2_2Fragment, true)
                                                            setPage(this@OperationHomeSkin2_2Fragment, 1)
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    // On failure the flow still advances to page 1 and
                                                    // refreshes, but setRewarded is not called, the same
                                                    // as the no-ad branch.
                                                    override fun onFail() {
                                                        LoadingDialog.cancel()
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setPage(this@OperationHomeSkin2_2Fragment, 1)
                                                        viewModel.getCashIndex()
                                                    }
                                                })
                                                load()
                                            }
                                        } else {
                                            // When first_bigger_need_ad is false, no ad plays. The
                                            // dialog closes and the page moves to 1 without
                                            // marking the user as rewarded.
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                            }
                                            setPage(this@OperationHomeSkin2_2Fragment, 1)
                                            viewModel.getCashIndex()
                                        }
                                    }

                                    2 -> {
                                        viewModel.startScratch(0)
                                    }

                                    3 -> {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        // This reads the field cashIndexData, not the cashIndex
                                        // parameter, so the field must be non-null when
                                        // bigger_type 3 is tapped, or !! throws.
                                        setDoubleCardAmount(this@OperationHomeSkin2_2Fragment, cashIndexData?.double_card_amount!!)
                                        handleStep(this@OperationHomeSkin2_2Fragment, 4)
                                    }
                                }
                            }
                        }
                    )
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // amountText comes from the cashIndexData field, not the parameter. The field must
                // be non-null here, and the amount must be stored before the award call.
                amountText = cashIndexData?.double_card_amount!!
                ensureLoginThenAward(3)
            }
            YwStatusEnum.STATUS8.status -> {
                // Same rule as STATUS7: cashIndexData must be non-null, and it gives the amount
                // used for award 3.
                amountText = cashIndexData?.double_card_amount!!
                ensureLoginThenAward(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    cashIndex.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // The withdrawal is keyed by double_card_id from this response, while
                            // the dialog shows double_card_amount_total.
                            viewModel.loadWithdrawDoubleCard(cashIndex.double_card_id)
                        }
                    }
                )
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(
                    requireContext(),
                    cashIndex.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        // The Disposable returned by subscribe is not kept, which is why the
                        // CheckResult lint warning is suppressed.
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            if (isRemind) {
                                val permissions = i.n0.a.c(this@OperationHomeSkin2_2Fragment.requireActivity())
                                permissions.q(*getTypeNames())
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(isOk: Boolean) {
                                            if (isOk) {
                                                // The channel is set up before the notification is
                                                // sent, because Android 8 and later drop
                                                // notifications that have no channel.
                                                NotificationUtils.initChannel(
                                                    context,
                                                    AppInfoUtils.getAppName()
                                                )
                                                NotificationUtils.sendNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(), "您有" +
                                                            ReplaceLetterUtils.replaceText("xj_x") +
                                                            ReplaceLetterUtils.replaceText("xj_j") +
                                                            ReplaceLetterUtils.replaceText("hb_h") +
                                                            ReplaceLetterUtils.replaceText("hb_b") + "未" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") + "，" + "逾期将消失，去" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") + "！",
                                                    0, 0
                                                )
                                            }
                                            viewModel.startFao()
                                        }
                                    })
                            } else {
                                viewModel.startFao()
                            }
                        }
                    }
                )
            }
            YwStatusEnum.STATUS102.status -> {
                // cashIndexData must be non-null. Its double-card amount is stored before award 4
                // is requested.
                amountText = cashIndexData?.double_card_amount!!
                ensureLoginThenAward(4)
            }
            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(
                    requireContext(),
                    2,
                    cashIndex.task_amount,
                    cashIndex.tomorrow_amount,
                    object : OperationTaskAcquireAwardDialog.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        }
        // These resets run after every branch, including statuses with no case. A set adLoaded or
        // award-acquire flag is therefore acted on at most once, by the first cash index handled
        // after it was set.
        adLoaded = false
        OperationSignPackageFragment.setAwardAcquireClicked(false)
        OperationSignPackage2Fragment.setAwardAcquireClicked(false)
    }
    companion object {
        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            return OperationHomeSkin2_2Fragment()
        }
        /**
         * There is no backing field: reads go through getDefaultLimit, and writes go through
         * setPageSize.
         */
        var countdownSeconds: Int
            get() = getDefaultLimit()
            set(value) {
                setPageSize(value)
            }
    }
    private var dyRefreshInterval: Int = 0

}
