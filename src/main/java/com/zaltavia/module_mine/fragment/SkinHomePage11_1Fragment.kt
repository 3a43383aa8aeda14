/*
 * Runs a rewards home page: it loads four entry images and five floating bubbles from server
 * configs, then routes taps to rewarded videos, a timed "tap the ad and come back" interstitial
 * sequence, task SDKs or other screens. Every request goes through RetrofitManager in the same
 * way: the params are turned into a JSON string, posted as the body and signed with the MD5 of
 * that string followed by its length, and the result arrives in a BaseObserver's onNext. The
 * interstitial sequence spreads its state over four ad loaders through shared fields (adShowCount,
 * clickCount, maxAdCount, isCoinReady), and the close that brings the shown count back to zero
 * decides whether claimBubbleReward runs. onVisible reloads both configs and restarts the float
 * animations, and onDestroy detaches the floats and stops the timers and the countdown. Nested
 * listener and observer classes keep a fragment reference so that the publish-float login and the
 * "can award" video flow can call back into the page.
 */
package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.tbruyelle.rxpermissions2.RxPermissions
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
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import android.app.Activity
import android.util.Log
import com.zaltavia.frame.api.CommonService as CategoryService
import app.task.api.ZbSdk
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import kotlinx.android.synthetic.main.fragment_skin_home_page11_1.*
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.core.ad.display.AdDisplayHelper
import app.core.ad.loader.AdLoader
import ad.duoyou.AdConfig
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.util.AdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import kotlinx.android.synthetic.main.mine_fragment_home_page.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.frame.common.router.RouteNavigator
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.view.Gravity
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import welfare.ad.dialog.JzjtDialogHelper
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.zaltavia.frame.api.bean.SkinCanAwardData
import kotlin.jvm.internal.Ref
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.dto.BindWechatCodeReq

/**
 * The page fragment. Server responses arrive on the main thread through
 * RxAdapter.schedulersTransformer and then update the synthetic view references (iv1..iv4,
 * iv_float1..5, tv_tips, iv_jzjt) directly. Those views only exist while the fragment view does.
 */
class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {

        /**
         * Builds a fresh fragment. The apply block is empty, so no arguments are attached.
         */
        @JvmStatic //就是在kotlin里面加了这行就会在java里面生成该方法的静态方法
        fun newInstance(): SkinHomePage11_1Fragment = SkinHomePage11_1Fragment().apply {

        }

        /** The page's view model, for the publish float's login listeners that hold the page. */
        @JvmStatic
        fun getMineViewModel(fragment: SkinHomePage11_1Fragment): MineViewModel = fragment.viewModel
    }
    /**
     * Set to false at the start of each showRewardVideo and to true by any network's video-click
     * callback. When the video closes with a reward while the overlay was requested, this value
     * picks whether completeBubble gets is_all 1 or 0.
     */
    var adInProgress = false

    /**
     * Number of interstitials currently counted as on screen in one tap-and-return sequence. The
     * Baidu path adds one when the ad loads, the others add one when the ad shows, and every close
     * takes one away. The close that returns it to 0 ends the sequence and judges the reward.
     * startTtzFloatSequence resets it to 0.
     */
    private var adShowCount: Int = 0

    /**
     * Clicks summed over all interstitials of one sequence. It is compared with maxAdCount on each
     * click and again on the last close, and startTtzFloatSequence resets it to 0.
     */
    private var clickCount: Int = 0

    private var adLoaded = false
    /**
     * Overlay holding float_ttz_layout, created by startTtzFloatSequence. It is detached when
     * clicks reach maxAdCount, on any close after at least one click, on the last close of the
     * sequence, and in onDestroy.
     */
    private var floatingWindow: FloatingWindow1? = null
    /**
     * View inflated into floatingWindow. startCountdown looks up its progress frame, ring, notes
     * icon and tip text by id, so those ids must exist in float_ttz_layout.
     */
    private var floatView: View? = null
    /**
     * Subscription of the one-second interval from startCountdown. It is disposed by the countdown
     * itself once the coin is ready, before a new countdown starts, and in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Holds basic_config.tan_tan_zhuan.duration_per from the award config. startCountdown uses it
     * as the number of seconds before isCoinReady turns true, and as the progress ring's max.
     */
    private var currentPosition = 0
    private var awardCount = 0
    /**
     * Seconds ticked in the running countdown. It is reset to 0 whenever startCountdown begins.
     */
    private var elapsedSeconds = 0
    /**
     * float_video_layout overlay that a rewarded video with showFloat puts over the top activity.
     * Any click or close callback removes it again.
     */
    private var containerView: View? = null
    /**
     * The android.R.id.content view of the top activity that containerView was added to. It is
     * kept so that a later callback can remove the overlay from the same parent.
     */
    private var container: ViewGroup? = null
    /**
     * Five timers, one per bubble, keep a hidden bubble gone for its count_down seconds: top for
     * iv_float1, bottom for iv_float2, left for iv_float3, right for iv_float4, center for
     * iv_float5. Each is replaced and restarted whenever loadBubbleConfig lists that bubble again.
     */
    private var topBlinkTimer: VisibilityCountDownTimer? = null
    private var bottomBlinkTimer: VisibilityCountDownTimer? = null
    private var firstTimer: VisibilityCountDownTimer? = null
    private var rightBlinkTimer: VisibilityCountDownTimer? = null
    private var centerBlinkTimer: VisibilityCountDownTimer? = null
    private var leftBlinkTimer: VisibilityCountDownTimer? = null
    /**
     * One TranslateAnimation built lazily by startFloatAnimation and started on all five float
     * frames, so they all share the same timing.
     */
    var animation: TranslateAnimation? = null
    /**
     * rule_step from the skin config. loadSkinConfig also saves it under "skin_current_step".
     */
    var selectedIndex = 0
    private var rewardStep2 = 0
    /**
     * Gap between staggered interstitial loads in startTtzFloatSequence. The second source starts
     * at 800 ms, the third at 1600 ms and the fourth at 2400 ms.
     */
    private var stepDelayMillis = 800L

    /**
     * Requested through RxPermissions before every jump-54 flow. RxPermissions.request emits true
     * only when all listed permissions are granted, so a single denial stops the flow quietly.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )


    /**
     * Claims the reward at the end of a tap-and-return sequence. All four interstitial close
     * handlers call it, and only when the last ad closed with isCoinReady true and either no
     * clicks were required or clickCount reached maxAdCount.
     */
    private fun claimBubbleReward() {
        ReportManager.reportAction(
            "领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        )
        // BubbleCompleteReq takes its fields in the order completeBubble uses: position 0, reward
        // type 4 (the bubble type that starts this sequence), ad id "1", is_all 0.
        val baseReq = RetrofitManager.getInstance().getParams(
            BubbleCompleteReq(
                0, 4, "1", 0
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            baseReq
        )
        // The sign is the MD5 of the body text followed by its decimal length. For example, a
        // 57-character body is signed as MD5 of that body plus "57". The server presumably checks
        // the same value, so the body and the sign must come from the same string.
        val sign = MD5Coder.encode(baseReq + baseReq.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .completeBubbleAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    // coin_status -3 shows "all taken today, come back tomorrow", -1 shows "not
                    // configured", and -2 or 0 shows the coin dialog. Any other value does
                    // nothing.
                    val statusBubble2 = dto.data.busData.coin_status
                    when (statusBubble2) {
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                        -1 -> ToastUtil.showToast("未配置")
                        -2, 0 -> {
                            // The dialog is attached to ActivityManager's current activity rather
                            // than the fragment's context, so it is shown on whatever activity is
                            // in front when the response arrives.
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(
                                activity,
                                1,
                                dto.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    // The dialog passes back its two pairs of frames, and
                                    // loadNativeExpressAds fills them with native express ads.
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        loadNativeExpressAds(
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
        // Reads the cached "short_video_interaction" JSON. If it is missing or empty, nothing
        // loads and this source adds nothing to adShowCount.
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
            // styles may be null, in which case nothing happens. Otherwise the loop below keeps
            // the last style whose style_id is "41" if several match.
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
                    // The last account with ad_id "6" wins. If none matches, remark stays empty
                    // and code stays empty, so the single-load branch below runs with an empty
                    // code.
                    for (account in accounts) {
                        if (account.ad_id == "6") {
                            remark = account.remark!!
                            code = account.code!!
                        }
                    }
                } else {
                    // No style 41 means this source loads nothing, and the sequence then depends
                    // only on the other sources.
                    return
                }

                if (remark.isNotEmpty()) {
                    // Each remark code posts its own Baidu interstitial load after 200 ms. All
                    // posts share the same delay, so several ads can load and show almost
                    // together, and each one raises adShowCount.
                    for (index in remark) {
                        postDelayed(200L) {
                            loadInterstitialAd(requireActivity(), index)
                        }
                    }
                } else {
                    // With no remark list, a single interstitial loads immediately with the
                    // account's own code.
                    loadInterstitialAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * Same as [playInteractionAd6] for the ad with ad_id 1.
     */
    private fun playInteractionAd1() {
        // The same config walk as playInteractionAd6, matching ad_id "1" instead.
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
                            // The ad_id "1" codes go to loadAndShowFullScreenAd, a full-screen
                            // video, not an express interstitial, and that path counts the ad only
                            // when it is shown.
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
        // The same config walk as playInteractionAd6, matching ad_id "2".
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
                            // The ad_id "2" codes go to loadInterstitialAd2, which shows the
                            // unified interstitial as soon as it is received.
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
        // The same config walk as playInteractionAd6, matching ad_id "5".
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
                            // The ad_id "5" codes go to loadInterstitialAd3. Each code there must
                            // parse as a Long, or that load returns without doing anything.
                            loadInterstitialAd3(requireActivity(), index)
                        }
                    }
                } else {
                    loadInterstitialAd3(requireActivity(), code)
                }
            }
        }
    }

    /**
     * Keeps a view hidden for millisInFuture and then shows it. For example, count_down 30 becomes
     * 30000 ms with 1000 ms ticks, so the bubble is gone for about 30 seconds.
     */
    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
         view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The target view can be swapped with setView, and later ticks and the finish act on the
         * new view.
         */
        private var view: View = view

        /**
         * CountDownTimer calls onTick straight away on start and then once per interval, so the
         * view is hidden from the start, even if it was visible.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        /**
         * Returns the view the timer currently acts on.
         */
        fun getView(): View {
            return view
        }

        /**
         * Replaces the target view. A running timer switches to it on its next tick.
         */
        fun setView(view: View) {
            this.view = view
        }
    }

    /**
     * Fetches luck-bag home data and, if allowed, adds LuckBag2FloatWnd with the complete_all
     * value. Both initView and onVisible call it.
     */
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
                    // The response can arrive after the page has been hidden, and onInvisible has
                    // already destroyed the float by then, so nothing is added.
                    if (!isFragmentVisible) return
                    // The float is only added when "key_open_fudai" is stored as true. The default
                    // is false.
                    val isOpen = SPUtils.getInstance()["key_open_fudai", false]
                    if (isOpen) {
                        LuckBag2FloatWnd.addToWindow(
                            requireContext(),
                            dto.data.busData.complete_all
                        )
                    }
                }
            })
    }

    /**
     * complete_count from the award config: the number of interstitial clicks the sequence needs
     * before the last close claims. 0 means the claim needs no clicks at all.
     */
    private var maxAdCount = 0

    /**
     * Claims a "can award" reward after a rewarded video. It first fetches a token, derives a
     * value from it, and then calls skinGetAward with SkinCanAwardReq(id, type, value). If
     * isReward is false, no request is sent and a failure toast is shown instead.
     */
    private fun claimReward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            val data: String? = null
            // The token request carries only the common params, since the payload is null.
            var postBody = RetrofitManager.getInstance().getParams(data)
            var body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                postBody
            )
            var stringMD5Code = MD5Coder.encode(postBody + postBody.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(stringMD5Code, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The award request is signed with a value derived from the token by two SHA-256 rounds
                        val token = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // The first hash is a 64-character hex string. Characters 10 to 39 (30
                        // characters) are hashed again, and characters 10 to 49 of that second
                        // hash (40 characters) become the token sent with the award request.
                        val token2 =
                            MD5Coder.getSHA256StrJava(token.substring(10, 40)).substring(10, 50)
                        // The award request is rebuilt and re-signed here. The sign has to match
                        // this new body, not the token request's body.
                        postBody = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(id, type, token2))
                        body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            postBody
                        )
                        stringMD5Code = MD5Coder.encode(postBody + postBody.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(stringMD5Code, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(s: RespDTO<SkinAwardData>) {
                                    // Statuses -3 and -1 toast and then reload the skin config at
                                    // once. -2 and 0 reload it only after the coin dialog
                                    // completes. Other values leave the page unchanged.
                                    when (s.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }

                                        -2, 0 -> {
                                            // Unlike claimBubbleReward, this dialog uses the
                                            // fragment's own context, so the fragment must still
                                            // be attached when the response arrives.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                s.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    // Reloading after the dialog refreshes the entry
                                                    // images and rewardStep with the server's new state.
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        loadNativeExpressAds(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                })
                                        }

                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            // The false branch is reached when the video closed without its reward callback having
            // fired first.
            ToastUtil.showToast(
                ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取"
            )
        }
    }

    /**
     * Requests the first page of categories with two items per page. The response goes to
     * RandomRecipeObserver.
     */
    private fun loadCategories() {
        val data = CategoryReq(
            page_size = 2,
            page = 1
        )
        var postBody: String = RetrofitManager.getInstance().getParams(data)
        var body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            postBody
        )
        var stringMD5Code = MD5Coder.encode(postBody + postBody.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CategoryService::class.java)
            .getCategoryList(stringMD5Code, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomRecipeObserver())
    }

    /**
     * Loads one express interstitial for a code. It shows the ad as soon as it loads and applies
     * the shared click and close rules of the tap-and-return sequence.
     */
    private fun loadInterstitialAd(activity: Activity, adUnitShortId: String) {
        val expressInterstitialAd = ExpressInterstitialAd(activity, adUnitShortId)

        expressInterstitialAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onNoAd(i: Int, s: String?) {
                Log.e("adUtilsbaidu", i.toString())
                if (s != null) Log.e("adUtilsbaidu", s)
            }

            override fun onADLoaded() {
                // This time stamp lets startTtzFloatSequence order sources, so the one shown least
                // recently is tried first next time.
                SPUtils.getInstance().put(
                    "key_ttz_bd_time",
                    System.currentTimeMillis()
                )
                // Counted when the ad loads, before show, so an ad that loads but never displays
                // still holds the count above zero.
                adShowCount++
                expressInterstitialAd.show(activity)
            }

            override fun onAdFailed(i: Int, s: String?) {
                Log.e("adUtilsbaidu", i.toString())
                if (s == null) throw java.lang.NullPointerException()
                Log.e("adUtilsbaidu", s)
            }

            override fun onLpClosed() {}

            override fun onVideoDownloadFailed() {}

            override fun onVideoDownloadSuccess() {}

            override fun onADExposed() {}

            override fun onADExposureFailed() {}

            // Clicks are counted across all sources. Once they reach maxAdCount, the prompt float
            // is detached. With maxAdCount 0, the first click already detaches it.
            override fun onAdClick() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", maxAdCount.toString())
                if (clickCount >= maxAdCount) {
                    floatingWindow?.detach()
                }
            }

            // Any close after at least one click removes the prompt float, even if other ads are
            // still open.
            override fun onAdClose() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                // Only the close that brings the count back to zero judges the reward. For
                // example, with maxAdCount 2, three ads shown and one click, the third close finds
                // clickCount 1 < 2 and shows "not enough ad clicks" for 3 seconds.
                adShowCount--
                if (adShowCount == 0) {
                    floatingWindow?.detach()
                    // isCoinReady turns true only when the countdown has reached duration_per.
                    // Closing every ad before then shows a "follow the prompt" tip instead of a
                    // claim.
                    if (isCoinReady) {
                        if (maxAdCount == 0) {
                            claimBubbleReward()
                        } else if (clickCount == 0) {
                            tv_tips.text = "未点击弹窗，领奖失败"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000L) {
                                tv_tips.visibility = View.GONE
                            }
                        } else if (clickCount < maxAdCount) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000L) {
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            claimBubbleReward()
                        }
                    } else {
                        tv_tips.text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000L) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }
        })
        // Starts loading. All the results above arrive through the listener.
        expressInterstitialAd.load()
    }

    // Hides the view while the countdown runs and shows it again when it finishes
    class HideViewTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    /**
     * Plays one rewarded video through AdLoader. If a network reports the reward and the video
     * then closes, it reports completion and calls completeBubble with that network's ad id.
     * showFloat puts an animated tip overlay over the video. A loading dialog is shown here and
     * cancelled on show, close or failure.
     */
    private fun showRewardVideo(
        context: Context?,
        showFloat: Boolean,
        position: Int,
        bubbleStatus: Int
    ) {
        // Reset so that a click in an earlier video does not carry over into this one's is_all.
        adInProgress = false
        // Local to this call and captured by the listener. Only a reward callback sets it, so a
        // close without one completes nothing.
        var isReward = false
        LoadingDialog.show(context)
        // The context must be an Activity. loadBubbleConfig passes requireActivity().
        val adLoader = AdLoader(
            context as Activity
        )
        adLoader.setLoadCallback(object : AdLoader.AdLoadCallback() {
        })
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            //穿山甲
            override fun onCsjVideoClick() {
                // A click marks adInProgress and removes the tip overlay. The later close then
                // sends is_all 1 if the overlay had been requested.
                adInProgress = true
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            // The overlay goes on the activity that AppInfoUtils reports as top, not on the
            // fragment's own activity, and its tip text gets the endless scale animation.
            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextScaleAnimation(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                // Network ad ids sent to completeBubble are "1" here, "6" for the Baidu callbacks,
                // "5" for Ks, "2" for Gdt and "3" for Sigmob.
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("1", 1)
                    // The third argument is 1 only when the tip was shown and adInProgress
                    // holds. Otherwise it is 0, so a no-float video always passes 0.
                    if (showFloat) {
                        if (adInProgress) {
                            completeBubble("1", position, 1, bubbleStatus)
                        } else {
                            completeBubble("1", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("1", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                // Only this flag ties the reward to the close. A close that comes before the
                // reward callback claims nothing.
                isReward = true
            }

            //百度
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("6", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            completeBubble("6", position, 1, bubbleStatus)
                        } else {
                            completeBubble("6", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("6", position, 0, bubbleStatus)
                    }
                }
            }

            // Unlike the Csj reward callback, this one does not cancel the loading dialog. The
            // show callback has already cancelled it.
            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduVideoClick() {
                adInProgress = true
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onBaiduVideoComplete() {}
            // Builds the same overlay as onCsjShow. Each show replaces container and
            // containerView, so only the latest overlay can be removed.
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextScaleAnimation(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            //快手
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("5", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            completeBubble("5", position, 1, bubbleStatus)
                        } else {
                            completeBubble("5", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("5", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onKsVideoClick() {
                adInProgress = true
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onKsVideoComplete() {}
            override fun onKsShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextScaleAnimation(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            //广点通
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("2", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            completeBubble("2", position, 1, bubbleStatus)

                        } else {
                            completeBubble("2", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("2", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onGdtReward() {
                isReward = true
            }

            override fun onGdtVideoClick() {
                adInProgress = true
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextScaleAnimation(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            //Sigmob
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("3", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            completeBubble("3", position, 1, bubbleStatus)
                        } else {
                            completeBubble("3", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("3", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onSigmobClick() {
                adInProgress = true
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onSigmobComplete() {}
            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // Sigmob sets the flag from the reward info's isReward instead of always setting
                // it to true, so a reward info with isReward false leaves nothing to claim.
                isReward = rewardInfo?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextScaleAnimation(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            // A load failure ends the flow with a toast. No completeBubble call is made.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        // Starts loading. Shows and closes then arrive through the listener set above.
        adLoader.load()

    }

    /**
     * Loads an ad through AdDisplayHelper with the current AdConfig code and an empty status
     * listener. completeBubble calls it after a direct claim, that is reward type 0.
     */
    private fun loadAd() {
         AdDisplayHelper().load(requireContext(), AdConfig.current.adCode(), object : AdDisplayHelper.AdStatusListener(){

        })
    }

    // Keeps the view hidden while counting down and shows it again when finished.
    class ViewCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    /**
     * Loads one full-screen video for the code and shows it once it is cached. It takes part in
     * the tap-and-return sequence with the same shared counters and close rules as the
     * interstitials.
     */
    private fun loadAndShowFullScreenAd(activity: Activity,code: String) {
        val ttAdManager = AdManagerHolder.get()
        // Without an ad manager or an ad native, the call returns and this source adds nothing to
        // adShowCount.
        if (ttAdManager == null) {
            return
        }
        val ttAdNative = ttAdManager.createAdNative(activity)
        if (ttAdNative == null) {
            return
        }
        // One ad per request, with deep links allowed.
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()

        ttAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    // Loading is complete, and the material is pulled.
                }

                override fun onFullScreenVideoCached() {
                    // Cache is complete, material is ready.
                }

                // Of the two cached callbacks, only the overload with the ad shows it, using the
                // GAME_GIFT_BONUS scene.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    if (ad != null) {
                        ad.showFullScreenVideoAd(
                            activity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        // Shows are counted in onAdShow, so the video adds to adShowCount only
                        // once it is actually shown.
                        ad.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                                // The time key for this source is "key_ttz_csj_time", which is key
                                // 1 in startTtzFloatSequence's map.
                                adShowCount++
                            }

                            override fun onAdVideoBarClick() {
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", maxAdCount.toString())
                                if (clickCount>=maxAdCount){
                                    floatingWindow?.detach()
                                }
                            }

                            // The same close rules as the Baidu interstitial. tv_tips is looked up
                            // through requireView, so the fragment view must still exist when the
                            // video closes.
                            override fun onAdClose() {
                                if (clickCount>0){
                                    floatingWindow?.detach()
                                }
                                // Ad close callback.
                                adShowCount--
                                if (adShowCount == 0) {
                                    floatingWindow?.detach()
                                    if (isCoinReady) {
                                        if (maxAdCount == 0) {
                                            claimBubbleReward()
                                        } else {
                                            if (clickCount == 0) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            } else if (clickCount < maxAdCount) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            } else {
                                                claimBubbleReward()
                                            }
                                        }
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}！"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun onVideoComplete() {
                                // Video playback completion callback.
                            }

                            override fun onSkippedVideo() {
                                // Video playback skip callback.
                            }
                        })
                    }
                }
            })
    }



    /**
     * Loads a unified interstitial, shows it as soon as it is received, and applies the same
     * sequence rules.
     */
    private fun loadInterstitialAd2(activity: Activity,code: String) {
        // Declared before it is assigned so that the listener's onADReceive can call show on this
        // same instance.
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(
            activity, code,
            object : UnifiedInterstitialADListener {
                override fun onADClicked() {
                    clickCount++
                    Log.e("XXXXXXXXXX", clickCount.toString())
                    Log.e("XXXXXXXXXX", maxAdCount.toString())
                    if (clickCount>=maxAdCount){
                        floatingWindow?.detach()
                    }
                }


                override fun onADClosed() {
                    if (clickCount>0){
                        floatingWindow?.detach()
                    }
                    // Ad close callback.
                    adShowCount--
                    if (adShowCount == 0) {
                        floatingWindow?.detach()

                        if (isCoinReady) {
                            if (maxAdCount == 0) {
                                claimBubbleReward()
                            } else {
                                if (clickCount == 0) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else if (clickCount < maxAdCount) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else {
                                    claimBubbleReward()
                                }
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}！"
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000L) {
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onADExposure() {
                        Log.e("XXXXXXXXXgdt","expos")
                }

                override fun onADLeftApplication() {
                    // Callback when the user is diverted to another application (such as an App Store).
                }

                override fun onADOpened() {
                    // Callback when the page of an ad is opened.
                }

                // Stamps "key_ttz_gdt_time" (key 2 in the ordering map), counts the ad, then shows
                // it. The count rises before any exposure callback.
                override fun onADReceive() {

                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    adShowCount++
                    iad?.show() // Display the ad when the ad is received.
                }

                override fun onVideoCached() {
                    // Callback when ad video loading is complete.
                }

                // No ad means no count and no close, so the sequence ends on the other sources'
                // closes.
                override fun onNoAD(adError: AdError?) {
                    Log.e("XXXXXXXXXX","onNoAd error code: " + adError?.errorCode +
                    "error msg:" + adError?.errorMsg)
                }

                override fun onRenderSuccess() {
                    // Callback when the rendering succeeds.
                }

                override fun onRenderFail() {
                    // The callback when rendering fails.
                }
            })

        // The first build result is discarded. The second build sets muted autoplay with policy 0.
        val builder = VideoOption.Builder()
        builder.build()
        val build = builder.setAutoPlayMuted(true) // Set autoplay to mute.
            .setAutoPlayPolicy(0)
            .build()
        iad.setVideoOption(build)
        iad.loadAD()

    }

    override fun getLayoutId(): Int = R.layout.fragment_skin_home_page11_1

    /**
     * Asks the server whether the tag/count award can be claimed. CanAwardObserver plays a
     * rewarded video when the answer is 0. Jump id 39 calls it with "ad" and 10.
     */
    private fun requestSkinAward2(tag: String, count: Int) {
        val reqest = SkinCanAwardReq(
            tag,
            count
        )
        val params = RetrofitManager.getInstance().getParams(reqest)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(this@SkinHomePage11_1Fragment, tag, count))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Pulses the image between 70% and 100% scale every 500 ms, reversing forever. This
     * ScaleAnimation form pivots on the view's top-left corner.
     */
    private fun startPulseAnimation(iv: ImageView) {
        // 脉冲动画
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f, 0.7f, 1.0f
        )
        scaleAnimation.duration = 500 // 动画持续时间
        scaleAnimation.repeatMode = Animation.REVERSE // 动画重复模式
        scaleAnimation.repeatCount = Animation.INFINITE // 动画重复次数，无限循环
        iv.startAnimation(scaleAnimation)
    }

    private fun getMaxAdCount(): Int {
        return maxAdCount
    }

    override fun initObserver() {
    }

    /**
     * Destroys both window floats, detaches the CPA float and the sequence float, stops the
     * countdown and cancels all six visibility timers.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()

        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }
        floatingWindow?.detach()
        disposable?.dispose()
        firstTimer?.cancel()
        topBlinkTimer?.cancel()
        bottomBlinkTimer?.cancel()
        leftBlinkTimer?.cancel()
        rightBlinkTimer?.cancel()
        centerBlinkTimer?.cancel()
    }

    /**
     * Forwards to loadInterstitialAd3 unchanged.
     */
    private fun showInterstitialAd2(activity: Activity, codeId: String) {
        loadInterstitialAd3(activity,codeId)
    }

    /**
     * Loads one interstitial through KsLoadManager and shows the first ad returned, with the same
     * sequence rules. The tips on the last close stay for 2 s here instead of 3 s.
     */
    private fun loadInterstitialAd3(activity: Activity, code: String) {

        // The code must parse as a Long. If it does not, the method returns before anything loads
        // or is counted.
        val adScene = KsScene.Builder(code.toLongOrNull() ?: return)
            .adNum(1)
            .build()
        val loadManager:KsLoadManager? = KsAdSDK.getLoadManager()
        if (loadManager != null) {
            loadManager.loadInterstitialAd(adScene, object : KsLoadManager.InterstitialAdListener{
                override fun onError(p0: Int, p1: String?) {
                    Log.e("adUtilsks", p0.toString())
                    Log.e("adUtilsks", p1!!)
                }

                override fun onRequestResult(p0: Int) {

                }

                // Only the first ad in the list is shown, even if adNum were raised.
                override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
                    if (p0 != null) {
                        val videoPlayConfig: KsVideoPlayConfig = KsVideoPlayConfig.Builder()
                            .build()
                        // The listener is set before showInterstitialAd, so onAdShow can raise
                        // adShowCount for this ad.
                        p0[0].setAdInteractionListener(object :KsInterstitialAd.AdInteractionListener{
                            override fun onAdClicked() {
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", getMaxAdCount().toString())
                                if (clickCount >= getMaxAdCount()) {
                                    //关闭悬浮窗
                                    floatingWindow?.detach()
                                }
                            }

                            // The same close rules as the other sources. Any close after a click
                            // detaches the float, and the close that brings the count to zero
                            // judges the reward.
                            override fun onAdClosed() {
                                //移除悬浮窗
                                if (clickCount > 0) {
                                    floatingWindow?.detach()
                                }
                                adShowCount--
                                if (adShowCount == 0) {
                                    //移除悬浮窗
                                    floatingWindow?.detach()
                                    if (isCoinReady) {
                                        if (getMaxAdCount() == 0) {
                                            claimBubbleReward()
                                        } else {
                                            //判断是否可以领奖
                                            if (clickCount == 0) {
                                                tv_tips.text =
                                                    "未点击弹窗，领奖失败"
                                                tv_tips.visibility = View.VISIBLE
                                                // The tip stays for 2000 ms on this source.
                                                postDelayed(2000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                if (clickCount < getMaxAdCount()) {
                                                    tv_tips.text =
                                                        "点击弹窗广告次数不够"
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(2000) {
                                                        tv_tips.visibility = View.GONE
                                                    }
                                                } else {
                                                    claimBubbleReward()
                                                }
                                            }
                                        }
                                    } else {
                                        tv_tips.text =
                                            "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                                "jl_l"
                                            ) + "！"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(2000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun onPageDismiss() {

                            }

                            override fun onSkippedAd() {

                            }

                            // Stamps "key_ttz_ks_time" (key 3 in the ordering map) and counts the
                            // ad once it is shown.
                            override fun onAdShow() {
                                SPUtils.getInstance()
                                    .put("key_ttz_ks_time", System.currentTimeMillis())
                                adShowCount++
                            }

                            override fun onVideoPlayEnd() {

                            }

                            override fun onVideoPlayError(p0: Int, p1: Int) {

                            }

                            override fun onVideoPlayStart() {

                            }
                        })
                        p0[0].showInterstitialAd(activity,videoPlayConfig)
                    }
                }

            })
        }
    }

    /**
     * Makes the tip text breathe between 100% and 90% about its center. It is used on the sequence
     * tip once the coin is ready, and on the video overlay tip.
     */
    private fun startTextScaleAnimation(iv: TextView) {
        // 创建缩放动画
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f, // X 方向从 100% 缩放到 90%
            1.0f, 0.9f,    // Y 方向从 100% 缩放到 90%
            Animation.RELATIVE_TO_SELF, 0.5f, // X 方向上的缩放中心点是文字的中心
            Animation.RELATIVE_TO_SELF, 0.5f  // Y 方向上的缩放中心点是文字的中心
        )
        scaleAnimation.duration = 800 // 动画持续时间
        scaleAnimation.fillAfter = true   // 动画结束后保持最终状态
        scaleAnimation.repeatCount = Animation.INFINITE // 动画重复次数，无限循环
        scaleAnimation.repeatMode = Animation.REVERSE // 动画重复模式，反向重复

        // 将动画应用到 TextView 上
        iv.startAnimation(scaleAnimation)
    }

    /**弹窗开始**/
    private fun loadNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj:FrameLayout
    ) {
        // A new manager is made for each dialog, bound to the current activity, and its load and
        // ad callbacks go to DialogAdLoadListener and DialogAdListener.
        var mExpressViewManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        mExpressViewManager.setAdLoadCallback(DialogAdLoadListener())
        mExpressViewManager.setExpressAdCallback(DialogAdListener())
        // 加载广告
        mExpressViewManager.loadAds(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * Bobs a frame down by up to 20% of its own height and back every 1500 ms, without end. The
     * animation object is built once and then reused for every frame.
     */
    private fun startFloatAnimation(view: FrameLayout) {
        // Built only once, so later calls reuse the same object, listener and timing.
        if (animation == null) {
            // 上下浮动动画
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // X轴移动距离起始值
                Animation.RELATIVE_TO_SELF, 0.0f, // X轴移动距离结束值
                Animation.RELATIVE_TO_SELF, 0.0f, // Y轴移动距离起始值
                Animation.RELATIVE_TO_SELF, 0.2f  // Y轴移动距离结束值
            )
            animation!!.duration = 1500 // 动画持续时间
            animation!!.fillAfter = true // 动画结束后保持状态
            animation!!.repeatCount = Animation.INFINITE // 动画重复次数，无限循环
            animation!!.repeatMode = Animation.REVERSE // 动画重复模式，反向重复

            animation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // When the shared animation ends, it is restarted on every float frame that
                // currently exists.
                override fun onAnimationEnd(animation: Animation?) {
                    // 动画结束时重新布局各浮动块
                    if (fl_float1 != null) {
                        startFloatAnimation(fl_float1)
                    }

                    if (fl_float2 != null) {
                        startFloatAnimation(fl_float2)
                    }

                    if (fl_float3 != null) {
                        startFloatAnimation(fl_float3)
                    }

                    if (fl_float4 != null) {
                        startFloatAnimation(fl_float4)
                    }
                    if (fl_float5 != null) {
                        startFloatAnimation(fl_float5)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        // Starting the shared animation on each frame keeps all five frames bobbing together.
        view.startAnimation(animation)
    }


    private val MyScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun createObserver() {
    }

    /**
     * Set to true by startCountdown when the elapsed seconds reach duration_per, and reset to
     * false by startTtzFloatSequence. The last close claims only while it is true.
     */
    var isCoinReady = false

    var isStarted = false

    var startOffset = 0

    var endOffset = 0

    var translateAnimation: TranslateAnimation? = null

    /**
     * Fetches bubble config type 1 for a tapped bubble and acts on rewardType: -1 plays a video
     * without the overlay, 0 claims directly, 1 plays a video with the overlay, 2, 3 and 5 open
     * other screens, and 4 starts the tap-and-return sequence. Other values do nothing.
     */
    private fun loadBubbleConfig(position: Int) {
        val params: String = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .acquireBubbleConfig(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(data: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val busData = data.data.busData

                        Log.e("XXXXXXXXXX111",busData.rewardType.toString())


                        // rewardType -1 passes bubbleStatus 1 rather than -1, so completeBubble
                        // sends reward type 1 for both video cases.
                        when(busData.rewardType){
                            -1->{
                                //跳转R1
                                showRewardVideo(requireActivity(), false, position, 1)
                            }

                            0->{
                                //这是直接领
                                if (DoubleClick.isFastClick()) {
                                    // A direct claim sends ad id "0" and is_all 0. It runs only
                                    // when DoubleClick.isFastClick() returns true.
                                    completeBubble("0", position, 0, busData.rewardType)
                                }

                            }

                            // Here the server's own rewardType (1) is sent on, together with the
                            // overlay.
                            1->{
                                //跳r1
                                showRewardVideo(requireActivity(), true, position, busData.rewardType)

                            }
                            2->{
                                //跳 新页面
                                RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")

                            }

                            3->{
                                //跳 新页面
                                RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")

                            }

                            4->{
                                // The sequence runs in this page only when floating permission is
                                // granted. Otherwise the same reward type opens its own screen.
                                if(AppOpenUtils.hasFloatingPermission(requireContext())){
                                    val params1: String = RetrofitManager.getInstance().getParams(null)
                                    val requestBody1: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
                                    val sign1 = MD5Coder.encode(params1 + params1.length)
                                    RetrofitManager.getInstance()
                                            .getmRetrofit()
                                            .create(CommonService::class.java)
                                            .getAdAwardNewConfig(sign1, (requestBody1))
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                override fun onNext(data: RespDTO<WelfareInfoData>) {
                                                    // These two values drive the sequence. For example,
                                                    // duration_per 15 gives a 15-second countdown, and
                                                    // complete_count 2 requires two ad clicks.
                                                    currentPosition = data.data.busData.basic_config.tan_tan_zhuan.duration_per
                                                    maxAdCount = data.data.busData.basic_config.tan_tan_zhuan.complete_count
                                                    // Only rewards with type_id 4 and ad_id 1 are acted
                                                    // on. Every matching entry is handled, so two
                                                    // entries with can 0 would start two sequences.
                                                    for (reward in data.data.busData.rewards) {
                                                        when (reward.type_id) {
                                                            4 -> when (reward.ad_id) {
                                                                1 -> {
                                                                    // can 0 starts the sequence, 1 and 3 ask the user to
                                                                    // rest for count_down seconds, and 2 says all
                                                                    // rewards are taken for today.
                                                                    when (reward.can) {
                                                                        0 -> {
                                                                            startTtzFloatSequence()
                                                                        }
                                                                        1, 3 -> {
                                                                            ToastUtil.showToast("请休息" + reward.count_down + "s后再领取")
                                                                        }
                                                                        2 -> ToastUtil.showToast("今日已抢完，请明日再来")
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }


                                            })



                                }else{
                                    // Without floating permission, the sequence's own screen is
                                    // opened instead.
                                    RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")

                                }


                            }


                            // Reward type 5 opens the draw-video bubble screen.
                            5->{
                                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                            }
                        }


                    }


                })

    }




    /**
     * Ticks once per second on the main thread and updates the float. When the count reaches
     * currentPosition, it marks the coin ready, swaps the ring for the notes icon, changes the tip
     * and stops itself. With currentPosition 0 the count is never equal after its first increment,
     * so the coin never becomes ready and the interval keeps running.
     */
    private fun startCountdown(): Disposable {

        elapsedSeconds = 0
        val flProgress = floatView?.findViewById<FrameLayout>(R.id.fl_progress)
        val circleProgressBar = floatView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = floatView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = floatView?.findViewById<TextView>(R.id.tv_tips)
        // Sets the ring's max to the duration, so the ring fills once per second. For example, 15
        // seconds means 15 steps.
        circleProgressBar?.setMax(currentPosition)
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Counting happens before the comparison, so the first tick shows 1. With a
                    // 15-second duration, ticks 1 to 14 show "waiting for the timer" and tick 15
                    // makes the coin ready.
                    elapsedSeconds++
                    if (elapsedSeconds == currentPosition) {
                        // This flag is what lets the last ad close claim instead of showing a tip.
                        isCoinReady = true
                        circleProgressBar?.setProgress(elapsedSeconds)
                        flProgress?.visibility = View.GONE
                        ivNotes?.visibility = View.VISIBLE
                        tvTips?.text = "点击广告\n再返回领奖"
                        startTextScaleAnimation(tvTips!!)
                        // Disposes through the field, which startTtzFloatSequence assigns to this
                        // same subscription before the first tick one second later.
                        this.disposable?.dispose()
                    } else {
                        flProgress?.visibility = View.VISIBLE
                        ivNotes?.visibility = View.GONE
                        circleProgressBar?.setProgress(elapsedSeconds)
                        tvTips?.text = "等待计时完成"
                    }
                    Log.e("XXXXXX", it.toString())
                }
                .doOnComplete {
                    //任务完成
                }
                .doOnError(Consumer<Throwable> {

                })
                .subscribe()
        return disposable
    }


    /**
     * Reports a finished bubble with BubbleCompleteReq(position, rewardType, ad id, is_all). On -2
     * or 0 it shows the coin dialog, loads an extra ad for reward type 0, and reloads the bubble
     * config. -1 and -3 only show a toast.
     */
    fun completeBubble(ad_id:String,position1: Int, is_all: Int, rewardType:Int) {
        // The argument order here differs from this method's own parameter order: position,
        // rewardType, ad_id, is_all.
        val params: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position1,rewardType,ad_id,is_all))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .completeBubbleAward(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                        val busData1 = data.data.busData

                        // Statuses other than -1, -3, -2 and 0 do nothing, and the bubbles are not
                        // reloaded.
                        when (busData1.coin_status) {
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -2, 0 -> {
                                //显示积分弹窗
                                AccountDialog3_2.show(
                                        requireContext(),
                                        1,
                                        busData1.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                            ) {
                                                loadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {

                                            }

                                        })

                                // Only direct claims (reward type 0) follow up with the
                                // AdDisplayHelper ad.
                                if(rewardType==0){
                                    loadAd()
                                }
                                // Reloading applies the server's new hidden_ids, so the claimed
                                // bubble can be hidden and its timer restarted.
                                loadBubbleConfig()
                            }

                        }

                    }
                })

    }


    /**
     * Fetches one CPA task. A task with a non-empty package_name goes to SkinCpaManager.showTask,
     * otherwise a "no tasks left" toast is shown.
     */
    fun loadVirtualTask(type: String, index: Int) {
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getVirtualTask(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(data: RespDTO<SkinCpaTaskData>) {
                        // An empty package_name is taken to mean there is no task.
                        if (data.data.busData.task.package_name.isNotEmpty()) {
                            SkinCpaManager.showTask(requireContext(), data.data.busData.task)
                        } else {
                            ToastUtil.showToast("没有任务了！")
                        }
                    }
                })
    }


    /**
     * Sends SkinCanAwardReq(type, index) to skinCanGetAward and does nothing with the reply,
     * unlike requestSkinAward2. Jump id 59 calls it with "ad" and 8.
     */
    fun checkCanGetAward(type: String, index: Int) {
        val params: String = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, index))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .skinCanGetAward(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(data: Any) {

                    }
                })
    }


/**
 * Starts a tap-and-return sequence. It resets the shared counters and loads the four interstitial
 * sources, either all at once or staggered by their last show time. Two seconds later it shows the
 * prompt float, and two seconds after that it starts the countdown.
 */
fun startTtzFloatSequence() {
        adShowCount = 0
        clickCount = 0
        isCoinReady = false
        LoadingDialog.show(requireContext())


        // Key 1 is the full-screen video (playInteractionAd1), key 2 the unified interstitial
        // (Ad2), key 3 the Ks interstitial (Ad5) and key 4 the express interstitial (Ad6). Each
        // value is that source's last show time, with 0 if it has never been shown.
        val map = HashMap<Int,Long>()
        map[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        map[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        map[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        map[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // If no source has ever been shown, all four load at once with no stagger.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L){
            playInteractionAd1()
            playInteractionAd2()
            playInteractionAd5()
            playInteractionAd6()
        } else {
            // Ad sources ordered by their stored time: the first is prepared, the others play one step apart
            val entryList =map.entries.sortedBy { it.value }
            // For example, times csj 500, gdt 0, ks 300 and bd 900 sort into keys 2, 3, 1, 4, so
            // Ad2 loads now, Ad5 at 800 ms, Ad1 at 1600 ms and Ad6 at 2400 ms. A source stamped 0
            // always sorts first.
            val keyList = ArrayList<Int>()
            for (entry in entryList){
                keyList.add(entry.key)
            }
            Log.e("XXXXXXXXX",keyList.toString())
            // The map always holds four keys, so indices 0 to 3 always exist.
            when (keyList[0]) {
                1 ->
                    playInteractionAd1()
                2 ->
                    playInteractionAd2()
                3 ->
                    playInteractionAd5()
                4 ->
                    playInteractionAd6()
            }
            // LifecycleOwner.postDelayed is tied to this fragment, so the delayed loads run
            // relative to this call.
            when (keyList[1]) {
                1 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playInteractionAd1()
                    }
                2 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playInteractionAd2()
                    }
                3 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playInteractionAd5()
                    }
                4 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playInteractionAd6()
                    }
            }
            when (keyList[2]) {
                1 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playInteractionAd1()
                    }
                2 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playInteractionAd2()
                    }
                3 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playInteractionAd5()
                    }
                4 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playInteractionAd6()
                    }
            }
            when (keyList[3]) {
                1 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playInteractionAd1()
                    }
                2 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playInteractionAd2()
                    }
                3 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playInteractionAd5()
                    }
                4 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playInteractionAd6()
                    }
            }
        }

        // The prompt float appears 2 s after the loads begin. Any earlier float is detached first,
        // so only one exists at a time.
        LifecycleOwner.postDelayed(this,2000){
            LoadingDialog.cancel()
            floatingWindow?.detach()
            // Placed at the left edge, one fifteenth of the screen height from the top. For
            // example, 2400 px puts it at y 160.
            floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.LEFT or Gravity.TOP)
            floatView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            floatingWindow?.attach(
                requireActivity() as BaseActivity, floatView
            )

            floatingWindow?.show()
            // The tip starts with a congratulation text. startCountdown later changes it to "wait
            // for the timer" and then to "tap the ad, then come back to claim".
            val tvTips = floatView?.findViewById<TextView>(R.id.tv_tips)
            tvTips?.text = "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
            // The countdown starts a further 2 s later, about 4 s after this method was called.
            LifecycleOwner.postDelayed(this, 2000) {
                // Disposing first means a repeated sequence never leaves two intervals counting
                // into elapsedSeconds.
                disposable?.dispose()
                disposable = startCountdown()

            }
        }
    }

    /**
     * 读取换肤任务气泡配置（JZJT按钮跟针对需要隐藏的按钮）
     */
    fun loadBubbleConfig() {
        // Fetches bubble config type 1 to set the withdrawal button and which bubbles are hidden.
        // It runs on visibility, on event 3008 and after a successful completeBubble.
        val json = RetrofitManager.getInstance().getParams(BubbleTypeReq(1));
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json.toString())
        val f = json + json.length
        val mD5Sign: String = MD5Coder.encode(f)
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        mService.acquireBubbleConfig(mD5Sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val model = t.data.busData
                    // showWithdrawal shows iv_jzjt, and its click opens the withdrawal dialog with
                    // the type and link from this same response.
                    if (model.showWithdrawal) {
                        iv_jzjt.visibility = View.VISIBLE
                        iv_jzjt.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                JzjtDialogHelper.showJzjtDialog(
                                    requireContext(), model.withdrawalType, model.withdrawalLink
                                )
                            }
                        })
                    } else {
                        iv_jzjt.visibility = View.GONE
                    }
                    // Each listed id hides its bubble and restarts that bubble's timer. Ids
                    // outside 1 to 5 are skipped, and bubbles that are not listed keep their
                    // current visibility.
                    if (model.hidden_ids.isNotEmpty()) {
                        for (item in model.hidden_ids) {
                            when (item.id) {
                                1 -> {
                                    iv_float1.visibility = View.GONE
                                    // For example, an item with id 1 and count_down 20 hides
                                    // iv_float1 and shows it again after about 20000 ms.
                                    if (topBlinkTimer == null) {
                                        topBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float1
                                        )
                                        topBlinkTimer?.start()
                                    } else {
                                        // Cancelling first stops the old timer's onFinish from
                                        // making the bubble visible before the new time is up.
                                        topBlinkTimer?.cancel()
                                        topBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float1
                                        )
                                        topBlinkTimer?.start()
                                    }
                                }
                                2 -> {
                                    iv_float2.visibility = View.GONE
                                    if (bottomBlinkTimer == null) {
                                        bottomBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float2
                                        )
                                        bottomBlinkTimer?.start()
                                    } else {
                                        bottomBlinkTimer?.cancel()
                                        bottomBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float2
                                        )
                                        bottomBlinkTimer?.start()
                                    }
                                }
                                3 -> {
                                    iv_float3.visibility = View.GONE
                                    if (leftBlinkTimer == null) {
                                        leftBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float3
                                        )
                                        leftBlinkTimer?.start()
                                    } else {
                                        leftBlinkTimer?.cancel()
                                        leftBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float3
                                        )
                                        leftBlinkTimer?.start()
                                    }
                                }
                                4 -> {
                                    iv_float4.visibility = View.GONE
                                    if (rightBlinkTimer == null) {
                                        rightBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float4
                                        )
                                        rightBlinkTimer?.start()
                                    } else {
                                        rightBlinkTimer?.cancel()
                                        rightBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float4
                                        )
                                        rightBlinkTimer?.start()
                                    }
                                }
                                5 -> {
                                    iv_float5.visibility = View.GONE
                                    if (centerBlinkTimer == null) {
                                        centerBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float5
                                        )
                                        centerBlinkTimer?.start()
                                    } else {
                                        centerBlinkTimer?.cancel()
                                        centerBlinkTimer = VisibilityCountDownTimer(
                                            (item.count_down * 1000).toLong(),
                                            1000,
                                            iv_float5
                                        )
                                        centerBlinkTimer?.start()
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty hidden list makes all five bubbles visible. It does not cancel
                        // running timers, so a timer still running hides its bubble again on its
                        // next tick.
                        iv_float1.visibility = View.VISIBLE
                        iv_float2.visibility = View.VISIBLE
                        iv_float3.visibility = View.VISIBLE
                        iv_float4.visibility = View.VISIBLE
                        iv_float5.visibility = View.VISIBLE

                    }
                }

            })
    }

    /**
     * 读取换肤任务配置（四个入口等）
     */
    fun loadSkinConfig() {
        // Fetches the skin config for id "139". It stores rule_step and task_step, then loads the
        // four entry images and wires each one to handleJump with its jump_id. rule_menu must hold
        // at least four entries.
        val json = RetrofitManager.getInstance().getParams(ZbIdReq("139"));
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json.toString())
        val f = json + json.length
        val mD5Sign: String = MD5Coder.encode(f)
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        mService.getSkinHomeConfig(mD5Sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>(){
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val model = t.data.busData
                    // rule_step is kept in selectedIndex and also persisted under
                    // "skin_current_step".
                    selectedIndex = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", selectedIndex)
                    // task_step chooses which of the three jump-54 flows handleJump runs.
                    rewardStep = t.data.busData.task_step

                    // Each img value is treated as a path and appended to a fixed host.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${model.rule_menu.get(0).img}",
                        iv1
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${model.rule_menu.get(1).img}",
                        iv2
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${model.rule_menu.get(2).img}",
                        iv3
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/${model.rule_menu.get(3).img}",
                        iv4
                    )

                    // Each listener captures this response's model, so a tap uses the jump_id from
                    // the latest load that set it.
                    iv1.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump(model.rule_menu.get(0).jump_id)
                        }

                    })
                    iv2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump(model.rule_menu.get(1).jump_id)
                        }

                    })
                    iv3.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump(model.rule_menu.get(2).jump_id)
                        }

                    })
                    iv4.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handleJump(model.rule_menu.get(3).jump_id)
                        }

                    })
                }

            })

    }

    var rewardStep = 0 // which task flow jump id 54 opens

    var isSee = false

    override fun onBindVariableId() = 0

    /**
     * Returns the same layout as getLayoutId.
     */
    override fun onBindLayout() = R.layout.fragment_skin_home_page11_1

    /**
     * The luck-bag float is destroyed, but the publish float is only hidden, so onVisible can show
     * it again without adding it back.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(View.GONE)
    }

    /**
     * The publish float is added once, at data setup, and only when "is_skin" is true and
     * "key_config_navigation_mine_publish" equals 1.
     */
    override fun initData() {
        val publish = SPUtils.getInstance()["key_config_navigation_mine_publish", 0]
        val isSkin = SPUtils.getInstance()["is_skin", false]
        // Taps on the float go to FloatWndClickListener, which fetches the user info before any
        // login.
        if (isSkin && publish == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), FloatWndClickListener(this))
        }
    }

    /**
     * Each bubble passes its index 1 to 5 as the position that completeBubble later reports.
     */
    override fun initListener() {
        iv_float1.setOnClickListener { loadBubbleConfig(1) }

        iv_float2.setOnClickListener { loadBubbleConfig(2) }

        iv_float3.setOnClickListener { loadBubbleConfig(3) }

        iv_float4.setOnClickListener { loadBubbleConfig(4) }

        iv_float5.setOnClickListener { loadBubbleConfig(5) }

        // The steal-coin icon is handled by StealCoinClickListener.
        iv_tjb.setOnClickListener(StealCoinClickListener)
    }

    /**
     * Loads the fixed background image and the luck-bag float. The configs load in onVisible.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://static.example/files/platform/home11/bg.png",
            iv_bg
        )

        loadLuckBagHome()

    }

    /**
     * Each time the page becomes visible it reloads both configs and the luck bag, shows the
     * publish float again, and restarts the bobbing on every float frame that exists.
     */
    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        loadSkinConfig()
        loadBubbleConfig()
        loadLuckBagHome()
        PublishTask2FloatWnd.setVisible(android.view.View.VISIBLE)
        // Frames missing from the layout are skipped by the null checks.
        fl_float1?.let {
            startFloatAnimation(it)
        }
        fl_float2?.let {
            startFloatAnimation(it)
        }
        fl_float3?.let {
            startFloatAnimation(it)
        }
        fl_float4?.let {
            startFloatAnimation(it)
        }
        fl_float5?.let {
            startFloatAnimation(it)
        }
    }

    /**
     * Routes an entry's jump_id. 39 and 59 check "can award", 47 loads categories, 54 runs a task
     * flow picked by rewardStep, and 58 plays the voice reward. Any other id goes to
     * ContactServiceManager.jump.
     */
    fun handleJump(adId: Int) {
        when (adId) {
            39 -> requestSkinAward2("ad", 10)

            47 -> loadCategories()

            // rewardStep 0 loads a CPA task, 1 starts the task SDK and lists tasks, and 2 reports
            // user info. Other values do nothing.
            54 -> when (rewardStep) {
                0 -> {
                    // Each flow asks for the permissions first and continues only when all of them
                    // are granted.
                    RxPermissions(requireActivity())
                        .request(*permissions)
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                loadVirtualTask("reward", 54)
                            }
                        })
                }

                1 -> {
                    RxPermissions(requireActivity())
                        .request(*permissions)
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                // Options for the task SDK: user id, app id and secret from
                                // ConfigManager, oaid, device id and cut-in type 2. The task list
                                // is loaded straight after startSdk.
                                val builder = MokuOptions()
                                builder.putString("userId", TokenManager.getUseID().toString())
                                builder.putString("appId", ConfigManager.mogu_appid)
                                builder.putString("appSecret", ConfigManager.mogu_key)
                                builder.putString("oaid", DeviceIdUtils.getOaid())
                                builder.putString("imei", DeviceUtils.getDeviceId())
                                builder.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), builder)
                                loadTaskList()
                            }
                        })
                }

                2 -> {
                    RxPermissions(requireActivity())
                        .request(*permissions)
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                reportUserInfo()
                            }
                        })
                }
            }

            58 -> {
                // Voice reward type 0. The manager asks for a token through onRequestToken and
                // reports coins through onReward.
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.Listener {
                    // The token is fetched with the common params only, and the reply goes to
                    // SkinTokenObserver.
                    override fun onRequestToken() {
                        val json = RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                        val sign = MD5Coder.encode(json + json.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer()).subscribe(
                                SkinTokenObserver()
                            )
                    }

                    // The coin count from the manager is shown in the same coin dialog used
                    // elsewhere, with native ads filling its frames.
                    override fun onReward(coin: Int) {
                        AccountDialog3_2.show(
                            requireContext(),
                            1,
                            coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    loadNativeExpressAds(fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {

                                }
                            })
                    }
                })
            }

            // Only asks whether an award can be claimed. The reply is not used.
            59 -> {
                checkCanGetAward("ad", 8)
            }

            else -> {
                // Ids without their own branch are handled by ContactServiceManager.
                ContactServiceManager.jump(adId)
            }
        }
    }

    /**
     * userBaseInfo updates go to BusDataObserver. Login results go to LoginZbObserver, which
     * stores the token and opens the publish screen.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.userBaseInfo?.observe(this, BusDataObserver)
        viewModel?.login?.observe(this, LoginZbObserver)
    }

    override fun onBindViewModel(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.createFactory(requireActivity().application)!!
    }

    /**
     * Event code 3008 reloads the skin and bubble configs, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.getCode() == 3008) {
            loadSkinConfig()
            loadBubbleConfig()
        }
    }

    /**
     * Stores the oaid as the ZbSdk token, then sends the user's id, name, head image, oaid and
     * openid as JSON. The reply goes to TokenSavedCallback.
     */
    fun reportUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance()
            .loadUserInfoWithCallback(jsonObject.toString(), TokenSavedCallback)
    }

    /**
     * Lists tasks only when an oaid or a device id is available, asking for page 1 with up to 100
     * tasks. Each call gets a fresh Ref.ObjectRef for MokuTaskCallback.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1, 100,
                MokuTaskCallback(Ref.ObjectRef())
            )
        }
    }


    /**
     * Publish-float click handler. It fetches the user's base info and lets UserInfoObserver
     * decide between the real-name tip, the notice dialog, binding the account through WEIXIN, or
     * logging in.
     */
    class FloatWndClickListener(val fragment: SkinHomePage11_1Fragment) : PublishTask2FloatWnd.ClickListener {
        override fun click() {
            val jsonStr: String = RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                jsonStr
            )
            val sign = MD5Coder.encode(jsonStr + (jsonStr.length))
            RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoObserver(this))
        }

        /**
         * Requires auth 1, otherwise the real-name tips dialog is shown. If the notice has been
         * seen ("is_look_publish_note"), it binds the account through WEIXIN when union_id is
         * empty and logs in otherwise. If the notice has not been seen, it shows the notice first
         * and makes the same choice when the notice completes.
         */
        class UserInfoObserver(val listener: FloatWndClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                val busData = respDTO.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl
                val auth = busData.auth
                // Any auth value other than 1 leads to the real-name dialog.
                if (auth == 1) {
                    val tip = SPUtils.getInstance().get("is_look_publish_note", false)
                    if (tip) {
                        // An empty union_id means the account still has to be bound through
                        // WEIXIN. This branch uses UserInfoObserver's own WechatAuthListener.
                        if (busData.union_id.length == 0) {
                            ShareHelper.authorize(
                                listener.fragment.requireActivity(),
                                SHARE_MEDIA.WEIXIN,
                                WechatAuthListener(this, id, nickname)
                            )
                        } else {
                            // Logs in through the page's view model. The id is narrowed with
                            // toInt, and the sign is made from the same id, channel and key, so
                            // both must use the same value.
                            SkinHomePage11_1Fragment.getMineViewModel(listener.fragment).login(
                                id.toInt(),
                                nickname,
                                ZbConfigManager.channel,
                                headimgurl,
                                YjDeviceUtils.getAndroidId(listener.fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(listener.fragment.context),
                                MD5Coder.loginSign(
                                    id.toInt(),
                                    ZbConfigManager.channel,
                                    ZbConfigManager.key
                                ),
                                openid
                            )
                        }
                    } else {
                        // The captured values let the notice's completion reuse this response
                        // without fetching it again.
                        PublishNoticeDialog.show(
                            listener.fragment.requireContext(),
                            PublishNoticeCompleteListener(
                                this,
                                busData,
                                id,
                                nickname,
                                headimgurl,
                                openid
                            )
                        )
                    }
                } else {
                    // Unverified users get the real-name tip, whose jump goes to
                    // RealNameJumpListener.
                    RealNameTipsDialog.show(listener.fragment.requireContext(), RealNameJumpListener())
                }
            }

            /**
             * Carries the user data from the moment the notice dialog opened, so completion can
             * bind or log in with it.
             */
            class PublishNoticeCompleteListener(
                val observer: UserInfoObserver,
                private val busData: UserBaseInfoRsp.BusData,
                val id: Long,
                val nickname: String,
                private val headimgurl: String,
                private val openid: String
            ) : PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    // Inside this class, WechatAuthListener resolves to the nested one-argument
                    // listener below, not UserInfoObserver's three-argument one.
                    if (busData.union_id.length == 0) {
                        ShareHelper.authorize(
                            observer.listener.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            WechatAuthListener(this)
                        )
                    } else {
                        SkinHomePage11_1Fragment.getMineViewModel(observer.listener.fragment).login(
                            id.toInt(),
                            nickname,
                            ZbConfigManager.channel,
                            headimgurl,
                            YjDeviceUtils.getAndroidId(observer.listener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(observer.listener.fragment.context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                ZbConfigManager.channel,
                                ZbConfigManager.key
                            ),
                            openid
                        )
                    }
                }

                /**
                 * Binds the account after WEIXIN authorization succeeds. Its result goes to
                 * WechatBindAltResultObserver, and errors and cancels are ignored.
                 */
                class WechatAuthListener(private val owner: PublishNoticeCompleteListener) : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                    }

                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: MutableMap<String, String>
                    ) {
                        // Values the auth result lacks stay null and are sent as such in
                        // BindWechatCodeReq.
                        val openid = data["openid"]
                        val nickname = data["name"]
                        val headimgurl = data["profile_image_url"]
                        // 1 for male, 2 otherwise
                        val sex = if (data["gender"] == "男") {
                            1
                        } else {
                            2
                        }
                        val unionid = data["unionid"]
                        // The request fields are openid, nickname, head image, the sex code and
                        // unionid, in that order.
                        val jsonStr = RetrofitManager.getInstance().getParams(
                            BindWechatCodeReq(
                                openid,
                                nickname,
                                headimgurl,
                                sex,
                                unionid
                            )
                        )
                        // 将参数放入请求体
                        val requestBody: RequestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            jsonStr
                        )
                        // The same body-plus-length MD5 sign as every other request in this page.
                        val sign = MD5Coder.encode(jsonStr + (jsonStr.length))
                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        ).bindWxCode(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(
                                WechatBindAltResultObserver(
                                    this, headimgurl, openid
                                )
                            )
                    }

                    override fun onError(
                        platform: SHARE_MEDIA?,
                        action: Int, t: Throwable?
                    ) {
                    }

                    override fun onCancel(
                        platform: SHARE_MEDIA?,
                        action: Int
                    ) {
                    }

                    fun getOwner() = owner

                }
            }

            /**
             * The bind listener used from UserInfoObserver. It receives the user id as loginType
             * and the nickname as openId, does the same bind as the other listener, and sends the
             * result to WechatBindResultObserver.
             */
            class WechatAuthListener(val userInfoObserver: UserInfoObserver, val loginType: Long, val openId :String?) :
                UMAuthListener {

                /**
                 * Gender "男" maps to 1 and anything else, including a missing value, maps to 2.
                 */
                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val openid = data.get("openid")
                    val nickname = data.get("name")
                    val headImage = data.get("profile_image_url")
                    val sex = data.get("gender")
                    val sexint = if (sex == "男") 1 else 2
                    val unionid = data.get("unionid")
                    val request = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(
                            openid,
                            nickname,
                            headImage,
                            sexint,
                            unionid
                        )
                    )
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        request
                    )
                    val sign = MD5Coder.encode(request + request.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(
                        sign,
                        requestBody
                    )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(
                            WechatBindResultObserver(
                                this,
                                headImage,
                                openid
                            )
                        )
                }


                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }
            }
        }
    }

    /**
     * Handles the "can award" reply for a tag and count. 0 plays a rewarded video whose success
     * calls claimReward, 1 asks the user to come back later, and 2 says today's awards are used
     * up.
     */
    class CanAwardObserver(
        val fragment: SkinHomePage11_1Fragment,
        val adId: String,
        val awardType: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
            // Values other than 0, 1 and 2 do nothing.
            when (respDTO.data.busData.can) {
                // Award available: play a rewarded video first
                0 -> {
                    // One flag object is shared by the state listener's reward and success
                    // callbacks, so the success callback sees the reward set earlier.
                    val rewardFlag = Ref.BooleanRef()
                    rewardFlag.element = false
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader = AdLoader(fragment.requireActivity())
                    adLoader.setLoadListener(AdLoadListener())
                    // Load requests are reported by AdLoadListener, and shows, rewards and
                    // successes go to AdStateListener.
                    adLoader.setStateCallback(AdStateListener(this, rewardFlag))
                    adLoader.load()
                }
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }

        /**
         * Each ad network claims the reward when its ad finishes.
         */
        class AdStateListener(private val observer: CanAwardObserver, private val rewardFlag: Ref.BooleanRef) : AdLoader.AdStateCallback {
            /**
             * Showing any network's ad closes the loading dialog.
             */
            override fun onRsShow() {
                LoadingDialog.cancel()
            }

            override fun onRsSuccess() {
                ReportManager.reportAdComplete("4", 1)
                // The claim reads rewardFlag.element at call time, so it carries whatever
                // onReward has set by then.
                observer.fragment.claimReward(rewardFlag.element, observer.adId, observer.awardType)
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            /**
             * The ids reported here are "1" for Csj, "3" for Sigmob, "2" for Gdt and "4" for the
             * Rs callbacks.
             */
            override fun onCsjSuccess() {
                ReportManager.reportAdComplete("1", 1)
                observer.fragment.claimReward(rewardFlag.element, observer.adId, observer.awardType)
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobSuccess() {
                ReportManager.reportAdComplete("3", 1)
                observer.fragment.claimReward(rewardFlag.element, observer.adId, observer.awardType)
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtSuccess() {
                ReportManager.reportAdComplete("2", 1)
                observer.fragment.claimReward(rewardFlag.element, observer.adId, observer.awardType)
            }

            /**
             * If a success callback comes before this one, claimReward gets false and shows the
             * failure toast instead of claiming.
             */
            override fun onReward() {
                rewardFlag.element = true
            }

            /**
             * A failure cancels the loading dialog and toasts, and nothing is claimed.
             */
            override fun fail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        }
    }

    /**
     * Reports each ad request by its code id. codeId must not be null.
     */
    class AdLoadListener : AdLoader.LoadListener {
        override fun onLoad(codeId: String?) {
            ReportManager.reportAdRequest(codeId!!, 1)
        }
    }

    /**
     * After a successful login it stores the ZB token and user id, then opens the publish screen
     * with a fixed URL.
     */
    object LoginZbObserver : Observer<LoginZbData> {

        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            // The token and user id are saved before navigating, so the publish screen can read
            // them.
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://publish.example/publish?a=1")
        }
    }
}
