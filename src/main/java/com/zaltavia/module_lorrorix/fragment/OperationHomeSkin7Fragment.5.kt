package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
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

import i.n0.a.c
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

/**
 * Home fragment skin whose handleStatus turns the status of one index response into a dialog or an
 * award flow.
 */
class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        fun getCount(): Int = getRefreshInterval()

        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment = OperationHomeSkin7Fragment()

        fun setCount(value: Int) {
            setPageSize(value)
        }
    }

    private var isLoading: Boolean = false

    /** 当前首页 index 数据 */
    private var cashIndexData: YwCashIndexData? = null

    /**
     * Read only by the STATUS0 branch and reset to false at the end of every handleStatus call, so
     * it lasts for a single index response.
     */
    private var doubleCardPending: Boolean = false

    private var adMaxRetry: Int = 0

    private var count: Int = 0

    private var contentView: View? = null

    private var container: ViewGroup? = null

    private var autoPlay: Boolean = true

    /** 待领取的金额 */
    private var doubleCardAmount: String = ""

    private var isDialogShowing: Boolean = false

    private var hasAwarded: Boolean = false

    /**
     * 根据首页返回的 status 做统一处理
     */
    private fun handleStatus(data: YwCashIndexData) {
        // A status with no branch falls to else and only gets the flag reset at the end.
        when (data.status) {
            YwStatusEnum.STATUS0.status -> {
                // Read before the reset at the end of this method; moving the reset above the when
                // would make this branch dead.
                if (doubleCardPending) {
                    ensureLoginAndAward(0)
                }

                // Both sign package flags are cleared at the end of this method too, so a pending
                // award is acted on at most once per index response.
                if (OperationSignPackageFragment.isPendingAward() || OperationSignPackage2Fragment.isPendingAward()) {
                    ensureLoginAndAward(0)
                }
            }

            YwStatusEnum.STATUS1.status -> {
                // 新人引导 dialog
                if (OperationNewerDialog.getDialog()?.isShowing == true) {
                    // Any instance still showing from getDialog() is dismissed first, so a
                    // repeated status replaces the dialog instead of stacking a second one. Every
                    // dialog below uses the same pattern.
                    OperationNewerDialog.getDialog()?.dismiss()
                }
                OperationNewerDialog.show(
                    requireContext(),
                    data.max_cash_bonus,
                    NewerAcquireListener(this, data)
                )
            }

            YwStatusEnum.STATUS2.status -> {
                // 现金红包弹窗
                if (OperationCashPackageNewDialog.getDialog()?.isShowing == true) {
                    OperationCashPackageNewDialog.getDialog()?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(),
                    data.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // The amount must be stored before handleRewardStatic(1) runs, since
                            // that call comes after it on the same tap.
                            setDoubleCardAmount(this@OperationHomeSkin7Fragment, data.today_amount)
                            handleRewardStatic(this@OperationHomeSkin7Fragment, 1)
                        }
                    }
                )
            }

            YwStatusEnum.STATUS3.status -> {
                // Set before ensureLoginAndAward(1) so the award step sees this response's amount.
                doubleCardAmount = data.today_amount
                ensureLoginAndAward(1)
            }

            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.getDialog()?.isShowing == true) {
                    OperationCompleteTaskDialog.getDialog()?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(),
                    data.today_amount,
                    CashKeepClickListener()
                )
            }

            YwStatusEnum.STATUS6.status -> {
                // A bigger_type of 0 shows no dialog at all.
                if (data.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(
                        requireContext(),
                        data.is_first_bigger,
                        data.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                // 1 plays an optional reward video and then calls loadBigVideo, 2
                                // calls loadDoubleCard(0), and 3 grants the double card amount.
                                // Any other value does nothing.
                                when (data.bigger_type) {
                                    1 -> {
                                        if (data.first_bigger_need_ad) {
                                            // Each tap creates a new FloatingWindow4 and a fresh
                                            // flag, so a reward from an earlier video never
                                            // carries over to a new one.
                                            var flag = false
                                            // The loading dialog covers the ad load. It is
                                            // cancelled on show, on close, on failure, and on some
                                            // reward and complete callbacks.
                                            LoadingDialog.show(requireContext())
                                            val floatingWindow = FloatingWindow4(requireActivity())
                                            floatingWindow.setAdLoadListener(VideoAdLoadListener())
                                            floatingWindow.setRewardVideoListener(object :
                                                FloatingWindow4.RewardVideoListener {
                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    // Closing without the reward callback leaves the
                                                    // tomorrow dialog open, so the user can tap again
                                                    // and watch another video.
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        // setFlagI(true) is set only on this rewarded path.
                                                        // The onFail and no-ad paths call loadBigVideo
                                                        // without it.
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduReward() {
                                                    // The reward callback runs before the matching close
                                                    // callback, which reads flag to decide between
                                                    // granting and the toast.
                                                    flag = true
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    flag = true
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                // A failed ad does not block the reward. The dialog
                                                // closes and loadBigVideo runs, but setFlagI is not
                                                // set.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    OperationTomorrowCashDialog.getDialog()
                                                        ?.takeIf { it.isShowing }
                                                        ?.dismiss()
                                                    setPage(this@OperationHomeSkin7Fragment, 1)
                                                    getViewModelOf(this@OperationHomeSkin7Fragment)
                                                        .loadBigVideo()
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    flag = true
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsReward() {
                                                    flag = true
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // Throws NullPointerException when info or isReward
                                                    // is null. A non-null false leaves the video
                                                    // unrewarded.
                                                    flag = info?.isReward!!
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
                                            floatingWindow.show()
                                        } else {
                                            // No video is needed here, so the request goes
                                            // straight out without setFlagI.
                                            OperationTomorrowCashDialog.getDialog()
                                                ?.takeIf { it.isShowing }
                                                ?.dismiss()
                                            setPage(this@OperationHomeSkin7Fragment, 1)
                                            getViewModelOf(this@OperationHomeSkin7Fragment)
                                                .loadBigVideo()
                                        }
                                    }

                                    2 -> {
                                        // The tomorrow dialog is left open on this path, unlike
                                        // types 1 and 3.
                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                            .loadDoubleCard(0)
                                    }

                                    3 -> {
                                        OperationTomorrowCashDialog.getDialog()
                                            ?.takeIf { it.isShowing }
                                            ?.dismiss()
                                        // This reads cashIndexData at tap time rather than the
                                        // captured data, so it reflects the latest index and
                                        // throws if the field or double_card_amount is null by
                                        // then.
                                        setDoubleCardAmount(
                                            this@OperationHomeSkin7Fragment,
                                            cashIndexData?.double_card_amount!!
                                                .toString()
                                        )
                                        handleRewardStatic(this@OperationHomeSkin7Fragment, 4)
                                    }

                                    else -> {}
                                }
                            }
                        }
                    )
                }
            }

            YwStatusEnum.STATUS7.status -> {
                // STATUS7, STATUS8 and STATUS102 read the cashIndexData field, not the data
                // parameter. The field must hold a non-null double_card_amount before handleStatus
                // is called, or !! throws.
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginAndAward(3)
            }

            YwStatusEnum.STATUS8.status -> {
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginAndAward(3)
            }

            YwStatusEnum.STATUS10.status -> {
                // 双倍卡领取弹窗
                if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) {
                    OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    data.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // double_card_id is captured from the response that opened the dialog,
                            // not the latest one.
                            getViewModelOf(this@OperationHomeSkin7Fragment)
                                .loadWithdrawDoubleCard(data.double_card_id)
                        }
                    }
                )
            }

            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.getDialog()?.isShowing == true) {
                    OperationReallyAwardDialog.getDialog()?.dismiss()
                }
                OperationReallyAwardDialog.show(
                    requireContext(),
                    data.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            if (isRemind) {
                                // The subscription returned here is discarded, hence the lint
                                // suppression. Both the true and false results go on to
                                // acquireReallyAward; t only decides whether a notification is
                                // posted.
                                c(requireActivity()).q(*getTypeNames())
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(t: Boolean) {
                                            if (t) {
                                                // The channel is created before the notification is
                                                // posted, so showNotification has a channel to use.
                                                NotificationUtils.createChannel(
                                                    context,
                                                    AppInfoUtils.getAppName()
                                                )
                                                NotificationUtils.showNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有${ReplaceLetterUtils.replaceText("xj_x")}" +
                                                            "${ReplaceLetterUtils.replaceText("xj_j")}" +
                                                            "${ReplaceLetterUtils.replaceText("hb_h")}" +
                                                            "${ReplaceLetterUtils.replaceText("hb_b")}未" +
                                                            "${ReplaceLetterUtils.replaceText("tx_t")}" +
                                                            "${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去" +
                                                            "${ReplaceLetterUtils.replaceText("tx_t")}" +
                                                            "${ReplaceLetterUtils.replaceText("tx_x")}！",
                                                    0L,
                                                    0
                                                )
                                            }
                                            // 无论是否授权，都继续领取
                                            getViewModelOf(this@OperationHomeSkin7Fragment)
                                                .acquireReallyAward()
                                        }
                                    })
                            } else {
                                // 不需要提醒，直接领取
                                getViewModelOf(this@OperationHomeSkin7Fragment).acquireReallyAward()
                            }
                        }
                    }
                )
            }

            YwStatusEnum.STATUS102.status -> {
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginAndAward(4)
            }

            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.getDialog()?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(
                    requireContext(),
                    2,
                    data.task_amount,
                    data.tomorrow_amount,
                    TaskAwardClickListener()
                )
            }

            else -> {
                // 其他状态暂不处理
            }
        }

        // 无论哪种情况，首页改完状态后都重置一些标志
        doubleCardPending = false
        // These flags are cleared even when this call never read them. Clicks on dialogs opened
        // above happen later and will find them already false.
        OperationSignPackageFragment.setPendingAward(false)
        OperationSignPackage2Fragment.setPendingAward(false)
    }

}
