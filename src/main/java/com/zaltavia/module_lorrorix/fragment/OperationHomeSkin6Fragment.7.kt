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
import org.greenrobot.eventbus.EventBus
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.calendar.NotificationUtils
import app.api.AppApi
import lib.permission.rx.RxPermissions
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The page moves through numbered steps held in cashStep, starting at STEP_0. The rewarded ad
 * moves it to STEP_1 and the tomorrow-cash path to STEP_4.
 */
class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cashStep: Int = STEP_0

    private var hasLoaded = false
    private var adShownFlag = false

    private var adLoadedFlag = false
    private var awardFlag = false

    private var autoOpen: Boolean = false

    private var canRefresh = true

    private var isLoaded = false
    private var taskAdapter: YwDyTaskAdapter? = null
    private fun refreshTaskList() {
        // Always asks for the first page of type 2. There is no paging from this call.
        val model = CategoryReq(
                type = 2,
                page = 1,
        )
        val params = RetrofitManager.getInstance().getParams(model)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The token is the MD5 of the exact JSON body followed by its length, e.g. a body "{}" is
        // hashed as "{}2". It must come from the same params string sent in requestBody, or the
        // two will not match.
        val token = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java).getSkinCaipuList(token, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(ResultObserver())
    }

    private fun showCashResult(data: YwCashIndexData) {
        handleCashStatus(data)
    }

    private var adDuration = 0

    private fun showNewerResultDialog(data: YwCashIndexData) {
        // The dialog is held statically, so any copy still showing is dismissed first and only one
        // stays on screen.
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,
                data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermissions = RxPermissions(requireActivity())
                    val permissions = getCachedPermissions()
                    // The 17001 event is posted whether or not the permissions are granted. Only
                    // the notification depends on the grant.
                    rxPermissions.request(*permissions)
                            .subscribe {
                                //通过Boolean的申请结果参数来进行接下来的操作
                                if (it) {
                                    NotificationUtils.createNotificationChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有"
                                            + ReplaceLetterUtils.replaceText("xj_x")
                                            + ReplaceLetterUtils.replaceText("xj_j")
                                            + ReplaceLetterUtils.replaceText("hb_h")
                                            + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去"
                                            + ReplaceLetterUtils.replaceText("tx_t")
                                            + ReplaceLetterUtils.replaceText("tx_x")
                                            + "！", 0L, 0)
                                }

                                val message: EventMessage<*> = EventMessage<Any?>(17001)
                                EventBus.getDefault().post(message)
                            }
                } else {
                    val message: EventMessage<*> = EventMessage<Any?>(17001)
                    EventBus.getDefault().post(message)
                }
            }
        })
    }

    private fun requestSkinAward2(type: String, awardIndex: Int) {
        val skinCanAwardReq = SkinCanAwardReq(type, awardIndex)
        val params = RetrofitManager.getInstance().getParams(skinCanAwardReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Same token rule as the task list: MD5 of this exact params string with its length
        // appended.
        val token = MD5Coder.encode(params + params.length)

        // The subscriber gets type and awardIndex so the response can be matched to the award that
        // was requested.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AwardVideoSubscriber(this, type, awardIndex))
    }

    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        initAdSdk()
        // As above, a result dialog already showing is dismissed before the new one opens.
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,
                data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermissions = RxPermissions(requireActivity())
                    val permissions = getCachedPermissions()
                    // Same flow as the newer-result dialog: the notification needs the grant, and
                    // the 17001 event is posted either way.
                    rxPermissions.request(*permissions)
                            .subscribe {
                                //通过Boolean的申请结果参数来进行接下来的操作
                                if (it) {
                                    NotificationUtils.createNotificationChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有"
                                            + ReplaceLetterUtils.replaceText("xj_x")
                                            + ReplaceLetterUtils.replaceText("xj_j")
                                            + ReplaceLetterUtils.replaceText("hb_h")
                                            + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去"
                                            + ReplaceLetterUtils.replaceText("tx_t")
                                            + ReplaceLetterUtils.replaceText("tx_x")
                                            + "！", 0L, 0)
                                }

                                val message: EventMessage<*> = EventMessage<Any?>(17001)
                                EventBus.getDefault().post(message)
                            }
                } else {
                    val message: EventMessage<*> = EventMessage<Any?>(17001)
                    EventBus.getDefault().post(message)
                }
            }
        })
    }

    private fun showTomorrowCashDialog() {
        // The tomorrow-cash dialog is dismissed before moving to STEP_4, so it does not stay over
        // the next step.
        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        ensureZbTokenAndJump(STEP_4)
    }

    private fun showRewardAd() {
        // Set once the rewarded video has granted its reward
        var rewarded = false
      LoadingDialog.show(requireContext())
        val adLoader = AdLoader(requireActivity())
        adLoader.setAdLoadListener(AdLoadListener())
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                // The page advances only after the network's reward callback has fired. Closing
                // the ad early shows the toast and leaves the step unchanged.
                if (rewarded) {
                    // The tomorrow-cash dialog is closed only on a rewarded close. Without a
                    // reward it stays open so the user can try again.
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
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

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            // CSJ also clears the loading dialog here, not only on show.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // On load or show failure the page still advances to STEP_1 and loads the big video.
            // Unlike the rewarded close paths, adShownFlag stays false.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                setPageStep(STEP_1)
                viewModel.loadBigVideo()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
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

            override fun onGdtVideoClick() {
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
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

            override fun onKsVideoClick() {
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // Sigmob reports whether the reward counts, so a false value here keeps the close
                // handler on the toast path. The handler reads info without a null check.
                rewarded = info!!.isReward
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }
        })
        adLoader.loadRewardVideo()
    }

    companion object {

        /**
         * Step values are not consecutive (0, 1, 4), so code must compare against these constants
         * rather than step by one.
         */
        private const val STEP_1 = 1

        private const val STEP_4 = 4

        private const val STEP_0 = 0

        /**
         * This lives in the companion object, so every instance of this fragment shares it.
         */
        var defaultCount: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment = OperationHomeSkin6Fragment()
    }

}
