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

/**
 * Home-page fragment that turns each cash index status into a dialog or a numbered step. Steps are
 * started either through prepareZbSdkAndRun or through showRewardStep.
 */
class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var isLoaded = false

    private var cashIndexData: YwCashIndexData? = null

    /**
     * One-shot signal that makes a STATUS0 result run step 0. It is cleared at the end of every
     * handleCashIndex call, whatever the status.
     */
    private var gdtAdShown = false

    private var isRefreshing = false

    private var currentTab = 0

    private var adCount = 0

    private var adContainer: ViewGroup? = null

    private var isAdLoaded = false

    /**
     * Amount kept as text. It is set just before steps 1, 3 and 4 run.
     */
    private var doubleCardAmount = ""

    private var isRewarded = false

    private var rewardType = 0

    // Shows the dialog or runs the step that matches the cash index status.
    private fun handleCashIndex(bean: YwCashIndexData) {
        when (bean.status) {

            YwStatusEnum.STATUS0.status -> {

                if (gdtAdShown) {

                    prepareZbSdkAndRun(0)
                }

                // A close signal from either sign-package fragment counts the same as gdtAdShown.
                if (OperationSignPackageFragment.isAdClose || OperationSignPackage2Fragment.isAdClose) {

                    prepareZbSdkAndRun(0)
                }
            }

            YwStatusEnum.STATUS1.status -> {

                // Each dialog is a single shared instance, so any visible copy is dismissed before
                // show to keep two from stacking.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(requireContext(), bean.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                        getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                    }
                })
            }

            YwStatusEnum.STATUS2.status -> {

                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(requireContext(), bean.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {

                        // The amount is stored before step 1 is shown, in the same order STATUS3
                        // uses before prepareZbSdkAndRun(1).
                        setDoubleCardAmount(this@OperationHomeSkin2Fragment, bean.today_amount)
                        showRewardStep(this@OperationHomeSkin2Fragment, 1)
                    }
                })
            }

            YwStatusEnum.STATUS3.status -> {

                // STATUS3 takes today_amount from the incoming bean, while 7, 8 and 102 use the
                // double card amount.
                doubleCardAmount = bean.today_amount

                prepareZbSdkAndRun(1)
            }

            YwStatusEnum.STATUS4.status -> {

                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                // Tapping acquire here starts no follow-up action.
                OperationCompleteTaskDialog.show(requireContext(), bean.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }

            YwStatusEnum.STATUS6.status -> {

                // A bigger_type of 0 shows nothing for STATUS6.
                if (bean.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(), bean.is_first_bigger, bean.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            // Type 1 may need a rewarded ad first, type 2 loads the double card
                            // with 0, and type 3 jumps to step 4. Any other value does nothing on
                            // tap.
                            when (bean.bigger_type) {

                                1 -> {

                                    if (bean.first_bigger_need_ad) { //需要看广告
                                        // This is local to one tap, so every press of big() starts
                                        // a new loader with no reward recorded.
                                        var rewarded = false
                                        // Every close, show and fail callback cancels this loading
                                        // dialog, so it cannot stay up once the ad resolves.
                                        LoadingDialog.show(requireContext())
                                        val newTaskAdLoader = AdLoader(requireActivity())
                                        newTaskAdLoader.setLoadListener { }
                                        newTaskAdLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                            override fun onBaiduAdClose() {
                                                LoadingDialog.cancel()
                                                // A close only grants the reward if that network
                                                // reported one first. Otherwise the toast shows and
                                                // the tomorrow dialog stays open, so the user can
                                                // tap again.
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    // The grant flag is set before the page and video
                                                    // load, and only on the rewarded path.
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduReward() {
                                                rewarded = true
                                            }

                                            override fun onBaiduShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onCsjReward() {
                                                // Unlike the other reward callbacks, this one also
                                                // cancels the loading dialog.
                                                LoadingDialog.cancel()
                                                rewarded = true
                                            }

                                            override fun onCsjShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjVideoComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            // On load failure the flow still moves to page 1 and
                                            // loads the big video. setRewardGranted is not called
                                            // on this path.
                                            override fun onFail() {
                                                LoadingDialog.cancel()
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                setPage(this@OperationHomeSkin2Fragment, 1)
                                                getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                            }

                                            override fun onGdtAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onGdtReward() {
                                                rewarded = true
                                            }

                                            override fun onGdtShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onKsAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsReward() {
                                                rewarded = true
                                            }

                                            override fun onKsShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onSigmobClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                // The reward follows the Sigmob isReward flag, so a
                                                // report of false keeps the claim locked.
                                                rewarded = windRewardInfo?.isReward!!
                                            }

                                            override fun onSigmobShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onBaiduVideoClick() {}

                                            override fun onBaiduVideoComplete() {}

                                            override fun onCsjVideoClick() {}

                                            override fun onGdtVideoClick() {}

                                            override fun onGdtVideoComplete() {}

                                            override fun onKsVideoClick() {}

                                            override fun onKsVideoComplete() {}

                                            override fun onSigmobClick() {}

                                            override fun onSigmobComplete() {}
                                        })
                                        newTaskAdLoader.load()
                                    } else {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        setPage(this@OperationHomeSkin2Fragment, 1)
                                        getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                    }
                                }

                                2 -> {

                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadDoubleCard(0)
                                }

                                3 -> {

                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    // This uses the stored index data's double card amount, not
                                    // bean, turned into text before step 4.
                                    setDoubleCardAmount(this@OperationHomeSkin2Fragment, getCashIndexData(this@OperationHomeSkin2Fragment)?.double_card_amount!!.toString())
                                    showRewardStep(this@OperationHomeSkin2Fragment, 4)
                                }
                            }
                        }
                    })
                }
            }

            YwStatusEnum.STATUS7.status -> {

                // This reads the cached cashIndexData field, not bean, so that field must already
                // hold non-null data with a non-null double_card_amount when this status arrives.
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()

                prepareZbSdkAndRun(3)
            }

            YwStatusEnum.STATUS8.status -> {

                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()

                prepareZbSdkAndRun(3)
            }

            YwStatusEnum.STATUS10.status -> {

                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(requireContext(), bean.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {

                        // Withdrawal uses the card id from this result, not from the cached data.
                        getHomeViewModel(this@OperationHomeSkin2Fragment).loadWithdrawDoubleCard(bean.double_card_id)
                    }
                })
            }

            YwStatusEnum.STATUS101.status -> {

                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), bean.today_amount, object : OperationReallyAwardDialog.OnClick {

                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {

                        if (isRemind) {

                            // Whatever value is emitted, loadCashReward still runs. The
                            // notification is only posted when the value is true.
                            i.n0.a.c(requireActivity()).q(*getTypes()).subscribe {

                                if (it) {
                                    // The channel is created before posting, because Android 8.0
                                    // and later drop notifications sent to a channel that does not
                                    // exist.
                                    NotificationUtils.createChannel(context, AppInfoUtils.getAppName())

                                    NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                }

                                getHomeViewModel(this@OperationHomeSkin2Fragment).loadCashReward()
                            }
                        } else {

                            // Declining the reminder skips the notification and goes straight to
                            // loadCashReward.
                            getHomeViewModel(this@OperationHomeSkin2Fragment).loadCashReward()
                        }
                    }
                })
            }

            YwStatusEnum.STATUS102.status -> {

                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()

                prepareZbSdkAndRun(4)
            }

            YwStatusEnum.STATUS103.status -> {

                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                // Both task_amount and tomorrow_amount are passed from this result.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, bean.task_amount, bean.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }

        }

        // These three resets run after every branch, including statuses with no case. A close
        // signal therefore triggers step 0 at most for the next result, and never again unless it
        // is set anew.
        gdtAdShown = false

        // This writes to a flag owned by another fragment's companion, so that fragment sees the
        // flag cleared as well.
        OperationSignPackageFragment.isAdClose = false

        OperationSignPackage2Fragment.isAdClose = false
    }

    companion object {

        fun defaultPageSize(): Int = getDefaultPageSize()

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment = OperationHomeSkin2Fragment()

        fun updatePollInterval(interval: Int) {
            setPollInterval(interval)
        }

        /**
         * Lets code outside the class set mViewModel on a given instance.
         */
        fun setHomeViewModel(obj: OperationHomeSkin2Fragment, value: HomeViewModel) {
            obj.mViewModel = value
        }
    }
}
