package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import app.core.ad.dialog.RewardDialogHelper
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.GromoreAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cachedFlag = false

    private var count = 0

    private var cashIndexData: YwCashIndexData? = null

    private var skinIndexData: YwCashSkinIndexData? = null

    private var dataLoaded = false

    private var awaitingDoubleCard = false

    private var cashBonusPending = 0

    private var skinPosition = 0

    private var taskPosition = 0

    private var withdrawAmount = 0

    private var watchedCount = 0

    private var watchLimit = 0

    private var countdownSeconds = 0

    private var rewardCoin = 0

    private var floatAnimation: TranslateAnimation? = null

    private var firstLoad = true

    private var hasMore = true

    private var taskAdapter: YwDyTaskAdapter? = null

    private var skinAdapter: OperationFastAwardSkinAdapter? = null

    private var skinListLoaded = false

    private var taskListLoaded = false

    private var adLoading = false

    private var rewardPending = false

    private var selectedIndex = 0

    private var retryCount = 0

    private var pageOffset = 0

    private var pageIndex = 0

    private val labels: Array<String>

    companion object {
        private var pageSize2 = 30

        fun getAwardLimit(): Int {
            return getPageSize()
        }

        fun setAwardLimit(limit: Int) {
            setDefaultPageSize(limit)
        }

        @JvmStatic
        fun newInstance(): RechargeMainFragment {
            return RechargeMainFragment()
        }

        @JvmStatic
        fun runRequestGromoreAward(fragment: RechargeMainFragment) {
            fragment.requestGromoreAward()
        }

        @JvmStatic
        fun runRequestGromoreAwardWithVideo(fragment: RechargeMainFragment) {
            fragment.requestGromoreAwardWithVideo()
        }

        @JvmStatic
        fun getPageSize(): Int = pageSize2

        @JvmStatic
        fun applyPosition(fragment: RechargeMainFragment, position: Int) {
            fragment.ensureLoginThen(position)
        }

        @JvmStatic
        fun applyWait(fragment: RechargeMainFragment, type: Int, b: YwCashSkinIndexData.Wait_get) {
            fragment.showCsjFeedAd(type, b)
        }

        @JvmStatic
        fun applyWaitState(fragment: RechargeMainFragment, type: Int, b: YwCashSkinIndexData.Wait_get) {
            fragment.showGdtAd(type, b)
        }

        @JvmStatic
        fun isActive(fragment: RechargeMainFragment) = fragment.firstLoad


        @JvmStatic
        fun handleType(fragment: RechargeMainFragment, type: Int) {
            fragment.fetchDyRecommendAlt(type)
        }

        @JvmStatic
        fun isLoaded(fragment: RechargeMainFragment) = fragment.awaitingDoubleCard

        @JvmStatic
        fun getCount(fragment: RechargeMainFragment) = fragment.count

        @JvmStatic
        fun isReady(fragment: RechargeMainFragment) = fragment.cachedFlag

        @JvmStatic
        fun getCashIndexData(fragment: RechargeMainFragment) = fragment.cashIndexData

        @JvmStatic
        fun getViewModel(fragment: RechargeMainFragment) = fragment.viewModel

        @JvmStatic
        fun getSkinIndexData(fragment: RechargeMainFragment) = fragment.skinIndexData

        @JvmStatic
        fun getTaskAdapter(fragment: RechargeMainFragment) = fragment.taskAdapter

        @JvmStatic
        fun isVisible(fragment: RechargeMainFragment) = fragment.hasMore

        @JvmStatic
        fun isShown(fragment: RechargeMainFragment) = fragment.dataLoaded

        @JvmStatic
        fun getTitles(fragment: RechargeMainFragment) = fragment.labels

    }

    /**
     * Checks the GroMore reward config; when a reward is available, plays a rewarded video
     * and claims the reward once the video is closed after being rewarded.
     */
    private fun requestGromoreAward() {
        var params = RetrofitManager.getInstance().getParams(null)
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getGromoreAwardConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                    when (dto.data.busData.status) {
                        0 -> {
                            var autoCkip = false
                            LoadingDialog.show(requireContext())
                            AdManager.showAd(requireContext(), AdConfigProvider.getAdId(), object : AdManager.AdListener {
                                override fun onAdSkip() {}
                                override fun onAdClose(ecpm: String) {
                                    LoadingDialog.cancel()
                                    if (autoCkip) {
                                        var price =
                                            ecpm.toDouble().toInt() + TokenManager.useID + ConfigManager
                                                .appId.toInt() + 100
                                        var st = MD5Coder.encode(
                                            "${ecpm.toDouble().toInt()}${TokenManager.useID}${ConfigManager.appId}${TokenManager.useID}"
                                        )
                                        var params = RetrofitManager.getInstance()
                                            .getParams(
                                                AnswerAwardByGReq(
                                                    1, 1, ecpm.toDouble().toInt(), price,
                                                    st
                                                )
                                            )
                                        var body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        var sign = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(
                                            CommonService::class.java
                                        ).completeGromoreAward(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<SkinAwardData>>() {
                                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                                    RewardDialogHelper.show(
                                                        requireContext(),
                                                        dto.data.busData.coin,
                                                        false,
                                                        object : RewardDialogHelper.RewardDialogListener {
                                                            override fun complete() {
                                                                getViewModel(this@RechargeMainFragment).getUserBaseInfo()
                                                            }
                                                        })
                                                }
                                            })
                                    }
                                }

                                override fun onAdVideoBarClick() {}
                                override fun onAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onAdComplete() {
                                    LoadingDialog.cancel()
                                }

                                override fun onError() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }

                                override fun onReward(isReward: Boolean) {
                                    autoCkip = isReward
                                }
                            })
                        }
                        1 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        2 -> {
                            ToastUtil.showToast("请${dto.data.busData.count_down}秒后再来")
                        }
                    }
                }
            })

    }

    /**
     * Same flow as [requestGromoreAward], but also records that the recharge video was watched
     * once the reward has been claimed.
     */
    private fun requestGromoreAwardWithVideo() {
        var params = RetrofitManager.getInstance().getParams(null)
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getGromoreAwardConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                    when (dto.data.busData.status) {
                        0 -> {
                            var autoCkip = false
                            LoadingDialog.show(requireContext())
                            AdManager.showAd(requireContext(), AdConfigProvider.getAdId(), object : AdManager.AdListener {
                                override fun onAdSkip() {}
                                override fun onAdClose(ecpm: String) {
                                    LoadingDialog.cancel()
                                    if (autoCkip) {
                                        var price =
                                            ecpm.toDouble().toInt() + TokenManager.useID + ConfigManager
                                                .appId.toInt() + 100
                                        var st = MD5Coder.encode(
                                            "${ecpm.toDouble().toInt()}${TokenManager.useID}${ConfigManager.appId}${TokenManager.useID}"
                                        )
                                        var params = RetrofitManager.getInstance()
                                            .getParams(
                                                AnswerAwardByGReq(
                                                    1, 1, ecpm.toDouble().toInt(), price,
                                                    st
                                                )
                                            )
                                        var body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        var sign = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(
                                            CommonService::class.java
                                        ).completeGromoreAward(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<SkinAwardData>>() {
                                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                                    SPUtils.getInstance().put(
                                                        "key_recharge_watch_video",
                                                        true
                                                    )
                                                    RewardDialogHelper.show(
                                                        requireContext(),
                                                        dto.data.busData.coin,
                                                        false,
                                                        object : RewardDialogHelper.RewardDialogListener {
                                                            override fun complete() {
                                                                getViewModel(this@RechargeMainFragment).getUserBaseInfo()
                                                            }
                                                        })

                                                }
                                            })
                                    }
                                }

                                override fun onAdVideoBarClick() {}
                                override fun onAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onAdComplete() {
                                    LoadingDialog.cancel()
                                }

                                override fun onError() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }

                                override fun onReward(isReward: Boolean) {
                                    autoCkip = isReward
                                }
                            })
                        }
                        1 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        2 -> {
                            ToastUtil.showToast("请${dto.data.busData.count_down}秒后再来")
                        }
                    }
                }
            })

    }

    private fun setupNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val currentActivity: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(currentActivity)
        dialogNativeExpressManager.setAdLoadCallback(EmptyAdLoadCallback())
        dialogNativeExpressManager.setExpressAdCallback(NativeExpressAdListener())
        dialogNativeExpressManager.loadAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Marks the newer-user skin video as shown and opens the newer-user reward dialog,
     * closing one that is already showing.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus,NewerSkinCallback(this,data))
    }

    private fun startBlinkAnimation(v: ImageView) {
        if (floatAnimation == null) {
            floatAnimation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f
            )
            // 动画时长 毫秒
            floatAnimation!!.duration = 1500
            // 让View保持动画结束的状态
            floatAnimation!!.fillAfter = true
            // 动画重复的次数 -1表示无限次
            floatAnimation!!.repeatCount = -1
            // 设置动画的重复模式
            floatAnimation!!.repeatMode = Animation.REVERSE      // 正反方向执行动画
            var animationListener = object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    if (view?.findViewById<ImageView>(R.id.iv_sqhb) != null) {
                        startIconAnimation(this@RechargeMainFragment, requireView().findViewById<ImageView>(R.id.iv_sqhb))
                    }

                    if (view?.findViewById<ImageView>(R.id.iv_cdhb) != null) {
                        startIconAnimation(this@RechargeMainFragment, requireView().findViewById<ImageView>(R.id.iv_cdhb))
                    }

                    if (view?.findViewById<ImageView>(R.id.iv_kshb) != null) {
                        startIconAnimation(this@RechargeMainFragment, requireView().findViewById<ImageView>(R.id.iv_kshb))
                    }
                }
            }
            floatAnimation!!.setAnimationListener(animationListener)
        }
        v.startAnimation(floatAnimation)
    }
}
