package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import lib.core.frame.base.manager.ActivityManager
import lib.core.frame.base.observer.BaseObserver
import app.report.ReportManager
import lib.core.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage11_1Fragment {
            return SkinHomePage11_1Fragment()
        }
    }

    private var adInProgress = false

    private var adShowCount: Int = 0

    private var clickCount: Int = 0

    private var adLoaded = false
    private var floatingWindow: FloatingWindow1? = null
    private var floatView: View? = null
    private var disposable: Disposable? = null
    private var currentPosition = 0
    private var awardCount = 0
    private var elapsedSeconds = 0
    private var containerView: View? = null
    private var container: ViewGroup? = null
    private var topBlinkTimer: VisibilityCountDownTimer? = null
    private var bottomBlinkTimer: VisibilityCountDownTimer? = null
    private var firstTimer: VisibilityCountDownTimer? = null
    private var rightBlinkTimer: VisibilityCountDownTimer? = null
    private var centerBlinkTimer: VisibilityCountDownTimer? = null
    private var leftBlinkTimer: VisibilityCountDownTimer? = null
    var animation: TranslateAnimation? = null
    private var selectedIndex = 0
    private var rewardStep2 = 0
    private var stepDelayMillis = 800L

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )


    private fun claimBubbleReward() {
        ReportManager.reportAction(
            "领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        )
        val baseReq = RetrofitManager.getInstance().getParams(
            BubbleCompleteReq(
                0, 4, "1", 0
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            baseReq
        )
        val sign = MD5Coder.encode(baseReq + baseReq.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .completeBubbleAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    val statusBubble2 = dto.data.busData.coin_status
                    when (statusBubble2) {
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                        -1 -> ToastUtil.showToast("未配置")
                        -2, 0 -> {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(
                                activity,
                                1,
                                dto.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        loadNativeExpressAdsFor(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    override fun complete() {}
                                })
                        }

                        else -> {

                        }
                    }
                }
            })
    }

    /**
     * Loads the style 41 ad with ad_id 6 from the short video interaction config,
     * once for each remark code when there are any, else once with its own code.
     */
    private fun playInteractionAd6() {
        val json = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        ) as String?
        if (json != null && json.isNotEmpty()) {
            val bean =
                JsonUtils.fromJson(
                    json,
                    AdConfig2Data.BusData::class.java
                )
            val list = bean.styles
            var bean2: AdConfig2Data.Style? = null
            var remark = ArrayList<String>()

            if (list != null) {
                var accounts: ArrayList<AdConfig2Data.Ads>? = null
                for (i in list.indices) {
                    if (list[i].style_id == "41") {
                        accounts = list[i].ads!!
                        bean2 = list[i]
                    }
                }

                var code = ""
                if (accounts != null) {
                    for (account in accounts) {
                        if (account.ad_id == "6") {
                            remark = account.remark!!
                            code = account.code!!
                        }
                    }
                } else {
                    return
                }

                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200L) {
                            loadInterstitialAd(requireActivity(), index)
                        }
                    }
                } else {
                    loadInterstitialAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * Same as [playInteractionAd6] for the ad with ad_id 1.
     */
    private fun playInteractionAd1() {
        val json = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        ) as String?
        if (json != null && json.isNotEmpty()) {
            val bean =
                JsonUtils.fromJson(
                    json,
                    AdConfig2Data.BusData::class.java
                )
            val list = bean.styles
            var bean2: AdConfig2Data.Style? = null
            var remark = ArrayList<String>()

            if (list != null) {
                var accounts: ArrayList<AdConfig2Data.Ads>? = null
                for (i in list.indices) {
                    if (list[i].style_id == "41") {
                        accounts = list[i].ads!!
                        bean2 = list[i]
                    }
                }

                var code = ""
                if (accounts != null) {
                    for (account in accounts) {
                        if (account.ad_id == "1") {
                            remark = account.remark!!
                            code = account.code!!
                        }
                    }
                } else {
                    return
                }

                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200L) {
                            loadAndShowFullScreenAd(requireActivity(), index)
                        }
                    }
                } else {
                    loadAndShowFullScreenAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * Same as [playInteractionAd6] for the ad with ad_id 2.
     */
    private fun playInteractionAd2() {
        val json = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        ) as String?
        if (json != null && json.isNotEmpty()) {
            val bean =
                JsonUtils.fromJson(
                    json,
                    AdConfig2Data.BusData::class.java
                )
            val list = bean.styles
            var bean2: AdConfig2Data.Style? = null
            var remark = ArrayList<String>()

            if (list != null) {
                var accounts: ArrayList<AdConfig2Data.Ads>? = null
                for (i in list.indices) {
                    if (list[i].style_id == "41") {
                        accounts = list[i].ads!!
                        bean2 = list[i]
                    }
                }

                var code = ""
                if (accounts != null) {
                    for (account in accounts) {
                        if (account.ad_id == "2") {
                            remark = account.remark!!
                            code = account.code!!
                        }
                    }
                } else {
                    return
                }

                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200L) {
                            loadInterstitialAd2(requireActivity(), index)
                        }
                    }
                } else {
                    loadInterstitialAd2(requireActivity(), code)
                }
            }
        }
    }

    // Same as playInteractionAd6 for the ad with ad_id 5.
    private fun playInteractionAd5() {
        val json = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        ) as String?
        if (json != null && json.isNotEmpty()) {
            val bean =
                JsonUtils.fromJson(
                    json,
                    AdConfig2Data.BusData::class.java
                )
            val list = bean.styles
            var bean2: AdConfig2Data.Style? = null
            var remark = ArrayList<String>()

            if (list != null) {
                var accounts: ArrayList<AdConfig2Data.Ads>? = null
                for (i in list.indices) {
                    if (list[i].style_id == "41") {
                        accounts = list[i].ads!!
                        bean2 = list[i]
                    }
                }

                var code = ""
                if (accounts != null) {
                    for (account in accounts) {
                        if (account.ad_id == "5") {
                            remark = account.remark!!
                            code = account.code!!
                        }
                    }
                } else {
                    return
                }

                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200L) {
                            loadInterstitialAd3(requireActivity(), index)
                        }
                    }
                } else {
                    loadInterstitialAd3(requireActivity(), code)
                }
            }
        }
    }

    class VisibilityCountDownTimer(
        millisInFuture: Long, countDownInterval: Long, var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    private fun loadLuckBagHome() {
        val baseReq = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            baseReq
        )
        val sign = MD5Coder.encode(baseReq + baseReq.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<LuckBagData>>) {
                    val isOpen = SPUtils.getInstance()["key_open_fudai", false] as Boolean
                    if (isOpen) {
                        LuckBag2FloatWnd.addToWindow(
                            requireContext(),
                            dto.data.busData.complete_all
                        )
                    }
                }
            })
    }

}
