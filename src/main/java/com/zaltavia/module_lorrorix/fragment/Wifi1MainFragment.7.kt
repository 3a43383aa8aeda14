package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.Wifi1InfoAdapter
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

/**
 * Turns cash index data into the matching operation dialog or load step. Each status branch reads
 * fields of the passed data, and some also read the stored cashIndex.
 */
class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Kept in the companion, so all instances of this fragment share one value, and it
         * outlives a recreated fragment.
         */
        private var countdown = 30
    }

    /**
     * When true, the next STATUS0 result reloads step 0. It is cleared after every handled status,
     * so the request is used up even when a different status arrives.
     */
    private var connectRefresh = false

    private var isShowOperationDialog = true


    private val infoAdapter: Wifi1InfoAdapter

    val permissions: Array<String>

    private val stringArray: Array<String>

    // Shows the dialog or starts the flow that belongs to the current cash status
    private fun handleCashStatus(it: YwCashIndexData) {
        // A status without a branch here does nothing, but the refresh flags below are still
        // reset.
        when (it.status) {
            YwStatusEnum.STATUS0.status -> {
                if (connectRefresh) {
                    ensureTokenThenLoad(0)
                }
                // The sign-package fragments ask for a reload through these static flags. The
                // flags are reset at the end of this method.
                if (OperationSignPackageFragment.isNeedRefresh() || OperationSignPackage2Fragment.isNeedRefresh()) {
                    ensureTokenThenLoad(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                //新人奖励
                if (OperationNewerDialog.getDialog()?.isShowing == true) {
                    OperationNewerDialog.getDialog()?.dismiss()
                }
                OperationNewerDialog.show(requireContext(), it.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                        ensureTokenThenLoad(0)
                    }
                })
            }

            YwStatusEnum.STATUS2.status -> {
                // Any dialog of the same type that is still showing is dismissed first, so only
                // one instance is on screen and its callbacks act on the newest data.
                if (OperationCashPackageNewDialog.getDialog()?.isShowing == true) {
                    OperationCashPackageNewDialog.getDialog()?.dismiss()
                }
                OperationCashPackageNewDialog.show(requireContext(), it.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        // The double-card amount is set before step 1 starts, so that step sees
                        // today's amount.
                        setDoubleCardAmount(it.today_amount)
                        callStepTwo(1)
                    }
                })

            }
            YwStatusEnum.STATUS3.status -> {
                // amount must be assigned before ensureTokenThenLoad, which runs the step that
                // uses it.
                amount = it.today_amount
                ensureTokenThenLoad(1)
            }
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.getDialog()?.isShowing == true) {
                    OperationCompleteTaskDialog.getDialog()?.dismiss()
                }
                //完成任务：
                OperationCompleteTaskDialog.show(requireContext(), it.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {

                    }
                })
            }

            YwStatusEnum.STATUS6.status -> {
                //明日提现
                if (it.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }

                    OperationTomorrowCashDialog.show(requireContext(), it.is_first_bigger, it.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            // it here is the cash data captured when the dialog was shown, not
                            // data from a later update.
                            when (it.bigger_type) {
                                1 -> {
                                    if (it.first_bigger_need_ad) {
                                        // Each tap on big starts a fresh ad attempt with isFinish
                                        // false. Only a reward callback sets it to true, and each
                                        // close callback reads it.
                                        var isFinish = false
                                        // The loading dialog stays up until the ad shows, closes
                                        // or fails. Every one of those paths cancels it.
                                        LoadingDialog.show(requireContext())
                                        AdLoader(requireActivity()).apply {
                                            setEventAdListener(AdLoadListener())
                                            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    isFinish = true
                                                }

                                                override fun onCsjVideoClick() {
                                                }

                                                // The reward is only granted if the reward callback
                                                // fired before close. Closing early shows the toast
                                                // and keeps the tomorrow-cash dialog open.
                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        // hasAd and pageIndex are set before cLoadBigVideo
                                                        // so that load runs with the watched-ad state.
                                                        setHasAd(true)
                                                        setPageIndex(1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    isFinish = true
                                                }

                                                override fun onGdtVideoClick() {
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtVideoComplete() {
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setHasAd(true)
                                                        setPageIndex(1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduReward() {
                                                    isFinish = true
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduVideoComplete() {
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setHasAd(true)
                                                        setPageIndex(1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onKsReward() {
                                                    isFinish = true
                                                }

                                                override fun onKsVideoComplete() {
                                                }

                                                override fun onKsVideoClick() {
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setHasAd(true)
                                                        setPageIndex(1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                    // For Sigmob, isFinish takes the reported isReward
                                                    // value instead of being set to true
                                                    // unconditionally.
                                                    isFinish = windRewardInfo?.isReward!!
                                                }

                                                override fun onSigmobComplete() {
                                                }

                                                override fun onSigmobClick() {
                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setHasAd(true)
                                                        setPageIndex(1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // If the ad fails to load, the big video load still
                                                // goes ahead, but hasAd is left unchanged instead of
                                                // being set to true.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                    }
                                                    setPageIndex(1)
                                                    mViewModel.cLoadBigVideo()
                                                }
                                            })

                                        }.loadRewardVideo()

                                    } else {
                                        // When no ad is required, this does the same as a
                                        // completed ad except setHasAd(true).
                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                        }
                                        setPageIndex(1)
                                        mViewModel.cLoadBigVideo()
                                    }
                                }
                                2 -> {
                                    // Type 2 leaves the tomorrow-cash dialog open while the double
                                    // card loads.
                                    mViewModel.cLoadDoubleCard(0)
                                }
                                3 -> {
                                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                                    }
                                    // This reads the stored cashIndex, not it. cashIndex must be
                                    // non-null here or !! throws.
                                    setDoubleCardAmount(cashIndex?.double_card_amount!!)
                                    callStepTwo(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // The amount comes from the stored cashIndex, which must already be set. Statuses
                // 7 and 8 take the same path to step 3.
                amount = cashIndex?.double_card_amount!!
                ensureTokenThenLoad(3)
            }
            YwStatusEnum.STATUS8.status -> {
                amount = cashIndex?.double_card_amount!!
                ensureTokenThenLoad(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) {
                    OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(requireContext(), it.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        // The withdrawal uses the double_card_id of the data this dialog was shown
                        // for.
                        mViewModel.cLoadWithdrawDoubleCard(it.double_card_id)
                    }
                })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.getDialog()?.isShowing == true) {
                    OperationReallyAwardDialog.getDialog()?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), it.today_amount, object : OperationReallyAwardDialog.OnClick {

                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            // Inside subscribe, it is the permission grant result, which shadows
                            // the cash data parameter.
                            RxPermissions(requireActivity()).request(*permissions).subscribe {
                                if (it) {
                                    // Any reminder with the same app name is deleted first, so
                                    // granting permission again does not add a second reminder.
                                    NotificationUtils.deleteReminder(context, AppInfoUtils.getAppName())
                                    NotificationUtils.addReminder(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                }
                                // The cash reward loads whether or not the permissions were
                                // granted. Only adding the reminder depends on the grant.
                                mViewModel.cLoadCashReward()
                            }
                        } else {
                            mViewModel.cLoadCashReward()
                        }

                    }
                })
            }

            YwStatusEnum.STATUS102.status -> {
                // This reads double_card_amount from the stored cashIndex, not from it, so
                // cashIndex must be set before status 102 arrives.
                amount = cashIndex?.double_card_amount!!
                ensureTokenThenLoad(4)
            }



            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.getDialog()?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, it.task_amount, it.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {

                    }

                    override fun look() {
                    }
                })

            }
        }
        // The refresh requests are cleared after any status, including ones without a branch, so a
        // later STATUS0 will not reload unless a flag is set again.
        connectRefresh = false
        OperationSignPackageFragment.setNeedRefresh(false)
        OperationSignPackage2Fragment.setNeedRefresh(false)
    }


    /**
     * This only delegates. Every cash data update goes through handleCashStatus.
     */
    private fun handleCashData(it: YwCashIndexData) {
        handleCashStatus(it)

    }


    private var pageIndex = 0
    private var stage = 0
    private var hasAd = false
    private var amount = ""

    private var counterTwo = 0
    private var tuiGuang = false
    private var adLoaded = false
    private var cashDialogShown = false
    /**
     * Status 6 type 3, and statuses 7, 8 and 102, dereference this with !!, so it must be set
     * before those statuses are handled.
     */
    private var cashIndex: YwCashIndexData? = null
    private var retryCount = 0

    private var autoGetEnabled = false


}
