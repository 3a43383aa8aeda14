package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter as SkinHomePage2Adapter
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import android.os.Bundle
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.frame.api.CommonService as CategoryService
import org.greenrobot.eventbus.EventBus
import android.app.Activity
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import app.core.ad.display.AdDisplayHelper
import app.core.ad.display.AdShowListener
import app.core.ad.loader.AdLoader
import com.base.data.config.AdConfigProvider
import com.sigmob.windad.rewardVideo.WindRewardInfo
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
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.module_ad.manager.AdLoadListenerAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.TTExpressAdCallbackAdapter
import io.reactivex.Observer
import android.text.TextUtils
import android.view.Gravity
import welfare.ad.dialog.SkinCpaManager
import app.task.api.ZbSdk
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.Utils
import welfare.ad.dialog.JzjtDialogHelper
import kotlin.jvm.JvmStatic
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import ad.duoyou.VoiceRewardManager
import android.Manifest
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import ad.duoyou.ContactServiceManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.event.EventMessage
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.synthetic.main.fragment_skin_home_page2_new.*

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /** Hides the view while counting down and shows it again when finished. */
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
            CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Public and mutable, so the timer can be pointed at another view; each tick and onFinish
         * act on whatever view it holds at that moment.
         */
        var view: View = view

        /**
         * Runs only when the countdown reaches its end; loadBubbleConfig cancels a dot's old timer
         * before replacing it, so a replaced timer never shows its dot early.
         */
        override fun onFinish() {
            view.setVisibility(View.VISIBLE)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Every tick sets the view back to GONE, so a visibility change made elsewhere during
            // the countdown lasts only until the next tick.
            view.setVisibility(View.GONE)
        }
    }

    companion object {

        /**
         * Builds the page with no arguments bundle; everything it shows comes later from SPUtils
         * and server requests once the view exists.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage2FragmentNew {
            val fragment = SkinHomePage2FragmentNew()
            return fragment
        }

        /** The page's view model, for the publish-float listener and its bind observers that hold the page. */
        @JvmStatic
        fun getMineViewModel(fragment: SkinHomePage2FragmentNew): MineViewModel = fragment.viewModel
    }

    // Backs the three-column grid set up in initView. loadSkinConfig replaces its list with
    // rule_menu entries 6 to 11, and a tap on item n calls jumpTo with that item's jump_id.
    private var adapter = SkinHomePage2Adapter(ArrayList())
    private var selectedIndex = 0
    private var rewardIndex = 0
    private var isLoading = false
    private var contentView: View? = null
    private var container: ViewGroup? = null
    // Holds rule_step from the last skin config response, which is also saved under
    // "skin_current_step".
    var floatX = 0
    // Holds task_step from the last skin config response. jumpTo(54) picks its path by this value:
    // 0, 1 and 2 each start a different flow, and any other value does nothing.
    var floatY = 0
    private var isFloatAdded = false
    // The overlay created in startFloatingSequence. Every interstitial path detaches it on enough
    // clicks and on closes, and onDestroy detaches it too. Only one is kept, because a new
    // sequence detaches the old window before creating the next.
    private var floatingWindow: FloatingWindow1? = null
    // Layout inflated into floatingWindow. startCountdown looks up its ring, note icon and tips
    // views, so it must be set before the countdown starts; startFloatingSequence ensures this by
    // inflating it 2000 ms before the countdown begins.
    private var rootView: View? = null
    private var countdownDisposable: Disposable? = null// 定时器
    // Countdown length in one-second ticks, taken from duration_per of the award config.
    // startCountdown marks the award pending on the tick where the count equals this value.
    private var maxProgress = 0
    // Number of interstitials counted as open across all four SDK paths. Each path adds one when
    // its ad loads, is received or is shown, and subtracts one on close; the reward decision runs
    // only when the count falls back to 0.
    private var completeCount = 0
    // Seconds elapsed in the current countdown; each startCountdown call resets it to 0.
    private var currentProgress = 0
    // One timer per bubble dot. loadBubbleConfig starts them to keep a dot hidden for its
    // count_down seconds, and onDestroy cancels all seven.
    private var firstTimer: VisibilityCountDownTimer? = null
    private var secondTimer: VisibilityCountDownTimer? = null
    private var thirdTimer: VisibilityCountDownTimer? = null
    private var fourthTimer: VisibilityCountDownTimer? = null
    private var fifthTimer: VisibilityCountDownTimer? = null
    private var sixthTimer: VisibilityCountDownTimer? = null
    private var seventhTimer: VisibilityCountDownTimer? = null
    var translateAnim: TranslateAnimation? = null

    // Spacing between the staggered interstitial sources in startFloatingSequence. The source in
    // position n of the sorted order, counting from 0, waits n times this value.
    private var baseDelayMs: Long = 800

    // Requested together through RxPermissions before each jumpTo(54) path. RxPermissions.request
    // emits a single true only when every permission in the array is granted.
    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    // Asks the server which reward flow the tapped dot runs, then starts it. position is the dot
    // number 1 to 7 given by initListener, and the reward video and direct award paths pass it on
    // as the award position.
    private fun requestBubbleConfig(position: Int) {
        val bean = BubbleTypeReq(1)
        // BubbleTypeReq(1) is the same request loadBubbleConfig sends, so the tap and the page
        // refresh read the same bubble config.
        val param = RetrofitManager.getInstance().getParams(bean)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        // Same signing as the other requests: the MD5 of the body followed by its length. The body
        // and the sign must both come from this one param string.
        val signParam = param + param.length
        val sign = MD5Coder.encode(signParam)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {

                    // Chooses the flow by rewardType. Values other than -1 to 5 match no branch,
                    // so the tap then does nothing.
                    when (dto.data.busData.rewardType) {
                        -1 -> {
                            // Type -1 plays the reward video without the tips overlay. Because
                            // flag is 1 and showFloat is false, the later award request uses
                            // bubble type 1 and is_all 0.
                            showRewardVideo(requireActivity(), false, position, flag = 1)
                        }
                        // Type 0 grants the award at once with ad id "0" and bubble type 0. A
                        // successful result then makes requestBubbleAward also call
                        // loadRewardVideo.
                        0 -> requestBubbleAward("0", position, 0,dto.data.busData.rewardType)
                        // Type 1 plays the reward video with the tips overlay. flag is rewardType,
                        // so the award uses bubble type 1, and is_all becomes 1 if the user
                        // clicked the video before closing it.
                        1 ->
                            showRewardVideo(requireActivity(), true, position, flag = dto.data.busData.rewardType)
                        // Types 2, 3 and 5 only open other screens by route; this page sends no
                        // award request for them.
                        2 -> RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        3 -> RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        4 -> {
                            // Type 4 needs the floating-window permission because its overlay is a
                            // FloatingWindow1. Without the permission the user is routed to a
                            // separate activity instead.
                            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                // The award config request carries only the common params, because
                                // getParams gets null.
                                val param2 = RetrofitManager.getInstance().getParams(null)
                                val body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param2)
                                val signParam2 = param2 + param2.length
                                val sign2 = MD5Coder.encode(signParam2)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getAdAwardNewConfig(sign2, body2)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                            // The countdown length and the required click count
                                            // are stored before the reward entries are read, so a
                                            // sequence started below already sees the new values.
                                            maxProgress = dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                                            maxClickCount = dto.data.busData.basic_config.tan_tan_zhuan.complete_count
                                            dto.data.busData.rewards.forEach {
                                                run {
                                                    // Only reward entries with type_id 4 and ad_id 1 are
                                                    // acted on, and each matching entry runs its own
                                                    // branch.
                                                    if (it.type_id == 4 && it.ad_id == 1) {
                                                        // can 0 starts the ad sequence. 1 or 3 shows a wait
                                                        // toast built from count_down, so 30 gives a
                                                        // 30-second wait message. 2 shows the daily-limit
                                                        // toast, and any other value does nothing.
                                                        when (it.can) {
                                                            0 -> {
                                                                startFloatingSequence()
                                                            }
                                                            1, 3 -> {
                                                                ToastUtil.showToast("请休息" + it.count_down + "s后再领取")
                                                            }
                                                            2 -> {
                                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    })
                            } else {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                            }
                        }
                        5 -> RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                    }

                }

            })

    }

    /**
     * 开启定时器倒计时
     */
    private fun startCountdown(): Disposable {
        // The views are looked up on rootView, the overlay layout, not on this fragment's layout.
        // Each lookup is nullable, so a missing overlay only skips the view updates, except for
        // the tips view on the final tick.
        currentProgress = 0
        val progress1: FrameLayout? = rootView?.findViewById(R.id.fl_progress)
        val fl_progress: CircleProgressBar? = rootView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = rootView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = rootView?.findViewById(R.id.tv_tips)

        // The ring's max equals the number of ticks needed, so each tick fills 1/maxProgress of
        // it. With maxProgress 15, the ring is full after 15 seconds.
        fl_progress?.setMax(maxProgress)

        // Emits once a second, starting one second after subscription, and the updates run on the
        // main thread. startFloatingSequence stores the returned Disposable in requestDisposable,
        // and disposing it stops the ticks.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->

                currentProgress = currentProgress + 1

                // The tick that reaches maxProgress marks the award pending, swaps the ring for
                // the note icon, changes the tip and starts its pulse. It then disposes
                // requestDisposable. That is this very subscription, because it was assigned right
                // after startCountdown returned, a second before the first tick. The countdown
                // stops there.
                if (currentProgress == maxProgress) {

                    awardPending = true

                    // The ring is set to its full value before its frame is hidden.
                    fl_progress?.progress = currentProgress
                    progress1?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    startTextPulse(tv_tips!!)
                    requestDisposable?.dispose()
                } else {
                    // On every earlier tick the ring frame stays visible, the note stays hidden,
                    // and the progress and the waiting text are refreshed.
                    progress1?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    fl_progress?.progress = currentProgress
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", t.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
    }

    /** 领取皮肤气泡弹弹赚奖励 */
    private fun requestBubbleReward() {

        // The claim is reported first; its action name is built from ReplaceLetterUtils pieces.
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        // 告诉服务端领取奖励
        val bean = BubbleCompleteReq(0, 4, "1", "0".toInt())
        // Called from the interstitial close handlers once completeCount is 0 and the click rule
        // is met. The request always sends position 0, bubble type 4, ad id "1" and is_all 0, in
        // the order BubbleCompleteReq takes them.
        val param = RetrofitManager.getInstance().getParams(bean)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val signParam = param + param.length
        val sign = MD5Coder.encode(signParam)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {

                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    // -3 shows the daily-limit toast, -2 and 0 show the coin dialog, and -1 shows
                    // the not-configured toast. Other statuses show nothing. Unlike
                    // requestBubbleAward, no bubble config reload follows here.
                    when (dto.data.busData.coin_status) {
                       -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                       -2,
                        0 -> {
                            // The dialog opens on the current activity from ActivityManager, not
                            // on this fragment's context. Its native ad slots are filled through
                            // loadFloatNativeAd.
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1, dto.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadFloatNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                        -1 -> ToastUtil.showToast("未配置")
                    }
                }
            })
    }

    /**
     * 读取插屏广告配置：有备用代码时依次延迟展示，否则展示默认代码
     */
    private fun showInteractionAd() {
        // Loads Baidu interstitials for the ad with ad_id "6" under style "41". If that style is
        // missing, tempVector stays null, nothing loads and completeCount is not touched.
        var styleType = ""
        // The config is read from SPUtils, not from the network. When nothing is stored under
        // "short_video_interaction", this source loads nothing at all.
        var data = SPUtils.getInstance().get("short_video_interaction", "")
        if (!data.isNullOrEmpty()) {
            val cfgData = JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var tempVector: ArrayList<AdConfig2Data.Ads>? = null
            cfgData.styles?.let {
                for (i in 0 until it.size) {
                    if (it[i].style_id == "41") {
                        tempVector = it[i].ads!!
                    }
                }
            }
            var remark: ArrayList<String> = ArrayList()
            tempVector?.let {
                it.iterator().forEach { ksRewardCodeBean ->
                    if (ksRewardCodeBean.ad_id == "6") {
                        remark = ksRewardCodeBean.remark!!
                        styleType = ksRewardCodeBean.code!!
                    }
                }
                // With no remarks, the single code is loaded at once. Because let is inline,
                // return leaves showInteractionAd itself, not just the lambda.
                if (remark.isEmpty()) {
                    loadInterstitialAd(requireActivity(),styleType)
                    return
                }
                // Every remark code is posted with the same 200 ms delay, so two remarks load two
                // Baidu interstitials at about the same moment. Each one adds to completeCount
                // when it loads.
                remark.iterator().forEach { code ->
                    postDelayed(200L) {
                        loadInterstitialAd(requireActivity(),code)
                    }
                }
            }
        }
    }

    private var disposable: Disposable? = null

    private var progressIndex = 0

    private var progressCount = 0

    private var firstViewTimer: HideViewTimer? = null

    private var secondViewTimer: HideViewTimer? = null

    private var thirdViewTimer: HideViewTimer? = null

    private var fourthViewTimer: HideViewTimer? = null

    /** Keeps [view] hidden while counting down and shows it again when finished. */
    class HideViewTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The view is shown again only when the countdown runs to the end; cancelling leaves it
         * hidden.
         */
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        /**
         * CountDownTimer ticks once right after start, so the view goes GONE at once and is set
         * GONE again on every tick until onFinish.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    // The synthetic tv_tips property used by the Baidu, Csj and Gdt close handlers resolves
    // against this layout, so their tips show on the page, not on the overlay.
    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page2_new
    }

    // Sent when a menu item with jump_id 47 is tapped. CategoryMenuSubscriber receives the
    // response.
    private fun requestCategory() {
        val reqDTO = CategoryReq(type = 2, page = 1)
        val params = RetrofitManager.getInstance().getParams(reqDTO)
        val ingredients = params.length.toString()
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of the JSON body with its own length appended, e.g. a
        // 20-character body is hashed as body + "20"; the same body goes in the request, so both
        // must come from the same params string.
        val encode = MD5Coder.encode(params + ingredients)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CategoryService::class.java)
            .getCategoryList(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryMenuSubscriber())
    }


    // Reads the cached interstitial config under "short_video_interaction" and loads full-screen
    // video ads for the ad with ad_id "1" of style "41". With no stored config, or no such style,
    // nothing loads and completeCount stays as it was.
    @SuppressLint("UseSparseArrays")
    private fun showInteractionAd1() {
        val spUtils = SPUtils.getInstance()
        val json = spUtils.get("short_video_interaction", "")
        var remarks: ArrayList<String> = arrayListOf()
        var id = ""
        if (!json.isNullOrEmpty()) {
            // Only style "41" is read. If several styles share that id, the last one wins, and a
            // null ads list there throws through !!.
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    // The last ad with ad_id "1" supplies both values; a null remark or code
                    // throws.
                    if (ads[i].ad_id == "1") {
                        remarks = ads[i].remark!!
                        id = ads[i].code!!
                    }
                }
                // Every remark gets its own request, each posted with the same 200 ms delay, so
                // they fire together rather than spaced apart. With no remarks, the code is
                // requested at once.
                if (remarks.size > 0) {
                    for (index in remarks) {
                        postDelayed(200) {
                            loadFullScreenVideoAd(requireActivity(), index)
                        }
                    }
                } else {
                    loadFullScreenVideoAd(requireActivity(), id)
                }
            }
        }
    }

    // Feeds loadGdtInterstitial. Each code becomes its own GDT interstitial, and each one adds to
    // completeCount when it is received. Three remarks can therefore hold three counts, and all
    // three must close before the reward decision runs.
    @SuppressLint("UseSparseArrays")
    private fun showInteractionAd2() {
        val spUtils = SPUtils.getInstance()
        val json = spUtils.get("short_video_interaction", "")
        var remarks: ArrayList<String> = arrayListOf()
        var id = ""
        if (!json.isNullOrEmpty()) {
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    // Same lookup as showInteractionAd1, but for ad_id "2".
                    if (ads[i].ad_id == "2") {
                        remarks = ads[i].remark!!
                        id = ads[i].code!!
                    }
                }
                if (remarks.size > 0) {
                    for (index in remarks) {
                        postDelayed(200) {
                            loadGdtInterstitial(requireActivity(), index)
                        }
                    }
                } else {
                    loadGdtInterstitial(requireActivity(), id)
                }
            }
        }
    }

    // Feeds requestInterstitialAd, which needs each code to parse as a Long. A non-numeric remark
    // or code loads nothing, without any log.
    @SuppressLint("UseSparseArrays")
    private fun showInteractionAd5() {
        val spUtils = SPUtils.getInstance()
        val json = spUtils.get("short_video_interaction", "")
        var remarks: ArrayList<String> = arrayListOf()
        var id = ""
        if (!json.isNullOrEmpty()) {
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles.get(i).style_id == "41") {
                        ads = styles.get(i).ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    // Same lookup as showInteractionAd1, but for ad_id "5".
                    if (ads.get(i).ad_id == "5") {
                        remarks = ads.get(i).remark!!
                        id = ads.get(i).code!!
                    }
                }
                if (remarks.size > 0) {
                    for (index in remarks) {
                        postDelayed(200) {
                            requestInterstitialAd(requireActivity(), index)
                        }
                    }
                } else {
                    requestInterstitialAd(requireActivity(), id)
                }
            }
        }
    }


    // Called from initView and onRefresh. The body carries only the common params, and
    // complete_all from the response goes to the luck-bag float window.
    private fun requestLuckBagHomeData() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // Same signing scheme as requestCategory: MD5 of the body plus its length.
        val mParams = params + params.length
        val encode = MD5Coder.encode(mParams)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The float window is added only when key_open_fudai is set; it defaults to
                    // false.
                    if (SPUtils.getInstance().get("key_open_fudai", false)) {
                        LuckBag2FloatWnd.addToWindow(
                            requireContext(),
                            t.data.busData.complete_all
                        )
                    }
                }
            })
    }

    // Two-step skin award: first a fresh token is turned into a sign, then that sign is sent with
    // sourceKey and rewardType. The result status picks a toast or the coin dialog, followed by a
    // skin config reload.
    private fun requestSkinAward(isReward: Boolean, sourceKey: String, rewardType: Int) {
        // The award call needs a fresh token first, so the two requests always run in this order,
        // the second from inside the first's onNext.
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val mParams = params + params.length
            val encode = MD5Coder.encode(mParams)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The sign is built in four steps: hash the token, keep characters 10 to
                        // 39 (30 chars), hash that, then keep characters 10 to 49 (40 chars).
                        // substring throws if either digest is shorter than 40 or 50 characters.
                        var sign = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        sign = sign.substring(10, 40)
                        sign = MD5Coder.getSHA256StrJava(sign)
                        sign = sign.substring(10, 50)

                        val reqDTO = SkinCanAwardReq(sourceKey, rewardType, sign)
                        val params = RetrofitManager.getInstance().getParams(reqDTO)
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                        val mParams = params + params.length
                        val encode = MD5Coder.encode(mParams)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(encode, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {

                                    // Only -3, -2, 0 and -1 are handled; any other coin_status
                                    // does nothing, and the skin config is not reloaded.
                                    when (t.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()

                                        }
                                        -2, 0 -> {
                                            // On -2 or 0 the config is reloaded only when the
                                            // dialog reports complete, not when it is shown.
                                            AccountDialog3_2.show(requireContext(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    loadSkinConfig()
                                                }

                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    loadFloatNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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
            // With isReward false, no token or award request is sent; only the failure toast
            // shows.
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * The ad is shown from onADLoaded as soon as it loads, so nothing appears if loading fails or
     * returns no ad.
     */
    private fun loadInterstitialAd(activity: Activity, code: String) {
        // Each call builds its own ExpressInterstitialAd, so the staggered remarks from
        // showInteractionAd give several independent ads. They all share completeCount and
        // clickCount.
        val ttz = ExpressInterstitialAd(activity, code)
        ttz.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // The load time is stored under "key_ttz_bd_time" before the ad is shown.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                // Baidu counts its ad in on load, before show is called, so an ad that loads but
                // never shows keeps completeCount above 0.
                completeCount = completeCount + 1
                ttz.show(activity)
            }

            // Load failures are only logged. p1!! throws if the SDK passes a null message.
            override fun onAdFailed(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", p0.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            // A click here adds to the same clickCount as the other three paths. Once the total
            // reaches maxClickCount, the overlay is detached at once, and with maxClickCount 0
            // that already happens on the first click.
            override fun onAdClick() {
                clickCount = clickCount + 1
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", maxClickCount.toString())
                // The floating window is detached only once clickCount reaches maxClickCount.
                if (clickCount >= maxClickCount) {
                    floatingWindow?.detach()
                }
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onAdClose() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                completeCount = completeCount - 1
                // The reward decision runs only when completeCount is zero. A maxClickCount of zero
                // rewards without any clicks; otherwise clickCount must reach maxClickCount. For
                // example, maxClickCount 2 and clickCount 1 shows the not-enough-clicks tip.
                if (completeCount == 0) {
                    floatingWindow?.detach()
                    if (awardPending) {
                        if (maxClickCount == 0) {
                            requestBubbleReward()
                        } else {
                            if (clickCount == 0) {
                                // This is the page's tips view, not the overlay's. The overlay may
                                // already be detached by this point.
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                // Each tip hides itself after 3000 ms.
                                postDelayed(3000) { tv_tips.visibility = View.GONE }
                            } else if (clickCount < maxClickCount) {
                                tv_tips.text = "点击弹窗广告次数不够"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000) { tv_tips.visibility = View.GONE }
                            } else {
                                requestBubbleReward()
                            }
                        }
                    } else {
                        // This tip is shown when no award is pending.
                        tv_tips.text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                            "jl_l"
                        ) + "！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000) { tv_tips.visibility = View.GONE }
                    }
                }
            }

            override fun onNoAd(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", p0.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onLpClosed() {
            }

        })
        // The listener is set before load() so that no load callback is missed.
        ttz.load()
    }
    // showRewardVideo sets this to false when it starts, and every video click sets it to true
    // through setSkinMode. A rewarded close sends is_all 1 only when this is true and the overlay
    // was requested.
    var adInProgress: Boolean = false

    /**
     * 提示文字的动画集合
     */
    private var actionSet: AnimatorSet? = null

    // Passed to AdLoader in showRewardVideo. A no-ad report is ignored here, so only the
    // RewardVideoListener callbacks reach the user.
    private class AdLoadListener : AdLoader.AdLoadListener {
        override fun onNoAd(errorCode: Int, errorMessage: String?) {
        }
    }

    // Implements every AdShowListener callback, for splash, reward video and general ads, with an
    // empty body.
    private class EmptyAdShowListener : AdShowListener {

        override fun onSplashAdSuccessShow() {
        }

        override fun onSplashAdSuccessClick() {
        }

        override fun onSplashAdClose() {
        }

        override fun onSplashAdSuccessPresent() {
        }

        override fun onSplashADTick(millisUntilFinished: Long) {
        }

        override fun onSplashAdFailed(code: Int, msg: String?) {
        }

        override fun onRewardVideoAdSuccessShow() {
        }

        override fun onRewardVideoSuccessReward() {
        }

        override fun onRewardVideoAdClose() {
        }

        override fun onRewardVideoAdSuccessClick() {
        }

        override fun onRewardVideoAdFailed(adUnitID: String?, code: Int, msg: String?) {
        }

        override fun onAdSuccessShow() {
        }

        override fun onAdError(errMsg: String?) {
        }

        override fun onAdFail(errCode: String?, errMsg: String?) {
        }

        override fun onAdSuccessClick() {
        }

        override fun onAdClosed() {
        }

        override fun onAdLoadFailed(adPlat: String?) {
        }

        override fun onAdLoadSuccess() {
        }
    }

    /**
     * 开启文字闪动动画
     */
    private fun startTextPulse(tv: TextView) {
        // Keyframes are spread evenly over the duration: 13 values over 1200 ms gives 100 ms per
        // step.
        val scaleXAnimator = ObjectAnimator.ofFloat(tv, "scaleX", 1.0f, 1.1f, 0.9f, 1.1f, 0.9f, 1.1f, .9f, 1.1f, .95f,.9f,1.05f,.9f,1.0f)
        scaleXAnimator.duration = 1200
        scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
        // 11 values over 1200 ms gives 120 ms per step, so the Y pulse runs out of step with the X
        // pulse.
        val scaleYAnimator = ObjectAnimator.ofFloat(tv, "scaleY", 1.0f, 1.1f, 0.9f, 1.1f, .9f, 1.1f, .95f,.9f,1.05f,.9f,0.9f)
        scaleYAnimator.duration = 1200
        scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
        // 7 values over 3000 ms gives 500 ms per step; this makes the whole set last 3000 ms, not
        // 1200.
        val alphaAnimator = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, .7f,.7f,.7f,.7f,.7f,1.0f)
        alphaAnimator.duration = 3000
        // This interpolator runs the fraction slightly backward at the start and past the end, so
        // alpha moves a little beyond the first and last keyframes.
        alphaAnimator.interpolator = AnticipateOvershootInterpolator()

        // Each call replaces the stored set, so actionSet always refers to the most recently
        // started pulse.
        actionSet = AnimatorSet()
        (actionSet as AnimatorSet).playTogether(scaleXAnimator, scaleYAnimator,alphaAnimator)
        (actionSet as AnimatorSet).setTarget(tv)
        (actionSet as AnimatorSet).addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            // Listeners are removed here so this callback does not run again for the same set.
            override fun onAnimationCancel(animation: Animator?) {
                (actionSet as AnimatorSet).cancel()
                (actionSet as AnimatorSet).removeAllListeners()
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        (actionSet as AnimatorSet).start()
    }

    // Plays one reward video through AdLoader. The listener has matching show, click, reward and
    // close callbacks for Baidu, Csj, Ks, Gdt and Sigmob. Show may add the tips overlay, click
    // removes it and sets adInProgress, reward sets rewarded, and close reports and requests the
    // award. position and flag reach requestBubbleAward unchanged as position and bubble type.
    private fun showRewardVideo(context: Context?, showFloat: Boolean, position: Int, flag: Int) {
        adInProgress = false
        // Captured by every callback below; a close handler only reports and requests the award
        // when a reward callback set this first.
        var rewarded: Boolean = false
        // Every show, close and failure path cancels this dialog, so it never outlives the ad
        // flow.
        LoadingDialog.show(context)
        // The context must be an Activity; anything else, or null, fails this cast before any
        // listener is set, with the loading dialog already showing.
        val loadRewardVideo = AdLoader(context as Activity)
        loadRewardVideo.setAdLoadListener(AdLoadListener())
        loadRewardVideo.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                // The award is granted on close rather than on the reward callback, so the overlay
                // is gone and the dialog dismissed before the request goes out.
                if (rewarded) {
                    // Each network passes its own code, here "6", to both the completion report
                    // and the award request; the other close handlers follow the same pattern with
                    // their own codes.
                    ReportManager.reportAdComplete("6", 1)
                    // The third argument to requestBubbleAward is 1 only when the overlay was
                    // requested and adInProgress holds; every other rewarded close sends 0.
                    if (showFloat) {
                        if (adInProgress) {
                            requestBubbleAward("6", position, 1, flag)
                        } else {
                            requestBubbleAward("6", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("6", position, 0, flag)
                    }

                }
            }

            // Show cancels the loading dialog. With showFloat set, it inflates float_video_layout,
            // pulses its tips, and stores the view and its parent in contentView and container so
            // that a click or close can remove it.
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    // The overlay goes on the content view of the top activity, not on this
                    // fragment's layout, so it sits above the ad screen.
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    // If float_video_layout has no tv_tips view, this throws, after the loading
                    // dialog has already been cancelled.
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onBaiduVideoClick() {
                // Because the click is recorded before the overlay is removed, a later rewarded
                // close with showFloat set sends is_all 1. For example, dot 3 of type 1 clicked
                // and then closed gives requestBubbleAward(code, 3, 1, 1).
                setSkinMode(true)
                // A click drops the overlay at once; the later close calls removeView again, which
                // does nothing for a view that is no longer a child.
                container?.removeView(contentView)
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduReward() {
                rewarded = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("1", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            requestBubbleAward("1", position, 1, flag)
                        } else {
                            requestBubbleAward("1", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("1", position, 0, flag)
                    }
                }
            }

            // Only the Csj path cancels the loading dialog when the video completes; the other
            // networks' completion callbacks are empty.
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onCsjVideoClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            // The Csj reward callback also cancels the loading dialog; the other networks' reward
            // callbacks only set rewarded.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("5", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            requestBubbleAward("5", position, 1, flag)
                        } else {
                            requestBubbleAward("5", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("5", position, 0, flag)
                    }
                }
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsReward() {
                rewarded = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse(contentView?.findViewById(R.id.tv_tips) ?: throw NullPointerException())
                    container?.addView(contentView)
                }
            }

            override fun onKsVideoClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("2", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            requestBubbleAward("2", position, 1, flag)
                        } else {
                            requestBubbleAward("2", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("2", position, 0, flag)
                    }
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtReward() {
                rewarded = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onGdtVideoClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("3", 1)
                    if (showFloat) {
                        if (adInProgress) {
                            requestBubbleAward("3", position, 1, flag)
                        } else {
                            requestBubbleAward("3", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("3", position, 0, flag)
                    }
                }
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // Sigmob alone reports whether the reward counts, so a reward event with isReward
                // false still leaves the close unrewarded; a null info throws here.
                rewarded = info?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onSigmobClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            // On failure no reward is reported or requested; the user only sees the toast.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })

        loadRewardVideo.show()
    }


    /**
     * 加载广告
     */
    private fun loadRewardVideo() {
        val adDisplayHelper = AdDisplayHelper()
        // Results are ignored: every callback of EmptyAdShowListener is empty.
        adDisplayHelper.loadAd(requireContext(), AdConfigProvider.getAdId(), EmptyAdShowListener())
    }



    /**
     * Requests a single full-screen video ad for the given code id and shows it once it is cached.
     */
    private fun loadFullScreenVideoAd(activity: Activity , code : String) {
        //创建全屏广告请求参数AdSlot
        var mTTAdNative = AdManagerHolder.getInstance()?.createAdNative(activity)
        // The native loader comes through nullable calls, so a missing holder or loader means no
        // request is made and nothing is logged.
        mTTAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                // Failures are only logged. There is no retry and completeCount does not change.
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }

                override fun onFullScreenVideoCached() {
                }

                // Only this overload shows the ad. The no-argument cached callback and
                // onFullScreenVideoAdLoad do nothing.
                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    // The ad is shown with the GAME_GIFT_BONUS scene and no custom scene string,
                    // and its interaction listener is attached right after the show call.
                    ttFullScreenVideoAd?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ttFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            // The show time saved here decides Csj's place in the next
                            // startFloatingSequence order, so a source shown more recently is
                            // scheduled later.
                            SPUtils.getInstance().put("key_ttz_csj_time",System.currentTimeMillis())
                            // This counts the ad in at show time. The matching decrement is in
                            // onAdClose, so a load error or a cache that never completes leaves
                            // the count and the tips untouched.
                            completeCount = completeCount + 1
                        }

                        override fun onAdVideoBarClick() {
                            clickCount = clickCount + 1

                            Log.e("XXXXXXXXXX", "" + clickCount)

                            Log.e("XXXXXXXXXX", "" + maxClickCount)
                            // Once the clicks reach maxClickCount the floating window is detached, so
                            // the reward check at close will pass from then on.
                            if (clickCount >= maxClickCount) {
                                if (floatingWindow != null) {
                                    floatingWindow!!.detach()
                                }
                            }
                        }

                        override fun onAdClose() {
                            // Any click detaches the window when this ad closes, even if the click
                            // count is still short of maxClickCount.
                            if (clickCount > 0) {
                                if (floatingWindow != null) {
                                    floatingWindow!!.detach()
                                }
                            }
                            completeCount = completeCount - 1
                            // The payout decision runs only when completeCount returns to 0, i.e.
                            // when the last ad that was counted in has closed. The CSJ and GDT
                            // paths share this counter, so an ad still open on either path holds
                            // back the result.
                            if (completeCount == 0) {
                                if (floatingWindow != null) {
                                    floatingWindow!!.detach()
                                }
                                if (!awardPending) {
                                    tv_tips.text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                    tv_tips.visibility = View.VISIBLE
                                    // Each tip is hidden again 3000 ms after it appears. A later
                                    // tip restarts nothing, so an earlier delay can hide it early.
                                    postDelayed(3 * 1000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    // With maxClickCount 0 no click is required and the reward is
                                    // always triggered. Otherwise at least maxClickCount clicks are
                                    // needed: with maxClickCount 2, one click shows "not enough
                                    // clicks" and two clicks trigger the reward.
                                    if (maxClickCount == 0) {
                                        requestBubbleReward()
                                    } else if (clickCount == 0) {
                                        tv_tips.text = "未点击弹窗，领奖失败"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3 * 1000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    } else if (clickCount < maxClickCount) {
                                        tv_tips.text = "点击弹窗广告次数不够"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3 * 1000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    } else {
                                        requestBubbleReward()
                                    }
                                }
                            }
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onSkippedVideo() {
                        }
                    })
                }


            }
        )
    }

    /**
     * Loads a GDT interstitial for the given code id and shows it as soon as it is received, with
     * video autoplay muted.
     */
    private fun loadGdtInterstitial(activity: Activity, code : String) {
        // iad is declared before it is built, so the listener passed to the constructor can reach
        // it from onADReceive.
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
            override fun onADOpened() {
            }

            override fun onADLeftApplication() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            // Gdt clicks add to the shared clickCount just as the other paths do. Reaching
            // maxClickCount detaches the overlay straight away.
            override fun onADClicked() {
                clickCount = clickCount + 1
                Log.e("XXXXXXXXXX", "" + clickCount)
                Log.e("XXXXXXXXXX", "" + maxClickCount)
                if (clickCount >= maxClickCount) {
                    if (floatingWindow != null) {
                        floatingWindow!!.detach()
                    }
                }
            }

            override fun onADClosed() {
                if (clickCount > 0) {
                    if (floatingWindow != null) {
                        floatingWindow!!.detach()
                    }
                }

                completeCount = completeCount - 1

                // Same decision as the other close handlers. Whichever of the four paths closes
                // the last counted ad brings completeCount to 0 and runs it.
                if (completeCount == 0) {
                    if (floatingWindow != null) {
                        floatingWindow!!.detach()
                    }
                    if (!awardPending) {
                        tv_tips.text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3 * 1000) {
                            tv_tips.visibility = View.GONE
                        }
                    } else {
                        if (maxClickCount == 0) {
                            requestBubbleReward()
                        } else if (clickCount == 0) {
                            tv_tips.text = "未点击弹窗，领奖失败"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3 * 1000) {
                                tv_tips.visibility = View.GONE
                            }
                        } else if (clickCount < maxClickCount) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3 * 1000) {
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            requestBubbleReward()
                        }
                    }
                }

            }

            override fun onADReceive() {
                // The GDT timestamp is saved when the ad is received. The CSJ one is saved when
                // its ad is shown.
                SPUtils.getInstance().put("key_ttz_gdt_time",System.currentTimeMillis())

                // For GDT the count goes up on receive, not on exposure, so a received ad that is
                // never shown keeps completeCount above 0.
                completeCount = completeCount + 1
                // iad is assigned only after the constructor returns. The safe call skips showing
                // if this callback fired before that.
                iad?.show()
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                // A no-ad result only logs. completeCount is never raised for this code, so the
                // other sources can still bring the count to 0 without it.
                Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
            }

            override fun onRenderSuccess() {

            }

            override fun onRenderFail() {
            }
        })

        val builder = VideoOption.Builder()
        builder.build()

        val option: VideoOption = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build()

        iad?.setVideoOption(option)
        // loadAD runs after the video options are set, so the ad is requested with autoplay muted.
        iad?.loadAD()
    }


    // Clicks on any interstitial of the current sequence, summed over all four SDK paths;
    // startFloatingSequence resets it. For example, one Csj click plus one Gdt click gives 2,
    // which meets a maxClickCount of 2 at the final close.
    private var clickCount = 0

    private var maxAdCount = 0

    // Holds the countdown subscription from startCountdown. It is disposed before a new countdown
    // starts, on the tick that reaches maxProgress, and in onDestroy.
    private var requestDisposable: Disposable? = null

    // Set from complete_count of the award config in requestBubbleConfig. A value of 0 lets the
    // reward through with no click at all; any other value is the smallest click total that passes
    // at the final close.
    private var maxClickCount = 0//最大点击次数


    private var mView: View? = null

    private var translateAnimation: TranslateAnimation? = null

    // Sent for jump_id 39 as ("ad", 10). Every observer callback is empty, so neither the response
    // nor an error changes anything on screen.
    private fun requestSkinAward(code: String, rewardType: Int) {
        val skinCanReq = SkinCanAwardReq(code, rewardType)
        val content = RetrofitManager.getInstance().getParams(skinCanReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val md = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
           .skinCanGetAward(md, requestBody)
           .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
           .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    // Shrinks the view to 90% around its centre over 800 ms and back again, reversing on each
    // repeat without end. fillAfter keeps the last applied frame.
    private fun setAdClickAnimation(mTvFullClick: TextView){
        var mScaleAnimation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 800
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        mTvFullClick.startAnimation(mScaleAnimation)
     }


    // Every coin dialog listener on this page uses this to fill the dialog's four containers. Both
    // callbacks are bare adapters, so no load result is handled here, and the manager is built on
    // the current activity from ActivityManager.
    private fun loadFloatNativeAd(fl_layout: FrameLayout?, fl_container: FrameLayout?, fl_layout_csj: FrameLayout?, fl_container_csj: FrameLayout?) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setAdLoadCallback(object : AdLoadListenerAdapter() {
        })
        manager.setExpressAdCallback(object : TTExpressAdCallbackAdapter() {
        })
        manager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    // One TranslateAnimation is built on the first call and shared by all seven float frames. It
    // moves a frame down by 20% of its own height over 1500 ms and back, repeating without end, so
    // a 100 px tall frame moves 20 px.
    private fun startFloatAnimation(v: FrameLayout) {
        if (translateAnimation == null) {
            translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2.toFloat()
            )
            translateAnimation!!.duration = 1500L
            translateAnimation!!.fillAfter = true
            translateAnimation!!.repeatCount = Animation.INFINITE
            translateAnimation!!.repeatMode = Animation.REVERSE
            translateAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                // When the shared animation ends, it is restarted on each of the seven float
                // frames that the fragment's view still contains.
                override fun onAnimationEnd(animation: Animation?) {
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float1) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float1))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float2) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float2))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float3) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float3))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float4) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float4))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float5) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float5))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float6) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float6))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float7) != null) {
                        startFloatAnimation(requireView().findViewById(R.id.fl_float7))
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
        }
        // Later calls only attach the same animation instance to another frame; no second
        // animation is created.
        v.startAnimation(translateAnimation)
    }

    private fun requestInterstitialAd(
        activity: Activity,
        codeId: String
    ){
        // A code that is not a whole number, such as "abc", returns before any request is made. A
        // code such as "123" becomes scene id 123, and only one ad is asked for.
        val scene = KsScene.Builder(codeId.toLongOrNull() ?: return).adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            // Only the first ad in the list is set up and shown. A null list does nothing, and
            // completeCount stays unchanged.
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList != null) {
                    val config = KsVideoPlayConfig.Builder().build()
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onPageDismiss() {}
                        override fun onSkippedAd() {}
                        override fun onVideoPlayEnd() {}
                        override fun onVideoPlayError(what: Int, extra: Int) {}
                        override fun onVideoPlayStart() {}
                        // Ks counts its ad in at show time, as Csj does, and saves key_ttz_ks_time
                        // for the next ordering in startFloatingSequence.
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time",System.currentTimeMillis())
                            ++completeCount
                        }

                        override fun onAdClicked() {
                            clickCount++
                            Log.e("XXXXXXXXXX",clickCount.toString())
                            Log.e("XXXXXXXXXX",maxClickCount.toString())
                            if (clickCount>=maxClickCount){
                                floatingWindow?.detach()
                            }
                        }
                        override fun onAdClosed() {
                            if (clickCount>0){
                                floatingWindow?.detach()
                            }
                            completeCount--
                            if (completeCount == 0) {
                                floatingWindow?.detach()
                                // Same decision as the other close handlers, except that the tips
                                // view is looked up through requireView() each time instead of the
                                // synthetic property.
                                if (awardPending){
                                    if (maxClickCount == 0){
                                        requestBubbleReward()
                                    }else if (clickCount==0){
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) {requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE}
                                    }else if (clickCount<maxClickCount){
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) {requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE}
                                    }else{
                                        requestBubbleReward()
                                    }
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE}
                                }
                            }
                        }
                    })
                    // The interaction listener is attached before showInterstitialAd, so the show
                    // callback that adds to completeCount cannot be missed.
                    adList[0].showInterstitialAd(activity, config)
                }
            }

            override fun onRequestResult(adNumber: Int) {
            }

        })
    }


    // Used by jumpTo(54) when task_step is 2, once the permissions are granted. The user's token
    // fields and the OAID go to ZbSdk as one JSON string.
    fun reportUserInfo() {
        // The OAID is saved as the SDK token before the user info is loaded.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        // All five values are added as JSON string properties, taken from TokenManager and
        // DeviceIdUtils.
        userInfo.addProperty("userid", TokenManager.useID) //用户唯一 ID
        userInfo.addProperty("name", TokenManager.nickname)
        userInfo.addProperty("head_img", TokenManager.headimgurl)
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.openid)
        // Both callbacks only log. A failure is not retried and is not shown to the user.
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString(), object : ZbSdk.UserInfoCallback {
            override fun onSuccess() {
                LogUtils.e("是否加载用户参数成功！")
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                LogUtils.e("是否加载用户参数失败！$errCode  $errMsg")
            }
        })
    }

    // Called by jumpTo(54) when task_step is 1, right after MokuHelper.startSdk.
    @Throws(MokuException::class)
    fun requestTaskList() {
        // Returns only when both the OAID and the device ID are empty. Either one alone is enough
        // to request the list.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            return
        }
        var taskList: Any? = null
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100) { result ->
                taskList = result
            }
    }


    // Posts the result of a bubble task. position is the tapped dot, bubbleType is the server
    // rewardType, ad_id is the network code from the reward video close ("0" for a direct award),
    // and is_all is 0 or 1. For example, a Csj reward after a click on dot 3 of type 1 sends (3,
    // 1, "1", 1).
    fun requestBubbleAward(ad_id: String, position: Int, is_all: Int, bubbleType: Int) {
        val mRetrofit = RetrofitManager.getInstance()
        // BubbleCompleteReq takes position, bubble type, ad id and is_all in that order;
        // requestBubbleReward builds the same request with fixed values.
        val blockArray: String = mRetrofit.getParams(BubbleCompleteReq(position, bubbleType, ad_id, is_all))

        //构建body
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            blockArray
        )
        // The header value is the MD5 of the JSON body with its character count appended. For
        // example, a 20-character body is hashed as body + "20".
        val encodedBlockArray = MD5Coder.encode(blockArray + blockArray.length)
        mRetrofit.getmRetrofit().create(
            CommonService::class.java
        )
            .completeBubbleAward(encodedBlockArray, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {

                override fun onNext(welfareInfo: RespDTO<WelfareResultInfoData>) {
                    // Only -3, -2, 0 and -1 are handled. Any other status shows nothing.
                    when (welfareInfo.data.busData.coin_status) {

                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        -2, 0 -> {
                            // The dialog's complete callback is empty, so the refresh below runs
                            // as soon as the dialog opens, not when it closes.
                            AccountDialog3_2.show(
                                this@SkinHomePage2FragmentNew.requireContext(),
                                1,
                                welfareInfo.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        loadFloatNativeAd(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    override fun complete() {

                                    }
                                })
                            // The float task runs only for bubble type 0. The award dialog and the
                            // refresh run for every type.
                            if (bubbleType == 0) {
                                loadRewardVideo()
                            }
                            // Both success statuses reload the bubble config, so the dot
                            // visibility and the dot timers follow the server's new state.
                            loadBubbleConfig()
                        }
                        -1 ->

                            ToastUtil.showToast("未配置")
                    }
                }

            })
    }

    var awardPending: Boolean = false

    // Sent for jump_id 59 as ("ad", 8).
    fun requestCanAward(type: String, index: Int) {
        val mRetrofit = RetrofitManager.getInstance()
        val blockArray = mRetrofit.getParams(SkinCanAwardReq(type, index))
        //构建body
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            blockArray
        )
        // Same signature scheme as requestBubbleAward: MD5 of the body followed by its length.
        val encodedBlockArray = MD5Coder.encode(blockArray + blockArray.length)
        mRetrofit.getmRetrofit().create(
            CommonService::class.java
        )
            .skinCanGetAward(encodedBlockArray, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<*>>() {
                // The response body is not read. Only the request itself matters here.
                override fun onNext(publicResponse: RespDTO<*>) {
                }
            })
    }

    // Sent by jumpTo(54) when task_step is 0 and the permissions are granted. The body carries
    // only the common params.
    fun requestVirtualTask(type: String, source: Int) {
        val mRetrofit = RetrofitManager.getInstance()
        val blockArray = mRetrofit.getParams(
            null
        )

        //构建body
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            blockArray
        )
        // Same signature scheme: MD5 of the body followed by its length.
        val encodedBlockArray = MD5Coder.encode(blockArray + blockArray.length)
        mRetrofit.getmRetrofit().create(
            CommonService::class.java
        )
            .getVirtualTask(encodedBlockArray, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {

                override fun onNext(publicResponse: RespDTO<SkinCpaTaskData>) {

                    // An empty package name means no task is available, so the user gets a toast
                    // instead of the dialog.
                    if (publicResponse.data.busData.task.package_name.length > 0) {
                        SkinCpaManager.showSkinCpaDialog(
                            requireContext(),
                            publicResponse.data.busData.task
                        )
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }


    /**
     * The four ad sources are keyed 1 to 4. Each key reads its own stored time: 1 csj, 2 gdt, 3
     * ks, 4 bd.
     */
    fun startFloatingSequence() {
        // Counters and the pending flag are cleared on every start, so a rerun does not carry
        // counts over from the previous sequence.
        completeCount = 0
        clickCount = 0
        awardPending = false
        // The loading dialog stays open until the 2000 ms callback below cancels it, while the
        // first sources are already loading.
        LoadingDialog.show(requireContext());
        // Maps each source to the time it was last counted in: Csj on show, Gdt on receive, Ks on
        // show and Baidu on load. 0 means never.
        val sortOrder = HashMap<Int, Long>()
        sortOrder[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        sortOrder[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        sortOrder[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        sortOrder[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)

        // The same four times are read again for the all-zero check.
        val m1 = SPUtils.getInstance().get("key_ttz_csj_time", 0L);
        val m2 = SPUtils.getInstance().get("key_ttz_gdt_time", 0L);
        val m3 = SPUtils.getInstance().get("key_ttz_ks_time", 0L);
        val m5 = SPUtils.getInstance().get("key_ttz_bd_time", 0L);
        // When no source has a stored time, all four are shown at once with no stagger.
        if (m1 == 0L && m2 == 0L && m3 == 0L && m5 == 0L) {
            showInteractionAd1()
            showInteractionAd2()
            showInteractionAd5()
            showInteractionAd()
        } else {
            // Ad sources ordered by their stored time, oldest first
            val result = sortOrder.entries.sortedBy { it.value }
            // The list always holds exactly four keys because sortOrder always has four entries,
            // so indexes 0 to 3 below are always present.
            val mappedHashMapwithKeys = LinkedHashMap<Int, Long>()
            for ((key, value) in result) {
                mappedHashMapwithKeys[key] = value
            }
            // For example, Csj 300, Gdt 100, Ks 0 and Baidu 200 give keys 3, 2, 4, 1. That runs
            // showInteractionAd5 at once, showInteractionAd2 at 800 ms, showInteractionAd at 1600
            // ms and showInteractionAd1 at 2400 ms. sortedBy keeps equal times in the map's
            // iteration order.
            val mapKey = mutableListOf<Int>()
            for ((key, _) in mappedHashMapwithKeys) {
                mapKey.add(key)
            }
            Log.e("XXXXXXXXX", mapKey.toString())
            // The oldest source is shown at once. The second, third and fourth follow after 1, 2
            // and 3 times baseDelayMs. With 800 ms, that is 800, 1600 and 2400 ms.
            when (mapKey.get(0)) {
                1 -> {
                    showInteractionAd1()
                }
                2 -> {
                    showInteractionAd2()
                }
                3 -> {
                    // Key 3 maps to showInteractionAd5 and key 4 to showInteractionAd, here and
                    // in the delayed branches.
                    showInteractionAd5()
                }
                4 -> {
                    showInteractionAd()
                }
            }
            when (mapKey.get(1)) {
                1 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        showInteractionAd1()
                    }

                }
                2 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        showInteractionAd2()
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        showInteractionAd5()
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, baseDelayMs) {
                        showInteractionAd()
                    }
                }
            }
            when (mapKey.get(2)) {
                1 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        showInteractionAd1()
                    }

                }
                2 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        showInteractionAd2()
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        showInteractionAd5()
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, 2 * baseDelayMs) {
                        showInteractionAd()
                    }
                }
            }
            when (mapKey.get(3)) {
                1 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        showInteractionAd1()
                    }

                }
                2 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        showInteractionAd2()
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        showInteractionAd5()
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, 3 * baseDelayMs) {
                        showInteractionAd()
                    }
                }
            }
        }

        // The loading dialog closes at 2000 ms. The source scheduled at 3 * baseDelayMs (2400 ms)
        // therefore starts after the overlay is already shown.
        LifecycleOwner.postDelayed(this, 2000) {
            LoadingDialog.cancel()
            // The window is pinned to the top-left at x 0 and y one fifteenth of the screen
            // height. For example, a 2400 px screen gives y = 160.
            floatingWindow?.detach()
            floatingWindow = FloatingWindow1.create(
                0,
                1 * ScreenUtils.getScreenHeight() / 15,
                Gravity.LEFT or Gravity.TOP
            )
            rootView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            // requireActivity() must be a BaseActivity, or this cast throws.
            floatingWindow?.attach(requireActivity() as BaseActivity, rootView)
            floatingWindow?.show()


            // The overlay starts with the win text; startCountdown overwrites it on every tick.
            val tvTips = rootView?.findViewById<TextView>(R.id.tv_tips)
            tvTips?.text =
                "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"

            // The countdown starts a further 2000 ms after the overlay appears, so 4000 ms after
            // this method was called.
            LifecycleOwner.postDelayed(this, 2000) {
                // Disposing the previous countdown first means only one interval updates the
                // overlay. currentProgress is shared, so two intervals would each add one per
                // second.
                requestDisposable?.dispose()
                requestDisposable = startCountdown()
            }
        }
    }

    // Called after a successful requestBubbleAward, from onRefresh and on the 3008 event. It reads
    // the same bubble config as requestBubbleConfig and uses its flags and hidden_ids to set the
    // voice icon, the withdrawal icon and the seven dots.
    fun loadBubbleConfig() {
        var json = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the JSON with its length appended, so for "{}" it hashes
        // "{}2". It must be built from the same string as the request body, or the two will not
        // match.
        var sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                var bubbleConfig = t.data.busData
                // Both branches set visibility, so each response overrides what an earlier
                // response left.
                if (bubbleConfig.showYuYin) {
                    // requireView() throws if the fragment has no view by the time the response
                    // arrives.
                    requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility = View.GONE
                }
                if (bubbleConfig.showWithdrawal) {
                    requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility = View.VISIBLE
                    // The listener captures this response's bubbleConfig. A later response with
                    // showWithdrawal replaces it. When showWithdrawal is false, the old listener
                    // stays but the view is GONE.
                    requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            JzjtDialogHelper.showJzjtDialog(requireContext(), bubbleConfig.withdrawalType, bubbleConfig.withdrawalLink)
                        }
                    })
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility = View.GONE
                }
                //按配置隐藏对应引导点，倒计时结束后重新显示
                if (bubbleConfig.hidden_ids.isNotEmpty()) {
                    for (bean in bubbleConfig.hidden_ids) {
                        // Ids outside 1 to 7 are ignored. If an id appears twice, the later entry
                        // restarts that dot's timer, so its count_down wins.
                        when (bean.id) {
                            1 -> {
                                // Hidden here so the dot is gone at once, not only from the first
                                // tick.
                                requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.GONE
                                if (firstTimer == null) {
                                    // count_down is in seconds and the timer ticks once a second.
                                    // A value of 5 gives a 5000 ms countdown. A value of 0 or less
                                    // makes CountDownTimer call onFinish right away, so the dot
                                    // shows again at once.
                                    firstTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float1))
                                    firstTimer?.start()
                                } else {
                                    // Cancel the old timer first. Otherwise its onFinish would
                                    // still run and show the dot before the new countdown ends.
                                    firstTimer?.cancel()
                                    firstTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float1))
                                    firstTimer?.start()
                                }
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.GONE
                                if (secondTimer == null) {
                                    secondTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float2))
                                    secondTimer?.start()
                                } else {
                                    secondTimer?.cancel()
                                    secondTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float2))
                                    secondTimer?.start()
                                }
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.GONE
                                if (thirdTimer == null) {
                                    thirdTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float3))
                                    thirdTimer?.start()
                                } else {
                                    thirdTimer?.cancel()
                                    thirdTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float3))
                                    thirdTimer?.start()
                                }
                            }
                            4 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.GONE
                                // From id 4 onward the timer fields do not follow the id: 4 uses
                                // fifthTimer, 5 sixthTimer, 6 seventhTimer and 7 fourthTimer.
                                if (fifthTimer == null) {
                                    fifthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float4))
                                    fifthTimer?.start()
                                } else {
                                    fifthTimer?.cancel()
                                    fifthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float4))
                                    fifthTimer?.start()
                                }
                            }
                            5 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.GONE
                                if (sixthTimer == null) {
                                    sixthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float5))
                                    sixthTimer?.start()
                                } else {
                                    sixthTimer?.cancel()
                                    sixthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float5))
                                    sixthTimer?.start()
                                }
                            }
                            6 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float6).visibility = View.GONE
                                if (seventhTimer == null) {
                                    seventhTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float6))
                                    seventhTimer?.start()
                                } else {
                                    seventhTimer?.cancel()
                                    seventhTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float6))
                                    seventhTimer?.start()
                                }
                            }
                            7 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float7).visibility = View.GONE
                                if (fourthTimer == null) {
                                    fourthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float7))
                                    fourthTimer?.start()
                                } else {
                                    fourthTimer?.cancel()
                                    fourthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float7))
                                    fourthTimer?.start()
                                }
                            }
                        }
                    }
                } else {
                    //所有引导点都显示
                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.VISIBLE
                    // Running dot timers are not cancelled here, so a timer that is still counting
                    // sets its dot back to GONE on its next tick.
                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float7).visibility = View.VISIBLE
                }
            }
        })
    }

    // Loads the skin home config for ZbIdReq("88") and lays it out. rule_menu entries 0 to 5 and
    // 12 to 14 fill fixed icons, with names only on 2 to 5, and entries 6 to 11 go to the grid.
    // rule_menu must hold at least 15 entries, or get throws. Called from onRefresh, on the 3008
    // event and after skin award results.
    fun loadSkinConfig() {
        val json: String = RetrofitManager.getInstance().getParams(ZbIdReq("88"))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign: String = MD5Coder.encode(json + json.length)
        val mServer = RetrofitManager.getInstance().getmRetrofit().create(
            CategoryService::class.java
        )
        mServer.getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {

                    var data = t.data.getBusData()
                    // rule_step is kept in floatX and saved under "skin_current_step"; task_step
                    // goes to floatY, where jumpTo(54) reads it.
                    floatX = t.data.getBusData().getRule_step()
                    SPUtils.getInstance().put("skin_current_step",floatX)
                    floatY = t.data.getBusData().getTask_step()
                    floatX
                    floatX
                    floatX
                    // Each icon loads its entry's img appended to a fixed base address through
                    // GlideEngine.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(0).img,requireView().findViewById<ImageView>(R.id.iv0))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(1).img,requireView().findViewById<ImageView>(R.id.iv1))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(2).img,requireView().findViewById<ImageView>(R.id.iv2))
                    requireView().findViewById<TextView>(R.id.tv2).text = data.getRule_menu().get(2).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(3).img,requireView().findViewById<ImageView>(R.id.iv3))
                    requireView().findViewById<TextView>(R.id.tv3).text = data.getRule_menu().get(3).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(4).img,requireView().findViewById<ImageView>(R.id.iv4))
                    requireView().findViewById<TextView>(R.id.tv4).text = data.getRule_menu().get(4).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(5).img,requireView().findViewById<ImageView>(R.id.iv5))
                    requireView().findViewById<TextView>(R.id.tv5).text = data.getRule_menu().get(5).name

                    // Entries 12 to 14 fill the lower icons; indexes 6 to 11 are left for the grid
                    // below.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(12).img,requireView().findViewById<ImageView>(R.id.iv12))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(13).img,requireView().findViewById<ImageView>(R.id.iv13))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/" + data.getRule_menu().get(14).img,requireView().findViewById<ImageView>(R.id.iv14))

                    // Each icon's listener captures this response's data, so a tap uses the
                    // jump_id from the latest config that set the listener.
                    requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(0).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(1).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(2).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(3).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(4).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(5).jump_id)
                        }
                    })

                    requireView().findViewById<ImageView>(R.id.iv12).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(12).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv13).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(13).jump_id)
                        }
                    })
                    requireView().findViewById<ImageView>(R.id.iv14).setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(view: View?) {
                            jumpTo(data.getRule_menu().get(14).jump_id)
                        }
                    })

                    // Steps 1, 2 and 3 all put entries 6 to 11 into the grid in that order. Any
                    // other rule_step leaves the grid with its previous list.
                    if (data.getRule_step() == 1) {
                        var skinConfigData = java.util.ArrayList<SkinConfigData.Rule_menu>()
                        skinConfigData.add(data.getRule_menu().get(6))
                        skinConfigData.add(data.getRule_menu().get(7))
                        skinConfigData.add(data.getRule_menu().get(8))
                        skinConfigData.add(data.getRule_menu().get(9))
                        skinConfigData.add(data.getRule_menu().get(10))
                        skinConfigData.add(data.getRule_menu().get(11))
                        adapter.setList(skinConfigData)
                    } else if (data.getRule_step() == 2) {
                        var skinConfigData = java.util.ArrayList<SkinConfigData.Rule_menu>()
                        skinConfigData.add(data.getRule_menu().get(6))
                        skinConfigData.add(data.getRule_menu().get(7))
                        skinConfigData.add(data.getRule_menu().get(8))
                        skinConfigData.add(data.getRule_menu().get(9))
                        skinConfigData.add(data.getRule_menu().get(10))
                        skinConfigData.add(data.getRule_menu().get(11))
                        adapter.setList(skinConfigData)
                    } else if (data.getRule_step() == 3) {
                        var skinConfigData = java.util.ArrayList<SkinConfigData.Rule_menu>()
                        skinConfigData.add(data.getRule_menu().get(6))
                        skinConfigData.add(data.getRule_menu().get(7))
                        skinConfigData.add(data.getRule_menu().get(8))
                        skinConfigData.add(data.getRule_menu().get(9))
                        skinConfigData.add(data.getRule_menu().get(10))
                        skinConfigData.add(data.getRule_menu().get(11))
                        adapter.setList(skinConfigData)
                    }
                }
            })
    }

    // Leaving the page removes the luck-bag float and hides the publish float. onRefresh shows the
    // publish float again and calls requestLuckBagHomeData, which may add the luck bag back.
    override fun onInvisible() {
        super.onInvisible()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(View.GONE)

    }


    // Every video click callback in showRewardVideo calls this with true; showRewardVideo itself
    // resets adInProgress to false directly.
    fun setSkinMode(skinMode: Boolean) {
        adInProgress = skinMode
    }

    // The publish float is added only when "is_skin" is true and
    // "key_config_navigation_mine_publish" equals 1. Its click listener receives this fragment.
    override fun initData() {
        val where = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val is_skin: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (is_skin && where != null && where == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), PublishFloatClickListener(this))
        }
    }

    // Dots 1 to 7 each pass their own number to requestBubbleConfig, and that number becomes the
    // award position.
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_go_withdraw).setOnClickListener(
            WithdrawClickListener
        )
        requireView().findViewById<TextView>(R.id.tv_exchange_coins).setOnClickListener(
            IncomeDetailClickListener
        )
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(1)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(2)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(3)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(4)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(5)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(6)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_float7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requestBubbleConfig(7)
            }
        })
        // The voice icon plays a reward ad. On verification a token request is handled by
        // WelfareAwardObserver, and earned coins open the coin dialog with the amount as text.
        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                VoiceRewardManager.loadRewardAd(0,object : VoiceRewardManager.RewardListener{
                    override fun onRewardVerified() {
                        val json: String = RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                        val sign: String = MD5Coder.encode(json + json.length)
                        val mServer = RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        )
                        // The token response goes to WelfareAwardObserver, which is built anew for
                        // each verified reward.
                        mServer.getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WelfareAwardObserver())
                    }

                    override fun onCoinsEarned(coin: Int) {
                        // The coin amount is passed to the dialog as text, so 50 becomes "50".
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    loadFloatNativeAd(
                                        fl_layout,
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
        })
    }

    // The labels are put together from ReplaceLetterUtils pieces rather than fixed strings.
    override fun initView() {
        val tvGoWithDraw = requireView().findViewById<TextView>(R.id.tv_go_withdraw)
        tvGoWithDraw.text = "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")

        val tvJB = requireView().findViewById<TextView>(R.id.tv_jb)
        tvJB.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")

        val tvYuE = requireView().findViewById<TextView>(R.id.tv_yue)
        tvYuE.text = ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")

        // Three columns with 11 dp spacing. The adapter is set once here, and loadSkinConfig
        // refills it.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .layoutManager = GridLayoutManager(requireContext(), 3)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(11F)))

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // A tap on grid item n jumps with adapter.data[n].jump_id, the entry the last
        // loadSkinConfig placed there.
        adapter.setOnItemClickListener { _, _, position ->
            jumpTo(this.adapter.data[position].jump_id)
        }


        // The header background is a fixed image loaded through GlideEngine.
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://cdn.example/files/platform/sybjt/sy2.png",
            requireView().findViewById(R.id.iv_bg1)
        )


        // Only the luck-bag data is requested here; the skin and bubble configs are loaded in
        // onRefresh.
        requestLuckBagHomeData()



    }

    // Resets the scroll, reloads both configs, the user info and the luck-bag data, shows the
    // publish float, and restarts the float animation on each frame that exists.
    override fun onRefresh(isRefresh: Boolean?) {
        super.onRefresh(isRefresh)
        // Scrolling to 0, 0 returns the page to its top before the new data arrives.
        requireView().findViewById<NestedScrollView>(R.id.scroll).scrollTo(0, 0)
        loadSkinConfig()
        loadBubbleConfig()
        // loadUserBaseInfo updates the LiveData that observeData watches, which fills in the
        // balance and coin texts.
        viewModel.loadUserBaseInfo()
        requestLuckBagHomeData()
        // 0 is the value of View.VISIBLE, so this undoes the GONE set in onInvisible.
        PublishTask2FloatWnd.setVisible(0)
        // Every frame found here gets the same shared animation from startFloatAnimation.
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float1
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float2) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float2
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float3) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float3
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float4) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float4
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float5) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float5
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float6) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float6
            )
        )
        if (requireView().findViewById<FrameLayout>(R.id.fl_float7) != null) startFloatAnimation(
            requireView().findViewById<FrameLayout>(
                R.id.fl_float7
            )
        )
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // A null factory throws through !!.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId2(): Int {
        return 0
    }

    // Tears down what this page started outside its view: both floats, the Cpa floating window,
    // the ad overlay, the countdown and the seven dot timers.
    override fun onDestroy() {
        super.onDestroy()

        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()

        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }

        if (floatingWindow != null) {
            floatingWindow?.detach()
        }
        // Disposing the countdown stops its one-second ticks from writing to the detached overlay.
        requestDisposable?.dispose()
        // Cancelling skips onFinish, so no dot timer touches its view after this.
        firstTimer?.cancel()
        secondTimer?.cancel()
        thirdTimer?.cancel()
        fourthTimer?.cancel()
        fifthTimer?.cancel()
        sixthTimer?.cancel()
        seventhTimer?.cancel()
    }

    // Handled on the main thread. Code 3008 reloads the skin and bubble configs, and every other
    // code is ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        when (event.code) {
            3008 -> {
                loadSkinConfig()
                loadBubbleConfig()
            }

        }
    }

    // The balance goes through ArithUtils.formatTwo into tv_account, and coin_balance is shown as
    // it is.
    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel?.apply {
            // Observed with this fragment as the lifecycle owner, so updates arrive only while the
            // fragment is active.
            this.userBaseInfo?.observe(this@SkinHomePage2FragmentNew,
                androidx.lifecycle.Observer<UserBaseInfoRsp.BusData> { busData ->
                    requireView().findViewById<TextView>(R.id.tv_account).text =
                        ArithUtils.formatTwo(busData.balance)
                    requireView().findViewById<TextView>(R.id.tv_coins).text =
                        busData.coin_balance
                })
            this.login?.observe(this@SkinHomePage2FragmentNew, androidx.lifecycle.Observer { })
        }
    }

    // Dispatches a menu jump_id from the icons or the grid. 39, 47, 58, 54 and 59 are handled
    // here, and every other id goes to ContactServiceManager.jump unchanged.
    fun jumpTo(jump_id: Int) {
        when (jump_id) {
            39 -> {
                requestSkinAward("ad", 10)
            }

            47 -> {
                requestCategory()
            }

            // 58 plays the voice reward ad. A verified reward only fetches a token, whose observer
            // callbacks are all empty, and earned coins open the coin dialog.
            58 -> {
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onRewardVerified() {
                            // Request a token, signed with the MD5 of the params followed by their length
                            val content = RetrofitManager.getInstance().getParams(null)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                content
                            )
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .getToken(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : io.reactivex.Observer<Any?> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: Any) {
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    override fun onComplete() {
                                    }
                                })
                        }

                        override fun onCoinsEarned(amount: Int) {
                            AccountDialog3_2.show(
                                requireContext(),
                                1,
                                amount.toString(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        adVideoContainerGdt: FrameLayout,
                                        container: FrameLayout,
                                        adVideoContainerCsj: FrameLayout,
                                        tTContainer: FrameLayout
                                    ) {
                                        loadFloatNativeAd(
                                            adVideoContainerGdt,
                                            container,
                                            adVideoContainerCsj,
                                            tTContainer
                                        )
                                    }

                                    override fun complete() {

                                    }

                                })

                        }

                    })
            }

            54 -> {
                // For 54 the path follows floatY, the task_step of the last skin config. Each path
                // first asks for both permissions and goes on only when all are granted, and a
                // floatY other than 0, 1 or 2 does nothing.
                when (floatY) {
                    0 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    // A null result counts as denied.
                                    if (t ?: false) {
                                        requestVirtualTask("reward", 54)
                                    }
                                }
                            })
                    }

                    1 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    if (t ?: false) {
                                        // The Moku SDK is started with the user id, the app id and
                                        // secret from ConfigManager, the OAID and the device id,
                                        // and the task list is requested afterwards.
                                        val mokuOptions = MokuOptions()
                                        mokuOptions.putString(
                                            "userId",
                                            TokenManager.getUseID().toString()
                                        )
                                        mokuOptions.putString(
                                            "appId",
                                            ConfigManager.getMogu_appid()
                                        )
                                        mokuOptions.putString(
                                            "appSecret",
                                            ConfigManager.getMogu_key()
                                        )
                                        mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                        mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                        mokuOptions.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), mokuOptions)
                                        requestTaskList()
                                    }
                                }
                            })
                    }

                    2 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    if (t ?: false) {
                                        reportUserInfo()
                                    }
                                }
                            })
                    }
                }

            }

            59 -> {
                requestCanAward("ad", 8)
            }

            else -> {
                ContactServiceManager.jump(jump_id)
            }
        }
    }

}
