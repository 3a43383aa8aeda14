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
import io.reactivex.functions.Consumer
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var initialized = false

    private var cashIndexData: YwCashIndexData? = null

    private var adLoadedFlag = false

    private var requesting = false

    private var rewardType = 0

    private var retryCount = 0

    private var adContainer: ViewGroup? = null

    private var paused = false

    private var cashCode = ""

    private var dialogShown = false

    private var selectedIndex = 0

    companion object {
        /**
         * type sits in the companion object, so it is shared by every instance of this fragment in
         * the process.
         */
        var type = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment {
            return OperationHomeSkin6Fragment()
        }
    }

    /**
     * Maps a server status to one dialog or jump. Statuses with no branch here, such as STATUS5 or
     * STATUS9, only reset the jump flags at the end. requireContext() and requireActivity() throw
     * if the fragment is not attached, so call this only while it is added.
     */
    private fun handleCashStatus(indexData: YwCashIndexData) {

        when (indexData.status) {
            YwStatusEnum.STATUS0.status -> {
                // In STATUS0 the ad flag and the two pendingJump flags are checked separately. If
                // both hold, ensureZbTokenAndJump(0) is called twice in one pass.
                if (adLoadedFlag) {
                    ensureZbTokenAndJump(0)
                }
                if (OperationSignPackageFragment.pendingJump || OperationSignPackage2Fragment.pendingJump) {
                    ensureZbTokenAndJump(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                // Each dialog holds a single shared instance in `dialog`. Dismissing a visible one
                // before show() keeps two copies of the same dialog from stacking when a status
                // arrives again.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(requireContext(), indexData.max_cash_bonus, NewerDialogClickListener(this, indexData))
            }
            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(),
                    indexData.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // The amount is stored before forwardJump(1), so it is already set
                            // when the jump begins.
                            setDoubleCardAmount(indexData.today_amount)
                            forwardJump(1)
                        }
                    })
            }
            YwStatusEnum.STATUS3.status -> {
                // STATUS3 is the only jump branch that takes cashCode from indexData.today_amount
                // instead of the double-card amount.
                cashCode = indexData.today_amount
                ensureZbTokenAndJump(1)
            }
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(),
                    indexData.today_amount,
                    CashPackageClickListener());
            }
            YwStatusEnum.STATUS6.status -> {
                // A bigger_type of 0 shows no dialog at all for STATUS6. In big(), only values 1,
                // 2 and 3 act; any other value makes the tap do nothing.
                if (indexData.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(
                        requireContext(),
                        indexData.is_first_bigger,
                        indexData.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                when (indexData.bigger_type) {
                                    1 -> {
                                        // The ad is required only when first_bigger_need_ad is
                                        // set. Otherwise the same dismiss, step and loadBigVideo
                                        // sequence runs at once with no ad-shown flag.
                                        if (indexData.first_bigger_need_ad) {
                                            // becomes true only once the rewarded video has been watched
                                            var showFlag: Boolean = false
                                            // The loading dialog is closed by any network's show
                                            // callback, by onFail, or by a close handler. It stays
                                            // up if the load listener reports only onFail, since
                                            // that handler is empty.
                                            LoadingDialog.show(requireContext())
                                            val activity = requireActivity()
                                            val adLoader = AdLoader(activity)
                                            adLoader.setLoadListener(object : AdLoader.AdLoadListener {
                                                override fun onSuccess() {
                                                }

                                                override fun onFail() {
                                                }
                                            })
                                            adLoader.setRewardListener(object : AdLoader.RewardVideoListener {
                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobComplete() {
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // A null reward info throws here instead of being
                                                    // treated as no reward. isReward() alone decides
                                                    // whether the Sigmob close path grants the claim.
                                                    showFlag = info!!.isReward()
                                                }

                                                // Every network's close handler repeats the same
                                                // rule. Only a reward seen earlier sets the ad-shown
                                                // flag and continues to loadBigVideo; otherwise a
                                                // toast is shown and the tomorrow dialog stays open.
                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        // setPageStep(1) comes before loadBigVideo, so the
                                                        // step is already set when the load starts.
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobClick() {
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsVideoComplete() {
                                                }

                                                override fun onKsVideoClick() {
                                                }

                                                override fun onKsReward() {
                                                    showFlag = true
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduVideoComplete() {
                                                }

                                                override fun onGdtVideoComplete() {
                                                }

                                                // The Csj reward callback also closes the loading
                                                // dialog, so it does not stay up if no Csj show
                                                // event reaches this listener first.
                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    showFlag = true
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onGdtVideoClick() {
                                                }

                                                override fun onBaiduReward() {
                                                    showFlag = true
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjVideoClick() {
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtReward() {
                                                    showFlag = true
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // A failed ad still dismisses the dialog and calls
                                                // loadBigVideo, but it never calls
                                                // setAdShownFlag(true). Only a watched and rewarded
                                                // video marks the ad as shown.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss();
                                                    }
                                                    setPageStep(1)
                                                    getHomeViewModel().loadBigVideo()
                                                }

                                            })
                                            // Both listeners are attached before load() starts, so
                                            // callbacks from this load have a target.
                                            adLoader.load()
                                        } else {
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                OperationTomorrowCashDialog.dialog?.dismiss();
                                            }
                                            setPageStep(1)
                                            getHomeViewModel().loadBigVideo()
                                        }
                                    }
                                    2 -> {
                                        // Type 2 leaves the tomorrow dialog open and hands the
                                        // flow to loadDoubleCard. Types 1 and 3 dismiss it first.
                                        getHomeViewModel().loadDoubleCard(0)
                                    }
                                    3 -> {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                        }
                                        // This reads the cashIndexData field, not the indexData
                                        // parameter. The `!!` throws if the field is null or its
                                        // double_card_amount is null, so the field must be set
                                        // before this click can happen.
                                        setDoubleCardAmount(cashIndexData?.double_card_amount!!.toString())
                                        // Type 3 sets the double-card amount before
                                        // forwardJump(4), so the amount is already stored when the
                                        // jump starts.
                                        forwardJump(4)
                                    }
                                }

                            }
                        })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // STATUS7, STATUS8 and STATUS102 take the amount from the cashIndexData field, not
                // the passed indexData. They throw if either that field or its double_card_amount
                // is null.
                cashCode = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndJump(3)
            }
            YwStatusEnum.STATUS8.status -> {
                cashCode = cashIndexData?.double_card_amount!!.toString();
                ensureZbTokenAndJump(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    indexData.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // The withdraw call uses double_card_id from the indexData passed in
                            // when this dialog was shown, not from a later refresh.
                            getHomeViewModel().loadWithdrawDoubleCard(indexData.double_card_id);
                        }

                    })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), indexData.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            if (isRemind) {
                                // cachedPermissions is requested here. The notification is posted
                                // only when the result is true, but loadCashReward runs for both
                                // results.
                                i.n0.a.c(this@OperationHomeSkin6Fragment.requireActivity()).q(*this@OperationHomeSkin6Fragment.cachedPermissions)
                                    .subscribe(object : Consumer<Boolean> {

                                        override fun accept(b: Boolean) {
                                            if (b) {
                                                //有权限
                                                NotificationUtils.createChannel(this@OperationHomeSkin6Fragment.context,
                                                    AppInfoUtils.getAppName())
                                                // The notification text is built from replaceText
                                                // keys joined with fixed fragments. The keys must
                                                // stay in this order for the sentence to read
                                                // correctly.
                                                NotificationUtils.showNotification(this@OperationHomeSkin6Fragment.context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有"
                                                            + ReplaceLetterUtils.replaceText(
                                                        "xj_x")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "xj_j")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "hb_h")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "hb_b")
                                                            + "未"
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_t")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_x")
                                                            + "，逾期将消失，去"
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_t")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_x")
                                                            + "！",
                                                    0L,
                                                    0)
                                            }
                                            // loadCashReward runs outside the if, so a denied
                                            // permission still claims the reward, just without the
                                            // reminder notification.
                                            getHomeViewModel().loadCashReward();
                                        }
                                    })
                            } else {
                                getHomeViewModel().loadCashReward();
                            }
                        }
                    });
            }
            YwStatusEnum.STATUS102.status -> {
                cashCode = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndJump(4)
            }
            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(requireContext(), 2,
                    indexData.task_amount,
                    indexData.tomorrow_amount,
                    AwardAcquireClickListener());
            }
        }
        // These resets run after every status, including ones with no branch here. A pending jump
        // request or a loaded-ad flag is therefore used by exactly one call and never carried into
        // the next.
        adLoadedFlag = false
        OperationSignPackageFragment.pendingJump = false
        OperationSignPackage2Fragment.pendingJump = false
    }
}
