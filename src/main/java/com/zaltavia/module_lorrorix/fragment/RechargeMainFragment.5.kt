package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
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

/**
 * This fragment turns each cash index status into a dialog or a page step. Its state is set from
 * outside through the companion setters below.
 */
class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun setViewModel(fragment: RechargeMainFragment, viewModel: HomeViewModel) {
            fragment.viewModel = viewModel
        }

        @JvmStatic
        fun setSkinIndexData(fragment: RechargeMainFragment, data: YwCashSkinIndexData?) {
            fragment.skinIndexData = data
        }

        @JvmStatic
        fun setSelectedIndex(fragment: RechargeMainFragment, i: Int) {
            // The selected index is stored in count, not in a field named for it.
            fragment.count = i
        }

        /**
         * This value is in the companion object, so every instance of the fragment shares it.
         */
        private var pageSize2 = 30
    }

    private lateinit var viewModelLazy: Lazy<HomeViewModel>
    private var bannerIndex = 0
    private var count = 0
    /**
     * Together with dialogShown and progressCount, this flag holds per-instance UI state. It
     * starts false and zero for each new fragment.
     */
    private var dialogsSuppressed = false
    private var progressCount = 0
    private var dialogShown = false
    private var stepCount = 0
    private var amount: String? = ""
    private var cashIndexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    /**
     * handleIndexStatus clears this flag after every index result. It must be set again before the
     * next result for STATUS0 to pick it up.
     */
    private var awaitingDoubleCard = false
    private var cachedFlag = false
    /**
     * This field stays null until something assigns it, so readers must handle null.
     */
    private var cachedViews: HashMap<View, String>? = null
    private var awardCount = 0

    /**
     * This only forwards to handleIndexStatus. The status dispatch is all there.
     */
    private fun handleIndexData(data: YwCashIndexData) {
        handleIndexStatus(data)
    }

    // Shows the dialog or starts the step that matches the cash index status.
    private fun handleIndexStatus(data: YwCashIndexData) {
        // Status is compared against each YwStatusEnum entry's status value in order. The first
        // match wins, and an unknown status shows no dialog.
        val status = data.status
        if (status == YwStatusEnum.STATUS0.status) {
            // awaitingDoubleCard and the two pending flags are checked separately. When more than
            // one is set, ensureLoginThen(0) runs once for each.
            if (awaitingDoubleCard) ensureLoginThen(0)
            if (OperationSignPackageFragment.Companion.isPending() ||
                OperationSignPackage2Fragment.Companion.isPending()
            ) {
                ensureLoginThen(0)
            }
        } else if (status == YwStatusEnum.STATUS1.status) {
            // Each dialog class keeps one static dialog reference. A copy that is still showing is
            // dismissed first, so a second copy never stacks on top of it.
            OperationNewerDialog.dialog?.let { dialog ->
                if (dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
            }
            // The acquire click goes to RechargeAcquireClick, which gets this fragment and the
            // current data.
            OperationNewerDialog.show(
                requireContext(),
                data.max_cash_bonus,
                RechargeAcquireClick(this, data)
            )
        } else if (status == YwStatusEnum.STATUS2.status) {
            OperationCashPackageNewDialog.dialog?.let {
                if (it.isShowing) OperationCashPackageNewDialog.dialog?.dismiss()
            }
            OperationCashPackageNewDialog.show(
                requireContext(),
                data.today_amount,
                object : OperationCashPackageNewDialog.OnClick {
                    // The title is set before position 1 is applied, so the new page opens with
                    // today's amount.
                    override fun acquire() {
                        setTitle(this@RechargeMainFragment, data.today_amount)
                        applyPosition(this@RechargeMainFragment, 1)
                    }
                })
        } else if (status == YwStatusEnum.STATUS3.status) {
            // The amount is stored before ensureLoginThen, because that call receives only the
            // step number.
            amount = data.today_amount
            ensureLoginThen(1)
        } else if (status == YwStatusEnum.STATUS4.status) {
            OperationCompleteTaskDialog.dialog?.let {
                if (it.isShowing) OperationCompleteTaskDialog.dialog?.dismiss()
            }
            // Only today_amount is passed in. The keep action is handled by CashPackageKeepClick.
            OperationCompleteTaskDialog.show(
                requireContext(),
                data.today_amount,
                CashPackageKeepClick()
            )
        } else if (status == YwStatusEnum.STATUS6.status) {
            // When bigger_type is 0, status 6 shows nothing.
            if (data.bigger_type != 0) {
                OperationTomorrowCashDialog.dialog?.let {
                    if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                }
                OperationTomorrowCashDialog.show(
                    requireContext(),
                    data.is_first_bigger,
                    data.tomorrow_amount,
                    object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            // Only types 1, 2 and 3 react to the tap. Any other value leaves the
                            // dialog open and does nothing.
                            when (data.bigger_type) {
                                1 -> {
                                    // Only the reward callbacks set this flag, and every close
                                    // callback reads it. The claim goes through only if a reward
                                    // callback fired before the ad was closed.
                                    var clicked = false
                                    // When no ad is required, the else branch below goes straight
                                    // to page 1 and the big video.
                                    if (data.first_bigger_need_ad) {
                                        // This loading dialog stays up until a show, complete,
                                        // close or fail callback cancels it. For Baidu, only
                                        // onBaiduShow, onBaiduAdClose and onFail cancel it.
                                        LoadingDialog.show(requireContext())
                                        val loader = AdLoader(requireActivity())
                                        loader.setAdLoadListener(AdLoadCallback())
                                        loader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                            override fun onCsjReward() {
                                                LoadingDialog.cancel()
                                                clicked = true
                                            }

                                            override fun onKsReward() {
                                                clicked = true
                                            }

                                            override fun onGdtReward() {
                                                clicked = true
                                            }

                                            override fun onBaiduReward() {
                                                clicked = true
                                            }

                                            override fun onCsjVideoClick() {}

                                            override fun onCsjVideoComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjShow() {
                                                LoadingDialog.cancel()
                                            }

                                            // This is the same close handling as the Baidu,
                                            // Kuaishou, Sigmob and GDT handlers. If it changes
                                            // here, change those too.
                                            override fun onCsjAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setLoadingDone(this@RechargeMainFragment, true)
                                                    setPageIndex(this@RechargeMainFragment, 1)
                                                    // setLoadingDone and setPageIndex run before
                                                    // loadBigVideo, so that state is already in place
                                                    // when the load starts.
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduVideoClick() {}

                                            override fun onBaiduVideoComplete() {}

                                            override fun onBaiduAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setLoadingDone(this@RechargeMainFragment, true)
                                                    setPageIndex(this@RechargeMainFragment, 1)
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsVideoClick() {}

                                            override fun onKsShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onKsAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setLoadingDone(this@RechargeMainFragment, true)
                                                    setPageIndex(this@RechargeMainFragment, 1)
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsVideoComplete() {}

                                            override fun onSigmobShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onSigmobClick() {}

                                            override fun onSigmobComplete() {}

                                            override fun onSigmobClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setLoadingDone(this@RechargeMainFragment, true)
                                                    setPageIndex(this@RechargeMainFragment, 1)
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onSigmobReward(info: WindRewardInfo?) {
                                                // Unlike the other networks, Sigmob reports whether
                                                // a reward was earned, so this can leave the flag
                                                // false.
                                                clicked = info?.isReward!!
                                            }

                                            override fun onGdtVideoClick() {}

                                            override fun onGdtVideoComplete() {}

                                            override fun onGdtShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onGdtAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setLoadingDone(this@RechargeMainFragment, true)
                                                    setPageIndex(this@RechargeMainFragment, 1)
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduShow() {
                                                LoadingDialog.cancel()
                                            }

                                            // When the ad fails to load, the flow still moves to
                                            // page 1 and loads the big video. It skips
                                            // setLoadingDone(true), which every close-with-reward
                                            // path calls first.
                                            override fun onFail() {
                                                LoadingDialog.cancel()
                                                OperationTomorrowCashDialog.dialog?.let {
                                                    if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                setPageIndex(this@RechargeMainFragment, 1)
                                                viewModel.loadBigVideo()
                                            }
                                        })
                                        loader.load()
                                    } else {
                                        OperationTomorrowCashDialog.dialog?.let {
                                            if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        setPageIndex(this@RechargeMainFragment, 1)
                                        viewModel.loadBigVideo()
                                    }
                                }

                                // Type 2 leaves the dialog open and only asks the view model for
                                // double card 0.
                                2 -> viewModel.loadDoubleCard(0)
                                3 -> {
                                    OperationTomorrowCashDialog.dialog?.let {
                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    // The title comes from the stored cash index data, so that
                                    // data must be present with a double_card_amount before option
                                    // 3 is tapped.
                                    setTitle(
                                        this@RechargeMainFragment,
                                        getCashIndexData(this@RechargeMainFragment)?.double_card_amount!!.toString()
                                    )
                                    applyPosition(this@RechargeMainFragment, 4)
                                }
                            }
                        }
                    })
            }
        } else if (status == YwStatusEnum.STATUS7.status) {
            // This reads the stored cashIndexData, not the data argument. The stored value must be
            // non-null with a double_card_amount, or the !! throws.
            amount = cashIndexData?.double_card_amount!!.toString()
            ensureLoginThen(3)
        } else if (status == YwStatusEnum.STATUS8.status) {
            // This has the same requirement as status 7: cashIndexData and its double_card_amount
            // must already be set.
            amount = cashIndexData?.double_card_amount!!.toString()
            ensureLoginThen(3)
        } else if (status == YwStatusEnum.STATUS10.status) {
            OperationDoubleCardAwardDialog.dialog?.let {
                if (it.isShowing) OperationDoubleCardAwardDialog.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog.show(
                requireContext(),
                data.double_card_amount_total,
                false,
                object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        // The withdrawal uses the card id from this index result, not from the
                        // stored cashIndexData.
                        viewModel.loadWithdrawDoubleCard(data.double_card_id)
                    }
                })
        } else if (status == YwStatusEnum.STATUS101.status) {
            OperationReallyAwardDialog.dialog?.let {
                if (it.isShowing) OperationReallyAwardDialog.dialog?.dismiss()
            }
            OperationReallyAwardDialog.show(
                requireContext(),
                data.today_amount,
                object : OperationReallyAwardDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            // The reminder notification is posted only when every permission is
                            // granted. loadCashReward runs either way, so refusing still claims
                            // the reward.
                            RxPermissions(requireActivity()).request(*getPermissions())
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(boolean: Boolean) {
                                        if (boolean) {
                                            // The old notification is cleared first, so repeated
                                            // claims leave only one reminder.
                                            NotificationUtils.clear(context, AppInfoUtils.getAppName())
                                            NotificationUtils.show(
                                                context,
                                                AppInfoUtils.getAppName(),
                                                "您有" + ReplaceLetterUtils.replaceText("xj_x") +
                                                        ReplaceLetterUtils.replaceText("xj_j") +
                                                        ReplaceLetterUtils.replaceText("hb_h") +
                                                        ReplaceLetterUtils.replaceText("hb_b") + "未" +
                                                        ReplaceLetterUtils.replaceText("tx_t") +
                                                        ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" +
                                                        ReplaceLetterUtils.replaceText("tx_t") +
                                                        ReplaceLetterUtils.replaceText("tx_x") + "！",
                                                0L,
                                                0
                                            )
                                        }
                                        viewModel.loadCashReward()
                                    }
                                })
                        } else {
                            viewModel.loadCashReward()
                        }
                    }
                })
        } else if (status == YwStatusEnum.STATUS102.status) {
            // Status 102 also reads double_card_amount from the stored cashIndexData, not from
            // data.
            amount = cashIndexData?.double_card_amount!!.toString()
            ensureLoginThen(4)
        } else if (status == YwStatusEnum.STATUS103.status) {
            OperationTaskAcquireAwardDialog.dialog?.let {
                if (it.isShowing) OperationTaskAcquireAwardDialog.dialog?.dismiss()
            }
            OperationTaskAcquireAwardDialog.show(
                requireContext(),
                2,
                data.task_amount,
                data.tomorrow_amount,
                TaskAwardAcquireListener()
            )
        }
        // These resets run after every branch, including a status that matches no branch. So a
        // pending sign-package request or a waiting double-card step only carries over to the next
        // index result.
        awaitingDoubleCard = false
        OperationSignPackageFragment.Companion.setPending(false)
        OperationSignPackage2Fragment.Companion.setPending(false)
    }

}
