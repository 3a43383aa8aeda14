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
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

/**
 * Home page fragment that turns the cash index status into the matching reward, task or double
 * card dialog.
 */
class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * This lives in the companion object, so the value is shared by every instance of this
         * fragment.
         */
        var state = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment {
            // Creates a fragment without arguments. All state is filled in later by handleStatus.
            return OperationHomeSkin11_1Fragment()
        }
    }

    private var maxRetries = 0
    private var adWidth = 0

    private var isFirstLoad = false

    private var cashIndexData: YwCashIndexData? = null
    private var cashIndexFlag = false
    private var dialogShown = false
    private var dialogsSuppressed = false
    private var doubleCardPending = false
    private var doubleCardAmount = ""
    private var coinBalance = 0

    private var container: ViewGroup? = null

    /**
     * Shows the dialog or starts the flow that matches cashIndexData.status. A status with no
     * branch shows nothing, but the resets at the end of this method still run.
     */
    private fun handleStatus(cashIndexData: YwCashIndexData) {
        when (cashIndexData.status) {
            YwStatusEnum.STATUS0.getStatus() -> {
                // This reads doubleCardPending before the reset at the end of the method, so the
                // value set by a rewarded ad close in an earlier pass is honoured once. If this
                // flag and a sign package flag are both set, ensureLoginThenOpen(0) runs twice.
                if (doubleCardPending) {
                    ensureLoginThenOpen(0)
                }
                if (OperationSignPackageFragment.isActive() || OperationSignPackage2Fragment.isActive()) {
                    ensureLoginThenOpen(0)
                }
            }

            YwStatusEnum.STATUS1.getStatus() -> {
                // The showing instance is closed before a new one is opened, so repeated passes
                // with the same status leave only one dialog on screen. The same pattern is used
                // for the other dialogs below.
                if (OperationNewerDialog.getDialog()?.isShowing() == true) {
                    OperationNewerDialog.getDialog()?.dismiss()
                }
                OperationNewerDialog.show(
                    requireContext(), cashIndexData.max_cash_bonus, ClaimRewardListener(cashIndexData)
                )
            }

            YwStatusEnum.STATUS2.getStatus() -> {
                if (OperationCashPackageNewDialog.getDialog()?.isShowing() == true) {
                    OperationCashPackageNewDialog.getDialog()?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(), cashIndexData.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // The amount is stored before handleRetry(1), so the retry sees
                            // today's amount.
                            setDoubleCardAmount(cashIndexData.today_amount)
                            handleRetry(1)
                        }
                    })
            }

            YwStatusEnum.STATUS3.getStatus() -> {
                // The amount is stored before login is checked. No dialog is shown for this
                // status.
                doubleCardAmount = cashIndexData.today_amount
                ensureLoginThenOpen(1)
            }

            YwStatusEnum.STATUS4.getStatus() -> {
                if (OperationCompleteTaskDialog.getDialog()?.isShowing() == true) {
                    OperationCompleteTaskDialog.getDialog()?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(), cashIndexData.today_amount,
                    CompleteTaskClickListener()
                )
            }

            YwStatusEnum.STATUS6.getStatus() -> {
                // A bigger_type of 0 shows no dialog for this status. Values other than 1, 2 and 3
                // show the dialog, but its button then does nothing.
                if (cashIndexData.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(),
                        cashIndexData.is_first_bigger(),
                        cashIndexData.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                // Type 1 may require a rewarded video first, type 2 loads the
                                // double card directly, and type 3 stores double_card_amount
                                // before handleRetry(4).
                                when (cashIndexData.bigger_type) {
                                    1 -> {
                                        if (cashIndexData.first_bigger_need_ad) {
                                            // set once the rewarded video has been watched to the end
                                            var ref = false
                                            // The loading dialog is cancelled on show, fail or
                                            // close. Gdt, Ks and Baidu reward callbacks rely on
                                            // their show callback having cancelled it already.
                                            LoadingDialog.show(requireContext())
                                            val adLoader = AdLoader(requireActivity())
                                            adLoader.setLoadListener(AdLoadListener())
                                            adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                // When the ad fails to load, the same follow-up as
                                                // the no-ad path runs: dismiss, then page 1, then
                                                // loadBigVideo. doubleCardPending is not set here.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                    }
                                                    // The page index is set before loadBigVideo so the
                                                    // load starts at page 1.
                                                    setPageIndex(1)
                                                    getHomeViewModel().loadBigVideo()
                                                }

                                                // All five close handlers do the same thing. The
                                                // dialog is dismissed, doubleCardPending is set
                                                // before loadBigVideo, and the page index is set to
                                                // 1, so keep them in step when changing one.
                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    ref = true
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoClick() {

                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtReward() {
                                                    ref = true
                                                }

                                                override fun onGdtVideoComplete() {

                                                }

                                                override fun onGdtVideoClick() {

                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsReward() {
                                                    ref = true
                                                }

                                                override fun onKsVideoComplete() {

                                                }

                                                override fun onKsVideoClick() {

                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduReward() {
                                                    ref = true
                                                }

                                                override fun onBaiduVideoComplete() {

                                                }

                                                override fun onBaiduVideoClick() {

                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                    // Unlike the other providers, Sigmob assigns the
                                                    // flag from isReward(), so a non-reward report can
                                                    // set it back to false. A null info throws here.
                                                    ref = windRewardInfo!!.isReward()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobClick() {

                                                }

                                                override fun onSigmobComplete() {

                                                }


                                            })
                                            adLoader.load()
                                        } else {
                                            if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                OperationTomorrowCashDialog.getDialog()?.dismiss()
                                            }
                                            setPageIndex(1)
                                            getHomeViewModel().loadBigVideo()
                                        }
                                    }

                                    2 -> getHomeViewModel().loadDoubleCard(0)
                                    3 -> {
                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                        }
                                        // This reads the fragment field, not the cashIndexData
                                        // parameter. The field must be non-null by the time this
                                        // button is tapped, or it throws.
                                        setDoubleCardAmount(this@OperationHomeSkin11_1Fragment.cashIndexData?.double_card_amount!!)
                                        handleRetry(4)
                                    }
                                }
                            }
                        })
                }
            }

            YwStatusEnum.STATUS7.getStatus() -> {
                // As in STATUS8 and STATUS102, this reads the field rather than the parameter and
                // throws if the field is null.
                doubleCardAmount = this.cashIndexData?.double_card_amount!!
                ensureLoginThenOpen(3)
            }

            YwStatusEnum.STATUS8.getStatus() -> {
                doubleCardAmount = this.cashIndexData?.double_card_amount!!
                ensureLoginThenOpen(3)
            }

            YwStatusEnum.STATUS10.getStatus() -> {
                if (OperationDoubleCardAwardDialog.getDialog()?.isShowing() == true) {
                    OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    cashIndexData.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // The id comes from the status data given to this call, not from the
                            // field.
                            getHomeViewModel().loadWithdrawDoubleCard(cashIndexData.double_card_id)
                        }
                    })
            }

            YwStatusEnum.STATUS101.getStatus() -> {
                if (OperationReallyAwardDialog.getDialog()?.isShowing() == true) {
                    OperationReallyAwardDialog.getDialog()?.dismiss()
                }
                OperationReallyAwardDialog.show(
                    requireContext(),
                    cashIndexData.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            // With reminders on, loadCashReward runs after the permission result
                            // whether it was granted or denied. Only the notification depends on
                            // the grant.
                            if (isRemind) {
                                i.n0.a.c(requireActivity())
                                    .q(*getStoragePermissions())
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(aBoolean: Boolean) {
                                            if (aBoolean) {
                                                NotificationUtils.createChannel(
                                                    context,
                                                    AppInfoUtils.getAppName()
                                                )
                                                NotificationUtils.sendNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有" +
                                                            ReplaceLetterUtils.replaceText("xj_x") +
                                                            ReplaceLetterUtils.replaceText("xj_j") +
                                                            ReplaceLetterUtils.replaceText("hb_h") +
                                                            ReplaceLetterUtils.replaceText("hb_b") +
                                                            "未" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") +
                                                            "，逾期将消失，去" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") +
                                                            "！", 0, 0
                                                )
                                            }
                                            // This runs on both grant and denial, so the reward is
                                            // loaded once per acquire either way.
                                            getHomeViewModel().loadCashReward()
                                        }
                                    })
                            } else {
                                getHomeViewModel().loadCashReward()
                            }
                        }
                    }
                )
            }

            YwStatusEnum.STATUS102.getStatus() -> {
                doubleCardAmount = this.cashIndexData?.double_card_amount!!
                ensureLoginThenOpen(4)
            }

            YwStatusEnum.STATUS103.getStatus() -> {
                if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing() == true) {
                    OperationTaskAcquireAwardDialog.getDialog()?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(
                    requireContext(), 2,
                    cashIndexData.task_amount,
                    cashIndexData.tomorrow_amount, AwardClickListener()
                )
            }
        }
        // These resets run after every pass, whatever the status. A flag set here by
        // setDoubleCardPending(true) in an ad callback therefore survives only until the next
        // call, where STATUS0 reads it before it is cleared.
        doubleCardPending = false
        OperationSignPackageFragment.setActive(false)
        OperationSignPackage2Fragment.setActive(false)
    }
}
