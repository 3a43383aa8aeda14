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
import kotlin.jvm.JvmStatic
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils

/**
 * Home page fragment that turns the status of a YwCashIndexData into the matching dialog or reward
 * step. Each dialog class keeps its own static dialog reference, which this fragment checks before
 * showing another.
 */
class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var itemSpacingC = 0
    /**
     * Statuses 7, 8 and 102 read double_card_amount from this field with !!, not from the data
     * passed to handleCashStatus. It must already hold data with a non-null amount when those
     * statuses arrive, or the call throws.
     */
    private var cashIndexData: YwCashIndexData? = null
    private var cashRewardEnabled = false
    private var container: ViewGroup? = null
    private var isDoubleCardShown = false
    private var doubleCardPending = false
    private var leftMargin: Int = 0
    private var hasPendingCash = false
    private var adShown = false
    /**
     * Set from today_amount for status 3, and from cashIndexData.double_card_amount for statuses
     * 7, 8 and 102, each time just before ensureZbTokenAndRun is called.
     */
    private var displayAmount = ""
    private var pageIndex = 0

    companion object {
        // Shared by all instances of this fragment
        var count = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin4Fragment {
            return OperationHomeSkin4Fragment()
        }
    }

    /**
     * Dispatches on data.status. Every status that is not listed falls through and shows nothing.
     * Whatever branch runs, or none, the method then clears doubleCardPending and both
     * sign-package active flags. Code that sets one of those flags needs this method to run before
     * the flag is set again.
     */
    private fun handleCashStatus(data: YwCashIndexData) {
        when (data.status) {
            YwStatusEnum.STATUS0.status -> {
                // Status 0 shows no dialog. It calls ensureZbTokenAndRun(0) only when
                // doubleCardPending or a sign-package fragment's active flag is set. The two
                // checks are independent, and the flags are read here before the reset at the end
                // of the method.
                if (doubleCardPending) ensureZbTokenAndRun(0)
                if (OperationSignPackageFragment.active || OperationSignPackage2Fragment.active)
                    ensureZbTokenAndRun(0)
            }
            YwStatusEnum.STATUS1.status -> {//1: 新人任务弹窗
                // Dismisses any instance still showing, so the previous dialog is not left on
                // screen under the new one. The same check comes before every show in this method.
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(
                        requireContext(),
                        data.max_cash_bonus,
                        NewerTaskDialogListener(this, data)
                )
            }
            YwStatusEnum.STATUS2.status -> {//2: 现金包弹窗
                if (OperationCashPackageNewDialog.dialog != null && OperationCashPackageNewDialog.dialog!!.isShowing) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                        requireContext(),
                        data.today_amount,
                        object : OperationCashPackageNewDialog.OnClick {
                            override fun acquire() {
                                // Stores the amount before setting reward status 1, so the amount
                                // is already in place when the status changes.
                                setDoubleCardAmount(
                                        this@OperationHomeSkin4Fragment,
                                        data.today_amount
                                )
                                setRewardStatus(this@OperationHomeSkin4Fragment, 1)
                            }
                        })
            }
            YwStatusEnum.STATUS3.status -> {
                // Stored before the call so displayAmount holds this status's today_amount rather
                // than a value left over from an earlier status.
                displayAmount = data.today_amount
                ensureZbTokenAndRun(1)
            }
            YwStatusEnum.STATUS4.status -> {//4：任务完成弹窗
                if (OperationCompleteTaskDialog.dialog != null && OperationCompleteTaskDialog.dialog!!.isShowing) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                        requireContext(),
                        data.today_amount,
                        CompleteTaskClickListener()
                )
            }
            YwStatusEnum.STATUS6.status -> {//6: 明日现金弹窗
                // bigger_type 0 shows nothing. Any other value shows the tomorrow-cash dialog. The
                // value is read again when the button is tapped, and only 1, 2 and 3 act there.
                when (data.bigger_type) {
                    0 -> {}
                    else -> {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        OperationTomorrowCashDialog.show(
                                requireContext(),
                                data.is_first_bigger(),
                                data.tomorrow_amount,
                                object : OperationTomorrowCashDialog.OnClick {
                                    override fun big() {
                                        // Reads bigger_type from the data captured when the dialog
                                        // was shown, not from any newer index data.
                                        when (data.bigger_type) {
                                            1 -> {
                                                // When first_bigger_need_ad is false, the page
                                                // switch happens at once with no ad and setRewarded
                                                // is not called.
                                                if (data.first_bigger_need_ad) {
                                                    // A fresh flag and AdLoader are created on every
                                                    // tap. A reward from an earlier attempt never
                                                    // carries over to this one.
                                                    var result = false
                                                    // Shown before loading starts. Every show, close,
                                                    // load-fail and fail callback below cancels it, so
                                                    // it does not stay up whichever ad network answers.
                                                    LoadingDialog.show(requireContext())
                                                    val adLoader =
                                                            AdLoader(requireActivity())
                                                    adLoader.setLoadListener(object :
                                                            AdLoadListener() {
                                                        // A failed load still moves on to page 1 and
                                                        // loadBigVideo, but without setRewarded. Only
                                                        // closing an ad early without a reward keeps the
                                                        // user on the dialog.
                                                        override fun loadFail() {
                                                            LoadingDialog.cancel()
                                                            if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setPage(
                                                                    this@OperationHomeSkin4Fragment,
                                                                    1
                                                            )
                                                            viewModel.loadBigVideo()
                                                        }
                                                    })
                                                    adLoader.setRewardVideoListener(object :
                                                            AdLoader.RewardVideoListener {
                                                        // Reward callbacks only set the flag. The dialog is
                                                        // dismissed and the page changed on close, after the
                                                        // user has left the ad.
                                                        override fun onCsjReward() {
                                                            LoadingDialog.cancel()
                                                            result = true
                                                        }

                                                        override fun onCsjShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onCsjVideoComplete() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onCsjVideoClick() {}
                                                        // With a reward, the method dismisses the dialog,
                                                        // marks the fragment rewarded, switches to page 1
                                                        // and loads the big video. Without one, it shows a
                                                        // toast and leaves the dialog open so the user can
                                                        // tap again. The Ks, Gdt, Sigmob and Baidu close
                                                        // handlers below repeat this logic.
                                                        override fun onCsjAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setRewarded(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onKsReward() {
                                                            result = true
                                                        }

                                                        override fun onKsShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onKsVideoComplete() {}
                                                        override fun onKsVideoClick() {}
                                                        override fun onKsAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setRewarded(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onGdtReward() {
                                                            result = true
                                                        }

                                                        override fun onGdtShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onGdtVideoComplete() {}
                                                        override fun onGdtAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setRewarded(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onGdtVideoClick() {}
                                                        override fun onSigmobReward(
                                                                info: WindRewardInfo?
                                                        ) {
                                                            // Sigmob reports success through isReward instead of
                                                            // the callback itself. A callback with isReward
                                                            // false therefore leaves close on the toast path.
                                                            // info must be non-null here or !! throws.
                                                            result = info!!.isReward
                                                        }

                                                        override fun onSigmobShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onSigmobClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setRewarded(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onSigmobComplete() {}
                                                        override fun onSigmobClick() {}
                                                        override fun onBaiduReward() {
                                                            result = true
                                                        }

                                                        override fun onBaiduShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onBaiduVideoComplete() {}
                                                        override fun onBaiduAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setRewarded(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onBaiduVideoClick() {}
                                                        // Same outcome as loadFail: the flow goes on to page
                                                        // 1 without a reward, and no toast is shown.
                                                        override fun onFail() {
                                                            LoadingDialog.cancel()
                                                            if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setPage(
                                                                    this@OperationHomeSkin4Fragment,
                                                                    1
                                                            )
                                                            viewModel.loadBigVideo()
                                                        }
                                                    })
                                                    // Starts loading only after both listeners are
                                                    // attached, so no callback can arrive before a
                                                    // listener is set.
                                                    adLoader.loadRewardVideo()
                                                } else {
                                                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setPage(this@OperationHomeSkin4Fragment, 1)
                                                    viewModel.loadBigVideo()
                                                }
                                            }
                                            2 -> {
                                                // Type 2 leaves the tomorrow-cash dialog open while
                                                // loadDoubleCard(0) runs. Closing it is left to
                                                // whatever handles that result.
                                                viewModel.loadDoubleCard(0)
                                            }
                                            3 -> {
                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                // Takes the amount from the fragment's cached index
                                                // data, not from the data captured here. The !!
                                                // needs that cache to be set with a non-null
                                                // double_card_amount.
                                                setDoubleCardAmount(
                                                        this@OperationHomeSkin4Fragment,
                                                        getCashIndexData(this@OperationHomeSkin4Fragment)?.double_card_amount!!.toString()
                                                )
                                                setRewardStatus(this@OperationHomeSkin4Fragment, 4)
                                            }
                                        }
                                    }
                                })
                    }
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // Uses the cached cashIndexData, not the data argument, so the amount comes from
                // whatever was last stored in the field.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndRun(3)
            }
            YwStatusEnum.STATUS8.status -> {
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndRun(3)
            }
            YwStatusEnum.STATUS10.status -> {//10：翻倍卡金额提现
                if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                        requireContext(),
                        data.double_card_amount_total,
                        false,
                        object :
                                OperationDoubleCardAwardDialog.OnClick {
                            override fun acquire() {
                                // Withdraws by the double_card_id captured when the dialog was
                                // shown.
                                viewModel.loadWithdrawDoubleCard(data.double_card_id)
                            }
                        })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog != null && OperationReallyAwardDialog.dialog!!.isShowing) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(
                        requireContext(),
                        data.today_amount,
                        object : OperationReallyAwardDialog.OnClick {
                            @SuppressLint("CheckResult")
                            override fun acquire(isRemind: Boolean) {
                                // Asking for a reminder only decides whether the permission
                                // request runs. acquireReallyAward is called on both paths.
                                if (isRemind) {
                                    val rxPermissions = i.n0.a.c(requireActivity())
                                    rxPermissions
                                            .q(*storagePermissions)
                                            .subscribe(object : Consumer<Boolean> {
                                                override fun accept(b: Boolean) {
                                                    // The reminder is written only when permission is
                                                    // granted. A refusal still claims the award below,
                                                    // just without a reminder.
                                                    if (b) {
                                                        // Deletes the reminder under this app name before
                                                        // adding it again, so accepting more than once
                                                        // replaces the entry rather than adding a second
                                                        // one.
                                                        NotificationUtils.deleteReminder(
                                                                context,
                                                                AppInfoUtils.getAppName()
                                                        )
                                                        NotificationUtils.addReminder(
                                                                context,
                                                                AppInfoUtils.getAppName(),
                                                                "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！",
                                                                0,
                                                                0
                                                        )
                                                    }
                                                    // Runs after the permission result whatever it is,
                                                    // so the award request waits for the user to answer
                                                    // the permission prompt.
                                                    viewModel.acquireReallyAward()
                                                }
                                            })
                                } else {
                                    viewModel.acquireReallyAward()
                                }
                            }
                        })
            }
            YwStatusEnum.STATUS102.status -> {
                // Status 102 shares the double-card amount source with 7 and 8, but calls
                // ensureZbTokenAndRun with 4 instead of 3.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndRun(4)
            }
            YwStatusEnum.STATUS103.status -> {
                // Any showing instance is dismissed first, as with the other statuses, so only one
                // task award dialog is on screen.
                if (OperationTaskAcquireAwardDialog.dialog != null && OperationTaskAcquireAwardDialog.dialog!!.isShowing) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(
                        requireContext(),
                        2,
                        data.task_amount,
                        data.tomorrow_amount,
                        AcquireAwardClickListener()
                )
            }
        }
        // 恢复翻倍卡加载状态
        doubleCardPending = false
        // 恢复签到加载状态
        OperationSignPackageFragment.active = false
        OperationSignPackage2Fragment.active = false
    }

}
