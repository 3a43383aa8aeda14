package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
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
import app.core.ad.loader.AdLoader as FloatingWindow
import com.zaltavia.utils.calendar.NotificationUtils
import kotlin.jvm.JvmStatic

/**
 * Home screen skin whose dialogs and steps are chosen from the cash index status.
 */
class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var contentView: View? = null
    private var containerView: ViewGroup? = null
    private var awaitingReward = false
    private var autoShow = true

    private var cashIndexData: YwCashIndexData? = null

    // 为 true 时在 STATUS0 下强制执行第 0 步
    private var forceShowStep = false
    /**
     * The amount handed to the numbered steps. It comes from today_amount or from
     * double_card_amount, depending on the status.
     */
    private var cardAmount = ""
    private var page = 0
    private var videoRewarded = false
    private var cashRewarded = false
    private var taskProgress = 0

    /**
     * limit lives in the companion, so a single value is shared by every instance of this fragment
     * in the process.
     */
    companion object {
        private var limit = 0

        @JvmStatic
        fun newInstance() = OperationHomeSkin5Fragment()

        fun getCardIndex(): Int {
            return limit
        }

        /**
         * Stores the step without any range check. getCardIndex returns whatever was stored last,
         * and 0 before any call.
         */
        fun applyStep(step: Int) {
            limit = step
        }

    }
    /**
     * Dispatches on the server status in the cash index data. Each status either shows its dialog
     * or goes straight to a numbered step through ensureLoginAndRun. Statuses with no branch here
     * only reach the flag reset at the end.
     */
    private fun handleCashData(it: YwCashIndexData) {
         when (it.status) {
                    YwStatusEnum.STATUS0.status -> {

                        // This check and the sign-package check below are independent. When both
                        // hold, step 0 is requested twice in the same pass.
                        if (forceShowStep) {
                            ensureLoginAndRun(0)
                        }
                        if (OperationSignPackageFragment.isShowStep() || OperationSignPackage2Fragment.isShowStep()) {
                            ensureLoginAndRun(0)
                        }
                    }
                    YwStatusEnum.STATUS1.status -> {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            OperationNewerDialog.show(requireContext(), it.max_cash_bonus, NewerDialogClickHandler(this, it))

                    }
                    YwStatusEnum.STATUS2.status -> {
                        // Any dialog of this type that is still showing is dismissed first, so a
                        // repeated status does not stack a second copy. The same pattern is used
                        // before every show below.
                        if (OperationCashPackageNewDialog.dialog?.isShowing == true) OperationCashPackageNewDialog.dialog?.dismiss()
                        OperationCashPackageNewDialog.show(requireContext(),it.today_amount,object : OperationCashPackageNewDialog.OnClick {
                            override fun acquire() {
                                // For STATUS2, cardAmount is only assigned once the user taps
                                // acquire. Until then it keeps its previous value.
                                cardAmount = it.today_amount
                                ensureLoginAndRun(1)
                            }
                        })

                    }
                    YwStatusEnum.STATUS3.status -> {
                        // STATUS3 skips the dialog and goes straight to step 1 with today's
                        // amount.
                        cardAmount = it.today_amount
                        ensureLoginAndRun(1)
                    }
                    YwStatusEnum.STATUS4.status -> {
                        if (OperationCompleteTaskDialog.dialog?.isShowing == true) OperationCompleteTaskDialog.dialog?.dismiss()
                        OperationCompleteTaskDialog.show(requireContext(),it.today_amount,   CashKeepPageClickHandler())

                    }

                    YwStatusEnum.STATUS6.status -> {
                        // With bigger_type 0, nothing is shown for STATUS6. Types other than 1, 2
                        // and 3 show the dialog, but tapping it does nothing.
                        if (it.bigger_type != 0) {
                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) OperationTomorrowCashDialog.dialog?.dismiss()
                            OperationTomorrowCashDialog.show(requireContext(),it.is_first_bigger,it.tomorrow_amount,object :
                                OperationTomorrowCashDialog.OnClick {
                                override fun big() {
                                    when(it.bigger_type) {
                                        1 -> {
                                            if (it.first_bigger_need_ad) {
                                                // 激励视频是否已发放奖励
                                                var rewardComplete = false
                                                // Stays up until a show, reward, close or fail
                                                // callback cancels it. Every ad network's show
                                                // callback cancels it, so it never covers the video.
                                                LoadingDialog.show(requireContext())
                                                val floatingWindow = FloatingWindow(requireActivity())
                                                floatingWindow.setPreLoadListener(AdPreloadListener())
                                                floatingWindow.setRewardVideoListener(object :
                                                    FloatingWindow.RewardVideoListener {

                                                    // All the close callbacks follow the same rule. If
                                                    // rewardComplete is set, they dismiss the dialog,
                                                    // mark the video as rewarded and load with page 1.
                                                    // Otherwise they only show the toast.
                                                    override fun onBaiduAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            // videoRewarded and page are assigned before
                                                            // loadBigVideo is called. They already hold these
                                                            // values when the request is made.
                                                            videoRewarded = true
                                                            page = 1
                                                            getHomeViewModel().loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onBaiduReward() {
                                                        rewardComplete = true
                                                    }

                                                    override fun onBaiduShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            getHomeViewModel().loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    // The CSJ reward callback also cancels the loading
                                                    // dialog. The other networks' reward callbacks leave
                                                    // it alone.
                                                    override fun onCsjReward() {
                                                        LoadingDialog.cancel()
                                                        rewardComplete = true
                                                    }

                                                    override fun onCsjShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjVideoComplete() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    // When the ad fails to load, the flow still goes on
                                                    // to loadBigVideo with page 1. videoRewarded is not
                                                    // set here, so it keeps its earlier value.
                                                    override fun onFail() {
                                                        LoadingDialog.cancel()
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        page = 1
                                                        getHomeViewModel().loadBigVideo()
                                                    }

                                                    override fun onGdtAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            getHomeViewModel().loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onGdtReward() {
                                                        rewardComplete = true
                                                    }

                                                    override fun onGdtShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onKsAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            getHomeViewModel().loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onKsReward() {
                                                        rewardComplete = true
                                                    }

                                                    override fun onKsShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onSigmobClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            getHomeViewModel().loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onSigmobReward(info: WindRewardInfo?) {
                                                        // Unlike the other networks, Sigmob's reward can
                                                        // also be false. The flag follows info.isReward
                                                        // instead of being set to true unconditionally.
                                                        rewardComplete = info?.isReward!!
                                                    }

                                                    override fun onSigmobShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onBaiduVideoClick() {
                                                    }

                                                    override fun onBaiduVideoComplete() {
                                                    }

                                                    override fun onCsjVideoClick() {
                                                    }

                                                    override fun onGdtVideoClick() {
                                                    }

                                                    override fun onGdtVideoComplete() {
                                                    }

                                                    override fun onKsVideoClick() {
                                                    }

                                                    override fun onKsVideoComplete() {
                                                    }

                                                    override fun onSigmobClick() {
                                                    }

                                                    override fun onSigmobComplete() {
                                                    }

                                                })
                                                floatingWindow.loadRewardVideo()
                                            } else {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                page = 1
                                                getHomeViewModel().loadBigVideo()
                                            }
                                        }
                                        // Type 2 leaves the tomorrow-cash dialog open. Only types
                                        // 1 and 3 dismiss it.
                                        2 -> {
                                            getHomeViewModel().loadDoubleCard(0)
                                        }
                                        3 -> {
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) OperationTomorrowCashDialog.dialog?.dismiss()
                                            // Reads the stored cashIndexData field, not the data
                                            // passed in, so the field must already be set when
                                            // this runs.
                                            cardAmount = cashIndexData?.double_card_amount!!.toString()
                                            ensureLoginAndRun(4)
                                        }
                                    }
                                }

                            })
                        }

                    }
                    YwStatusEnum.STATUS7.status -> {
                        // STATUS7 and STATUS8 take the same path: step 3 with the double-card
                        // amount as cardAmount.
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        ensureLoginAndRun(3)
                    }
                    YwStatusEnum.STATUS8.status -> {
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        ensureLoginAndRun(3)
                    }
                    YwStatusEnum.STATUS10.status -> {

                        if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardAwardDialog.show(requireContext(), it.double_card_amount_total,false, object : OperationDoubleCardAwardDialog.OnClick {
                            override fun acquire() {
                                // The withdrawal uses the double_card_id from the data that opened
                                // this dialog.
                                getHomeViewModel().loadWithdrawDoubleCard(it.double_card_id)
                            }
                        })

                    }
                    YwStatusEnum.STATUS101.status -> {
                        if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                            OperationReallyAwardDialog.dialog?.dismiss()
                        }
                        OperationReallyAwardDialog.show(requireContext(), it.today_amount, object :
                            OperationReallyAwardDialog.OnClick {
                            @SuppressLint("CheckResult")
                            override fun acquire(isRemind: Boolean) {
                                if (isRemind) {
                                    // The notification is posted only when every requested
                                    // permission is granted. loadCashReward runs in both cases, so
                                    // refusing the permissions never blocks the reward.
                                    RxPermissions(requireActivity())
                                        .request(*getPermissions())
                                        .subscribe {
                                            if (it) {
                                                // The app's existing notifications are cleared
                                                // first, so repeated taps leave a single reminder.
                                                NotificationUtils.clearAllNotification(context, AppInfoUtils.getAppName())
                                                NotificationUtils.createNormalNotification(context,
                                                    AppInfoUtils.getAppName(), "您有"+ ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")+"未"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"，逾期将消失，去"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"！", 0, 0)
                                            }
                                            getHomeViewModel().loadCashReward()
                                        }
                                } else {
                                    getHomeViewModel().loadCashReward()
                                }
                            }
                        })
                    }
                    YwStatusEnum.STATUS102.status -> {
                        // Same step as bigger_type 3 in STATUS6, but it is reached without showing
                        // a dialog.
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        ensureLoginAndRun(4)
                    }
                    YwStatusEnum.STATUS103.status -> {
                        if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                            OperationTaskAcquireAwardDialog.dialog?.dismiss()
                        }
                        OperationTaskAcquireAwardDialog.show(requireContext(), 2, it.task_amount, it.tomorrow_amount, AcquireAwardClick())
                    }

                }
        // These three flags are cleared after every dispatch, whichever branch ran. A forced or
        // requested step 0 therefore fires for one delivery of data only, and must be re-armed
        // before the next one.
        forceShowStep = false
        OperationSignPackageFragment.setShowStep(false)
        OperationSignPackage2Fragment.setShowStep(false)
    }

}
