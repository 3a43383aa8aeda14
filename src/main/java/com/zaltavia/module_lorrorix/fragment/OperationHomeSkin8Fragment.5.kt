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
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        /**
         * This lives in the companion object, so the value is shared by every instance of this
         * fragment.
         */
        var countdownSeconds = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }
    }

    private var isReadCash = false
    private var cashIndexData: YwCashIndexData? = null
    private var isHasData = false
    private var pageAnim = 0
    private var readSeconds = 0
    private var contentView: View? = null
    private var containerView: ViewGroup? = null
    private var autoShowDialog = true
    private var displayAmount = ""
    private var isCanShowLookCashDialog = false
    private var isShowLookCashDialog = false

    // Opens the dialog or step that matches the status of the cash index data.
    private fun handleCashStatus(b: YwCashIndexData) {
        when (b.status) {

            // The two checks below are independent. When isHasData and a sign-package flag are
            // both set, ensureLoginThenLoad(0) runs twice.
            YwStatusEnum.STATUS0.status -> {
                if (isHasData) {
                    ensureLoginThenLoad(0)
                }
                if (OperationSignPackageFragment.isEnabled() ||
                    OperationSignPackage2Fragment.isEnabled()) {
                    ensureLoginThenLoad(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                // The acquire() callback is empty, so closing this dialog starts no further load
                // from this fragment.
                OperationNewerDialog.dialog?.let { if (it.isShowing) OperationNewerDialog.dialog?.dismiss() }
                OperationNewerDialog.show(requireContext(), b.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }
            YwStatusEnum.STATUS2.status -> {
                OperationCashPackageNewDialog.dialog?.let {
                    if (it.isShowing) OperationCashPackageNewDialog.dialog?.dismiss()
                }

                OperationCashPackageNewDialog.show(requireContext(), b.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        // displayAmount is set only when the user accepts, before the load that
                        // may read it. Dismissing the dialog leaves the previous amount in place.
                        displayAmount = b.today_amount
                        ensureLoginThenLoad(1)
                    }
                })
            }
            YwStatusEnum.STATUS3.status -> {
                // Unlike STATUS2, this skips the dialog and loads at once with today's amount.
                displayAmount = b.today_amount
                ensureLoginThenLoad(1)
            }
            YwStatusEnum.STATUS4.status -> {
                OperationCompleteTaskDialog.dialog?.let { if (it.isShowing) OperationCompleteTaskDialog.dialog?.dismiss() }
                OperationCompleteTaskDialog.show(requireContext(), b.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {
                    }

                })
            }
            YwStatusEnum.STATUS6.status -> {
                // A bigger_type of 0 shows nothing. Values other than 1, 2 or 3 show the dialog,
                // but big() then does nothing.
                if (b.bigger_type != 0) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    OperationTomorrowCashDialog.show(requireContext(), b.is_first_bigger, b.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            // The callback reads the captured b, not the current cashIndexData, so
                            // it acts on the data from when the dialog opened.
                            when (b.bigger_type) {
                                1 -> {
                                    if (b.first_bigger_need_ad) {
                                        //看广告
                                        var isCallBack = false
                                        // The loading dialog stays up until an ad shows, fails or
                                        // closes. Each of those callbacks cancels it, so cancel
                                        // may run more than once.
                                        LoadingDialog.show(requireContext())
                                        AdLoader(requireActivity()).apply {
                                            setAdLoadListener(object : AdLoader.AdLoadListener {
                                                override fun onAdShow(ad: Any?) {
                                                }

                                                override fun onStateChange(t: Boolean?) {
                                                }

                                                override fun onReward() {
                                                }

                                                override fun onClose() {
                                                }

                                                override fun onError(msg: String) {
                                                }

                                                override fun onVideoClick() {
                                                }

                                                override fun onVideoComplete() {
                                                }
                                            })
                                            setRewardVideoListener(object : AdLoader.RewardVideoListener {

                                                override fun onBaiduReward() {
                                                    isCallBack = true

                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()

                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        // isCashAcquire is set only on this rewarded path.
                                                        // The no-ad path and onFail go to loadBigVideo
                                                        // without it.
                                                        isCashAcquire = true
                                                        // Baidu, GDT, Sigmob, KS and CSJ close handlers
                                                        // share the same steps. A change to one should be
                                                        // made in all five.
                                                        pageStatus = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {

                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    isCallBack = true

                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()

                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        isCashAcquire = true
                                                        pageStatus = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // Unlike the other networks, the reward state comes
                                                    // from the info flag, so a Sigmob reward reported as
                                                    // false still ends in the toast on close. A null
                                                    // info or a null isReward throws here.
                                                    isCallBack = info?.isReward!!
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        isCashAcquire = true
                                                        pageStatus = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsReward() {
                                                    isCallBack = true

                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        isCashAcquire = true
                                                        pageStatus = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }
                                                override fun onCsjReward() {
                                                    // CSJ also cancels the loading dialog on reward,
                                                    // ahead of its close callback.
                                                    LoadingDialog.cancel()
                                                    isCallBack = true

                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()

                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        isCashAcquire = true
                                                        pageStatus = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onFail() {
                                                    // When no ad can be shown, the load still goes ahead
                                                    // without any reward check, so a failed ad does not
                                                    // block the step.
                                                    LoadingDialog.cancel()
                                                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                    pageStatus = 1
                                                    mViewModel.loadBigVideo()
                                                }
                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onBaiduVideoClick() {

                                                }

                                                override fun onBaiduVideoComplete() {

                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onCsjVideoClick() {

                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onGdtVideoClick() {

                                                }

                                                override fun onGdtVideoComplete() {

                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onSigmobClick() {

                                                }

                                                override fun onSigmobComplete() {

                                                }


                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onKsVideoClick() {

                                                }

                                                override fun onKsVideoComplete() {
                                                }
                                            })
                                            loadAd()
                                        }


                                    } else {
                                        // With no ad required, the step runs directly with the
                                        // same dismiss, pageStatus and load as the rewarded path.
                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                        pageStatus = 1
                                        mViewModel.loadBigVideo()

                                    }
                                }
                                2 -> {
                                    mViewModel.loadDoubleCard(0)
                                }
                                3 -> {
                                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                    // This reads the field cashIndexData, not b, so the field must
                                    // already hold data; !! throws if it is null.
                                    displayAmount = cashIndexData?.double_card_amount!!.toString()
                                    ensureLoginThenLoad(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // STATUS7 and STATUS8 take the same path, code 3. Both depend on cashIndexData
                // being non-null, as in the double-card branches below.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginThenLoad(3)
            }
            YwStatusEnum.STATUS8.status -> {
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginThenLoad(3)
            }
            YwStatusEnum.STATUS10.status -> {
                //收到翻倍卡
                OperationDoubleCardAwardDialog.dialog?.let { if (it.isShowing) OperationDoubleCardAwardDialog.dialog?.dismiss() }
                // The false argument and the total amount go to the dialog unchanged. Accepting
                // withdraws against the card id carried in this data.
                OperationDoubleCardAwardDialog.show(requireContext(), b.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        mViewModel.loadWithdrawDoubleCard(b.double_card_id)
                    }

                })
            }
            YwStatusEnum.STATUS101.status -> {
                OperationReallyAwardDialog.dialog?.let { if (it.isShowing) OperationReallyAwardDialog.dialog?.dismiss() }
                OperationReallyAwardDialog.show(requireContext(), b.today_amount, object : OperationReallyAwardDialog.OnClick {
                    // The Disposable from subscribe is not kept, so the permission request is not
                    // cancelled if the fragment goes away.
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            val c2 = RxPermissions(requireActivity())
                            // RxPermissions emits true only when every requested permission is
                            // granted.
                            c2.request(*getJumpPermissions())
                                .subscribe(object : Consumer<Boolean> {
                                    // This parameter b is the permission result and hides the
                                    // outer data parameter inside this block.
                                    override fun accept(b: Boolean) {
                                        // The reminder notification is posted only when permission
                                        // is granted. Any earlier one with the same title is
                                        // cleared first, so only one stays.
                                        if (b) {
                                            NotificationUtils.clearNotification(context, AppInfoUtils.getAppName())
                                            NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
                                        }
                                        // The cash reward loads whether or not the permission was
                                        // granted, so refusing does not block the reward.
                                        mViewModel.loadCashReward()
                                    }
                                })

                        } else {
                            mViewModel.loadCashReward()
                        }
                    }

                })
            }
            YwStatusEnum.STATUS102.status -> {
                // Same path as STATUS6 type 3, code 4. It also needs cashIndexData to be non-null.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginThenLoad(4)

            }
            YwStatusEnum.STATUS103.status -> {
                OperationTaskAcquireAwardDialog.dialog?.let { if (it.isShowing) OperationTaskAcquireAwardDialog.dialog?.dismiss() }
                // The literal 2 goes to the dialog unchanged. The empty acquire() starts no load
                // from here.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, b.task_amount, b.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                    }

                })

            }
        }
        // These resets run after every status, including ones with no branch. A later STATUS0
        // loads only if something sets a flag again.
        isHasData = false

        // Both sign-package switches are turned off here, so each enablement triggers at most one
        // STATUS0 load.
        OperationSignPackageFragment.setEnabled(false)
        OperationSignPackage2Fragment.setEnabled(false)
    }


}
