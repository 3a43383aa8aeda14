package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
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
import i.n0.a.c
import app.core.ad.loader.AdLoader as FloatingWindow
import com.zaltavia.utils.calendar.NotificationUtils
import androidx.databinding.ViewDataBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var showedAd = false

    private var step1Ad = false

    private var showedPrize = false

    private var balanceResponse: YwCashIndexData? = null

    private var showedStep = false

    private var loadedStep = false

    private var loadedStep1 = false

    private var showedStep0 = false

    private var doubleTicket = 0

    private var countAd = 0

    private var doubleId = 0

    private var bavLayout: ViewGroup? = null

    private var isRefresh2 = false

    private var amount = ""

    private var showedGive = false

    private var step = 0

    private var level = 0
    companion object {
        @JvmStatic
        fun newInstance() = OperationHomeSkin3Fragment()

        /**
         * Companion property, shared by every instance of this fragment.
         */
        var count = 0

    }
    override fun getLayoutId(): Int = R.layout.fragment_operation_home_skin3

    /**
     * Dispatches one cash-index response to a dialog or step by its status. A status not listed
     * here only reaches the flag resets at the end.
     */
    private fun handleCashStatus(b: YwCashIndexData) {
        when (b.status) {
            YwStatusEnum.STATUS0.status -> {
                // If showedGive and a sign-package flag are both true, showStep(0) runs twice.
                if (showedGive) {
                    showStep(0)
                }
                if (OperationSignPackageFragment.active || OperationSignPackage2Fragment.active) {
                    showStep(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                // The dialog reference is static, so a still-open instance is dismissed first to
                // keep two copies from stacking. Every dialog branch below follows the same
                // pattern.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(requireContext(), b.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                        // A level outside LEVER_1..LEVER_5 does nothing here except clear
                        // showedGive. LEVER_2 and LEVER_5 submit a sign with 1 or 2 instead of
                        // showing a step.
                        when (level) {
                            TimeCountClickListener.LEVER_1 -> {
                                amount = b.today_amount
                                showStep(1)
                                // Only LEVER_1 marks showedStep; LEVER_3 and LEVER_4 show the same
                                // step without setting it.
                                showedStep = true
                            }
                            TimeCountClickListener.LEVER_2 -> {
                                viewModel.commitSign(1)
                            }
                            TimeCountClickListener.LEVER_3 -> {
                                amount = b.today_amount
                                showStep(1)
                            }
                            TimeCountClickListener.LEVER_4 -> {
                                amount = b.today_amount
                                showStep(1)
                            }
                            TimeCountClickListener.LEVER_5 -> {
                                viewModel.commitSign(2)
                            }

                        }
                        showedGive = false
                    }
                })
            }
            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(requireContext(), b.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        // amount is set before forwardCoins(1) so the forward step sees this
                        // response's today_amount.
                        amount = b.today_amount
                        forwardCoins(1)
                    }
                })
            }
            YwStatusEnum.STATUS3.status -> {
                // STATUS3 goes straight to step 1 with no dialog.
                amount = b.today_amount
                showStep(1)
            }
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(requireContext(), b.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    // The click sends no request from this fragment.
                    override fun acquire() {
                    }
                })
            }
            YwStatusEnum.STATUS6.status -> {
                // A bigger_type of 0 shows no dialog at all for STATUS6.
                if (b.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(), b.is_first_bigger, b.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            when (b.bigger_type) {
                                1 -> {
                                    // When first_bigger_need_ad is false, the ad is skipped and
                                    // the flow matches the successful-ad path, but step1Ad is not
                                    // set.
                                    if (b.first_bigger_need_ad) {
                                        // res is local to this tap, so every press of big() starts
                                        // unrewarded with a fresh FloatingWindow; only a reward
                                        // callback before the matching close callback lets the
                                        // step advance.
                                        var res = false
                                        LoadingDialog.show(requireContext())
                                        FloatingWindow(requireActivity()).apply {
                                            setAdLoadListener(object : FloatingWindow.AdLoadListener {
                                                override fun onAdLoaded(adType: Int) {
                                                }
                                                override fun onAdLoadFailed(adType: Int) {
                                                }
                                            })
                                            setRewardVideoListener(object : FloatingWindow.RewardVideoListener {
                                                // Only the Csj callbacks also clear the loading
                                                // dialog on reward and on video complete; the other
                                                // networks clear it only on show, close and fail.
                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    res = true
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoClick() {
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    // Without a reward the tomorrow dialog is left open
                                                    // and only a toast is shown, so the user can tap
                                                    // big() again and retry the video.
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtReward() {
                                                    res = true
                                                }

                                                override fun onGdtVideoComplete() {
                                                }

                                                override fun onGdtVideoClick() {
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsReward() {
                                                    res = true
                                                }

                                                override fun onKsVideoComplete() {
                                                }

                                                override fun onKsVideoClick() {
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduReward() {
                                                    res = true
                                                }

                                                override fun onBaiduVideoComplete() {
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // A null reward info throws NullPointerException
                                                    // here instead of leaving res false; a non-null info
                                                    // copies its isReward flag, so a Sigmob reward can
                                                    // also set res back to false.
                                                    res = info?.isReward ?: throw NullPointerException()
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
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // On failure the flow still dismisses the dialog,
                                                // shows step 1 and calls loadBigVideo, but step1Ad
                                                // stays unchanged, unlike the rewarded close paths.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    showStep(1)
                                                    viewModel.loadBigVideo()
                                                }
                                            })
                                        }.show()
                                    } else {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        showStep(1)
                                        viewModel.loadBigVideo()
                                    }
                                }
                                2 -> {
                                    // bigger_type 2 leaves the tomorrow dialog open; only the
                                    // double-card request is sent.
                                    viewModel.loadDoubleCard(0)
                                }
                                3 -> {
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    // Reads balanceResponse, not b, and the !! throws if
                                    // balanceResponse or its double_card_amount is null. That
                                    // field must already be set when this branch runs.
                                    amount = balanceResponse?.double_card_amount!!.toString()
                                    forwardCoins(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // Same precondition as the bigger_type 3 branch: balanceResponse and its
                // double_card_amount must be non-null, or this throws.
                amount = balanceResponse?.double_card_amount!!.toString()
                showStep(3)
            }
            YwStatusEnum.STATUS8.status -> {
                amount = balanceResponse?.double_card_amount!!.toString()
                showStep(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(requireContext(), b.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        // The card id comes from this response, not from balanceResponse or
                        // doubleId.
                        viewModel.loadWithdrawDoubleCard(b.double_card_id)
                    }
                })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), b.today_amount, object : OperationReallyAwardDialog.OnClick {
                    // The Disposable returned by subscribe is not kept, so the CheckResult lint
                    // warning is suppressed.
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            var permissions = c(requireActivity())
                            permissions.q(*getRequiredPermissions())
                                .subscribe(object : Consumer<Boolean> {
                                    // This b is the emitted Boolean and shadows the cash data b of
                                    // the outer method. The !! throws on a null emission.
                                    override fun accept(b: Boolean?) {
                                        if (b!!) {
                                            // Cancelling before showing with the same app-name key
                                            // leaves one reminder notification instead of stacking
                                            // them.
                                            NotificationUtils.cancel(context, AppInfoUtils.getAppName())
                                            NotificationUtils.show(context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                        }
                                        // loadCashReward runs whether the emitted value was true
                                        // or false, so the reward request does not wait for the
                                        // notification.
                                        viewModel.loadCashReward()
                                    }
                                })
                        } else {
                            viewModel.loadCashReward()
                        }
                    }
                })
            }
            YwStatusEnum.STATUS102.status -> {
                // Also reads double_card_amount from balanceResponse rather than b, with the same
                // non-null requirement.
                amount = balanceResponse?.double_card_amount!!.toString()
                showStep(4)
            }
            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, b.task_amount, b.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    // The click sends no request from this fragment; task_amount and
                    // tomorrow_amount are passed only for display.
                    override fun acquire() {
                    }

                })
            }
        }
        // These resets run synchronously after any status, before any dialog callback fires. The
        // flags set by the sign-package fragments therefore only affect the one STATUS0 response
        // that follows them.
        showedGive = false
        OperationSignPackageFragment.active = false
        OperationSignPackage2Fragment.active = false
    }

}
