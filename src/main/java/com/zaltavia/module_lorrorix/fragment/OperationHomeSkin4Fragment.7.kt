package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import app.api.AppApi
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin4Fragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var adShown = false
    private var autoRefresh = true
    private var bonusShown = false
    private var cashRewardEnabled = false
    private var doubleCardPending = false
    private var hasMore = false
    private var hasPendingCash = false
    private var pendingCount = 0
    private var dyTaskAdapter: YwDyTaskAdapter? = null
    /**
     * Starts at 0 and is set to 1 whenever a reward video ends or fails, before the data is
     * refreshed.
     */
    private var page = 0

    /**
     * Requests the category list with the same signed JSON body scheme as requestSkinAward.
     * RecipeObserver handles the result.
     */
    private fun requestCategoryList() {
        val obj = MediaType.get(RetrofitManager.JsonMediaType)
        val categoryReq = CategoryReq(businessType = 2, levelType = 1)
        val params = RetrofitManager.getInstance().getParams(categoryReq)
        val body = RequestBody.create(obj, params)
        // The header value is the MD5 of the exact string sent as the body with its length
        // appended. For params "{"a":1}" (7 chars) that is MD5("{"a":1}7"). Build the body and the
        // hash from the same params string, or they will no longer match.
        val encode = MD5Coder.encode(params + params.length)
        val a2 = RetrofitManager.getInstance().getmRetrofit().g<AppApi>(
        AppApi::class.java)
        a2.getSkinCaipuList(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeObserver())
    }

    private fun handleCashIndex(data: YwCashIndexData) {
        handleCashStatus(data)
    }

    private fun showNewerResultDialog(data: YwCashIndexData) {
        // Any dialog of this type that is already showing is dismissed first, so only one is
        // visible at a time.
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) OperationNewerResultDialog.getDialog()?.dismiss()
        OperationNewerResultDialog.show(requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    // With a reminder, permissions are requested first and the notification is
                    // sent only if they are granted. Event 17001 is posted in every branch:
                    // granted, denied, or no reminder.
                    if (isRemind) i.n0.a.c(requireActivity()).q(
                        *getStoragePermissions()).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                NotificationUtils.createChannel(getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.sendNotification(getContext(),
                                    AppInfoUtils.getAppName(),
                                    "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText(
                                        "hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                    0L,
                                    0)
                            }
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                    else n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            })
    }

    /**
     * Type and amount are handed to the subscriber as well as the request, so the result can be
     * matched to the award that was checked.
     */
    private fun requestSkinAward(type: String, amount: Int) {
        val obj = MediaType.get(RetrofitManager.JsonMediaType)
        val indexTaskReq = SkinCanAwardReq(type, amount)
        val params = RetrofitManager.getInstance().getParams(indexTaskReq)
        val body = RequestBody.create(obj, params)
        // The hash covers the params string plus its length, the same way as in
        // requestCategoryList.
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g<CommonService>(
            CommonService::class.java).skinCanGetAward(encode, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardCheckSubscriber(this, type, amount))
    }

    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        loadAds()
        // Any dialog of this type that is already showing is dismissed first, so only one is
        // visible at a time.
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) OperationNewerResultDialog.getDialog()?.dismiss()
        OperationNewerResultDialog.show(requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    // This uses the same permission flow as the newer result dialog. Event 17001
                    // is posted whether or not a reminder was asked for.
                    if (isRemind) i.n0.a.c(requireActivity()).q(
                        *getStoragePermissions()).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                NotificationUtils.createChannel(getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.sendNotification(getContext(),
                                    AppInfoUtils.getAppName(),
                                    "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText(
                                        "hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                    0L,
                                    0)
                            }
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                    else n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            })
    }

    private fun closeTomorrowCashDialog() {
        // The dialog is dismissed only if it is showing. ensureZbTokenAndRun(4) runs either way.
        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
        ensureZbTokenAndRun(4)
    }

    private fun playRewardVideo() {
        // Becomes true once the user has earned the video reward
        var isPlay = false
        // Every show, close and fail handler cancels this dialog, so it stays up only while the
        // video loads.
        LoadingDialog.show(requireContext())
        val adLoader = AdLoader(requireActivity())
        val adLoadListener = AdLoadListener()
        adLoader.setLoadListener(adLoadListener)
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onCsjReward() {
                LoadingDialog.cancel()
                isPlay = true
            }

            override fun onCsjVideoClick() {}
            // The dialog is dismissed, the bonus marked and the list reloaded from page 1 only
            // after a reward. Otherwise a toast asks the user to finish the video and the dialog
            // stays open. Every network's close handler repeats this branch.
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    // Resetting to 1 makes the refresh start the list again from the first page.
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onBaiduReward() {
                isPlay = true
            }

            override fun onBaiduVideoClick() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {}
            override fun onKsReward() {
                isPlay = true
            }

            override fun onKsVideoClick() {}
            override fun onKsVideoComplete() {}
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                isPlay = true
            }

            override fun onGdtVideoClick() {}
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {}
            override fun onSigmobReward(info: WindRewardInfo?) {
                // Unlike the other networks, where any reward callback counts, Sigmob sets the
                // flag from the reward info, so a callback with isReward false leaves the video
                // unrewarded.
                isPlay = info?.isReward!!
            }

            override fun onSigmobClick() {}
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            // A load failure still closes the dialog and reloads from page 1, but bonusShown is
            // left unchanged, unlike a rewarded close.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                page = 1
                viewModel.refreshData()
            }
        })
        // The listener is registered above before loading starts, so no callback can be missed.
        adLoader.loadVideo()
    }

    companion object {
        /**
         * This sits in the companion object, so every instance of this fragment shares it. It
         * starts at 0.
         */
        var pageSize = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin4Fragment {
            return OperationHomeSkin4Fragment()
        }
    }
}
