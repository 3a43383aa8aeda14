/*
 * Drives a skin-themed home page. It fetches a skin config that fills a six-entry rule menu and a
 * sign-in card, and a bubble config that sets a withdrawal button and hides floating icons on
 * countdown timers. Tapping a floating icon fetches the bubble config again and branches on its
 * rewardType into one of four paths: a reward video played through FloatingWindow4, a direct award
 * claim, navigation to another page, or a red-packet flow. The red-packet flow loads up to four ad
 * sources, ordered by their saved show times, and attaches a floating window with a one-second
 * progress timer; the award is claimed only after every shown ad has closed with enough clicks.
 * The ad callbacks share adShowCount, clickCount, clickLimit, bubbleShown and floatingWindow, and
 * every request built here sends the JSON from getParams signed with the MD5 of that JSON plus its
 * length. Visibility changes reload both configs and the luck bag, while onInvisible and onDestroy
 * take down the floating windows and timers.
 */
package com.zaltavia.module_mine.fragment

import android.Manifest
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit
import android.app.Activity
import android.content.Context
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.api.CommonService as CategoryService
import org.greenrobot.eventbus.EventBus
import android.view.LayoutInflater
import app.core.ad.display.AdDisplayHelper
import app.core.ad.reward.FloatingWindow4
import ad.duoyou.AdConfig
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import app.core.ad.util.AdManagerHolder
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import android.text.TextUtils
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.Utils
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk
import welfare.ad.dialog.SkinCpaManager
import android.view.Gravity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import welfare.ad.dialog.JzjtDialogHelper
import android.graphics.Color
import android.widget.LinearLayout
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import kotlin.jvm.JvmStatic
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import io.reactivex.functions.Consumer
import ad.duoyou.ContactServiceManager as JumpDispatcher
import ad.duoyou.VoiceRewardManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * The view inflated from float_ttz_layout in startRedPacketFlow and attached to
     * floatingWindow. startProgressTimer looks up its progress frame, bar, note icon and tip here,
     * so before the first flow every lookup yields null.
     */
    private var floatVideoView: View? = null
    /**
     * Seconds counted by startProgressTimer. Each start resets it to 0, and the tick where it
     * equals loadedAdCount ends the countdown.
     */
    private var progress = 0
    /**
     * Set from getDuration_per() when the rewardType 4 branch of loadBubbleConfig(position) gets
     * its response. startProgressTimer uses it both as the progress bar maximum and as the tick
     * count that finishes the timer.
     */
    private var loadedAdCount = 0
    /**
     * Set from getComplete_count() in the same response as loadedAdCount. It is the click total
     * the ad close handlers require before claiming. A value of 0 lets the claim go through with
     * no clicks.
     */
    private var clickLimit = 0
    /**
     * Counts ads shown in one red-packet flow. The Baidu listener adds one on load, GDT on
     * receive, and CSJ and KS on show; every close takes one away. Only the close that brings it
     * back to 0 decides the award, so the last ad to close decides for all of them.
     */
    private var adShowCount = 0
    /**
     * Clicks summed across every ad source in the current flow. startRedPacketFlow resets it to 0,
     * and the close handlers compare it with clickLimit.
     */
    private var clickCount = 0
    /**
     * Overlay view and the content container it was added to for a cached reward video. Both are
     * plain fields, so a later show overwrites them, and each close or click removes whatever pair
     * is stored at that moment.
     */
    private var bannerView: View? = null
    private var container: ViewGroup? = null
    /**
     * One countdown per floating icon, icons 1 to 5 in order, with icon 6 on secondaryTimer below.
     * loadBubbleConfig() cancels and replaces these, and onDestroy cancels all six.
     */
    private var firstTimer: ViewVisibilityTimer? = null
    private var secondTimer: ViewVisibilityTimer? = null
    private var thirdTimer: ViewVisibilityTimer? = null
    private var fourthTimer: ViewVisibilityTimer? = null
    private var fifthTimer: ViewVisibilityTimer? = null
    private var secondaryTimer: ViewVisibilityTimer? = null
    /**
     * Built once by startFloatAnimation and shared by all six float frames, so the frames move in
     * step.
     */
    var animation: TranslateAnimation? = null
    private var hideBubbleIcon = false

    /**
     * Written by setRuleStep from the skin config's rule_step. loadSkinData then saves it as
     * skin_current_step.
     */
    var durationPer = 0
    private var AdCompletionCount = 0
    /**
     * Step between the staggered ad loads in startRedPacketFlow. The second, third and fourth
     * sources are posted at one, two and three times this value.
     */
    private var delayMillis: Long = 800
    /**
     * The floating window of the current red-packet flow. The ad click and close handlers detach
     * it once enough clicks are made or the last ad closes. startRedPacketFlow detaches the old
     * one before creating a new one, and onDestroy detaches it too.
     */
    private var floatingWindow: FloatingWindow1? = null
    private var isClickedAwardBubble = false

    // 模拟读秒红包进度
    private var disposable: Disposable? = null
    /**
     * Requested before each of the three completeCount branches of jump 54 in onJump. Each branch
     * goes on only when the request reports a grant.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    /**
     * With loadedAdCount 5, for example, ticks 1 to 4 show the waiting text and tick 5 marks
     * bubbleShown through setSignedIn, swaps the bar for the note icon, changes the tip and
     * disposes timerDisposable. With loadedAdCount 0 or below, the equality is never met, because
     * the first tick already makes progress 1, so ticking continues until the subscription is
     * disposed elsewhere.
     */
    private fun startProgressTimer(): Disposable {
        progress = 0
        val fl_progress: FrameLayout? = floatVideoView?.findViewById(R.id.fl_progress)
        val progressBar: CircleProgressBar? = floatVideoView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = floatVideoView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = floatVideoView?.findViewById(R.id.tv_tips)
        // The bar's maximum equals the tick count that ends the timer, so the bar is full exactly
        // when the tip switches.
        progressBar?.setMax(loadedAdCount)
        // Ticks are produced on the io scheduler but delivered on the main thread, so doOnNext may
        // change views. startRedPacketFlow stores the returned Disposable in timerDisposable,
        // which is how the final tick stops its own subscription.
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong ->

                    progress++
                    if (progress == loadedAdCount) {
                        // Until this runs, bubbleShown stays false, and an ad closing at zero
                        // count shows the follow-the-prompts tip instead of claiming.
                        setSignedIn(true)
                        progressBar?.setProgress(progress)
                        fl_progress?.setVisibility(View.GONE)
                        iv_notes?.setVisibility(View.VISIBLE)
                        tv_tips?.setText("点击广告\n再返回领奖")
                        // The !! throws if float_ttz_layout has no tv_tips. The pulse keeps
                        // running on the tip after the timer has stopped.
                        startTextPulse(tv_tips!!)
                        // Disposing from inside the tick means no further tick runs, so the
                        // completed state is not overwritten by the else branch.
                        timerDisposable?.dispose()
                    } else {
                        // Every tick before the last one re-shows the progress frame and keeps the
                        // waiting text in place.
                        fl_progress?.setVisibility(View.VISIBLE)
                        iv_notes?.setVisibility(View.GONE)
                        progressBar?.setProgress(progress)
                        tv_tips?.setText("等待计时完成")
                    }
                    Log.e("XXXXXX", aLong.toString() + "")
                }
                .doOnComplete { }
                .doOnError { }
                .subscribe()
    }


    /**
     * Claims the red-packet award once the ad close handlers decide the click condition is met. It
     * reports the action, posts a fixed completion request, and branches on coin_status: -3 and -1
     * show a toast, -2 and 0 open the coin dialog, and any other status does nothing. Unlike
     * completeBubbleAward7, it neither refreshes the bubble icons nor acts when the dialog
     * completes.
     */
    private fun claimBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        // completeBubbleAward7 builds BubbleCompleteReq in the order position, rewardType, ad_id,
        // is_all, so this sends position 0, rewardType 4, ad id "1" and is_all 0. Type 4 is the
        // rewardType whose branch starts the red-packet flow.
        val map = BubbleCompleteReq(0, 4, "1", 0)
        val json = RetrofitManager.getInstance().getParams(map)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the same JSON that fills the body, with its length appended,
        // so body and signature must be built from one string.
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .completeBubbleAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                        when (t.data.busData.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -2, 0 -> {
                                // The dialog shows on ActivityManager's current activity. Its
                                // showNativeExpress hook hands the dialog's four frames to
                                // loadNativeExpressAds, and its complete callback is left empty.
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), 1, t.data.busData.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun complete() {
                                            }

                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                        })
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            else -> {
                            }
                        }

                    }
                })
    }

    /**
     * Reads the stored short_video_interaction config, finds style "41" and in it the ad with id
     * "6", and loads that ad through loadInterstitialAd. With no stored config, a config without
     * style 41, or a style 41 without an ad list of its own, nothing loads. Each call parses the
     * stored string again, so a changed config applies on the next call.
     */
    private fun loadAdStyle6() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        // A missing or empty stored value skips parsing, leaving bean null, and the let blocks
        // below do nothing.
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    // When several styles carry id 41, the last one in the list wins. ads!! throws
                    // if that style has no ad list.
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                // The last ad with id "6" supplies both remark and code, and either being null
                // throws at !!. An ad list with no id 6 leaves remarks empty and code at its
                // initial value.
                if (ads.ad_id == "6") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            // A non-empty remark list replaces the single code. Every remark gets its own load,
            // all posted with the same 200 ms delay, so three remarks start three loads together,
            // and each may add one to adShowCount.
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        // requireActivity() runs when the delayed block fires and throws if the
                        // fragment is no longer attached by then.
                        loadInterstitialAd(requireActivity(), remark)
                    }
                } else {
                // Without remarks, the single code loads at once, with no 200 ms delay.
                loadInterstitialAd(requireActivity(), code)
            }
        }
    }

    /**
     * Same lookup as loadAdStyle6, but for ad id "1" in style 41, and every code goes to
     * loadFullScreenVideoAd. startRedPacketFlow treats this as source 1.
     */
    private fun loadAdStyle1() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "1") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        loadFullScreenVideoAd(requireActivity(), remark)
                    }
                } else {
                loadFullScreenVideoAd(requireActivity(), code)
            }
        }
    }

    /**
     * Same lookup as loadAdStyle6, but for ad id "2" in style 41, and every code goes to
     * loadInterstitialAd2. startRedPacketFlow treats this as source 2.
     */
    private fun loadAdStyle2() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction",
                "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "2") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        loadInterstitialAd2(requireActivity(), remark)
                    }
                } else {
                loadInterstitialAd2(requireActivity(), code)
            }
        }
    }

    /**
     * Same lookup as loadAdStyle6, but for ad id "5" in style 41, and every code goes to
     * loadRewardInterstitial, which returns without loading when a code does not parse as a
     * number. startRedPacketFlow treats this as source 3.
     */
    private fun loadAdStyle5() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "5") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        loadRewardInterstitial(requireActivity(), remark)
                    }
                } else {
                loadRewardInterstitial(requireActivity(), code)
            }
        }
    }


    //倒计时  显示
    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
            CountDownTimer(millisInFuture, countDownInterval) {
        var view: View
        /**
         * cancel() stops this from running, which loadBubbleConfig() relies on when it restarts an
         * icon's countdown.
         */
        override fun onFinish() {
            view.setVisibility(View.VISIBLE)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Every tick hides the view again, so an icon made visible elsewhere during the
            // countdown disappears on the next tick.
            view.setVisibility(View.GONE)
        }

        init {
            this.view = view
        }
    }

    /**
     * Creates the fragment with no arguments, so every field starts at its declared default.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage10Fragment {
            val fragment = SkinHomePage10Fragment()
            return fragment
        }
    }

    /**
     * 请求福袋首页数据
     */
    private fun requestLuckBagHome(){
        // Posts empty params signed the usual way. The luck bag float is added only if the
        // fragment is still visible when the reply arrives and key_open_fudai is stored as true.
        val Params = RetrofitManager.getInstance().getParams(null)
        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
        val sign = MD5Coder.encode(Params + Params.length)
        val oberver = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        oberver.getLuckBagHomeData(sign,liveBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(o: RespDTO<BusDataDTO<LuckBagData>>) {
                    // Drops the reply when the page was hidden while the request was in flight, so
                    // no float is added over another page.
                    if (!isFragmentVisible) return
                    val isFudai = SPUtils.getInstance().get("key_open_fudai",false)
                    if (isFudai) {
                        // The response's complete_all value goes to the window. onInvisible
                        // destroys the window, and the next visibility change requests and adds it
                        // again.
                        LuckBag1FloatWnd.addToWindow(requireContext(), o.data.busData.getComplete_all())
                    }
                }
            })
    }

    /**
     * Claims a skin award for AdUrl and loc_id after fetching a fresh token. With isReward true it
     * fetches the token, derives a hashed token from it, posts SkinCanAwardReq to skinGetAward and
     * acts on coin_status. Status -3 and -1 toast and reload the skin data at once; -2 and 0 open
     * the coin dialog and reload only when it completes; other statuses do nothing.
     */
    fun receiveAward(isReward: Boolean,AdUrl:String,loc_id:Int){
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            val oberver = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            oberver.getToken(sign,liveBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(o: RespDTO<SkinTokenData>) {
                        // The token is derived in two rounds: the SHA-256 string of the server
                        // token, characters 10 to 39 of it, then SHA-256 again and characters 10
                        // to 49. The hash strings must be at least 40 and 50 characters long or
                        // substring throws. signIn derives its token the same way, so the two must
                        // change together.
                        val sha256StrJava = MD5Coder.getSHA256StrJava(o.data.getBusData().getToken())
                        val sha256 = sha256StrJava.substring(10, 40)
                        val sha256StrJava2 = MD5Coder.getSHA256StrJava(sha256)
                        val token = sha256StrJava2.substring(10, 50)
                        // The derived token travels inside the body next to AdUrl and loc_id, and
                        // that body is then signed like every other request.
                        val Params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(AdUrl, loc_id, token))
                        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
                        val sign = MD5Coder.encode(Params + Params.length)
                        val oberver = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        oberver.skinGetAward(sign,liveBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(o2: RespDTO<SkinAwardData>) {
                                    when (o2.data.getBusData().getCoin_status()) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinData()
                                        }
                                        -2,0->{
                                            AccountDialog3_2.show(requireContext(),1,o2.data.getBusData().getCoin(),object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun complete(){
                                                    loadSkinData()
                                                }
                                                override fun showNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
                                                    loadNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                }
                                            })
                                        }
                                        -1->{//未配置
                                            ToastUtil.showToast("未配置")
                                            loadSkinData()
                                        }
                                    }
                                }
                            })
                    }
                })
        }else{
            // With isReward false no request is made at all; only the failure toast is shown.
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"领取失败，请重新领取")
        }
    }

    /**
     * Signs in by fetching a token, deriving the hashed token exactly as receiveAward does, and
     * posting it with id "1" to skinSignGet. Every handled status ends in EventMessage 3008, which
     * onEvent handles by reloading the skin data and bubble config. For -3 and -1 that happens at
     * once; for -2 and 0 it waits until the coin dialog completes. Other statuses post nothing, so
     * the card is not refreshed.
     */
    private fun signIn(context: Context){
        val Params = RetrofitManager.getInstance().getParams(null)
        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
        val sign = MD5Coder.encode(Params + Params.length)
        val oberver = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        oberver.getToken(sign,liveBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(o: RespDTO<SkinTokenData>) {
                    val sha256StrJava = MD5Coder.getSHA256StrJava(o.data.getBusData().getToken())
                    val sha256 = sha256StrJava.substring(10, 40)
                    val sha256StrJava2 = MD5Coder.getSHA256StrJava(sha256)
                    val token = sha256StrJava2.substring(10, 50)
                    // The id "1" is also the one loadSkinData sends to skinSignCanGet, so the sign
                    // card it draws reflects this sign-in after the reload.
                    val Params = RetrofitManager.getInstance().getParams(ZbIdReq("1", token))
                    val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
                    val sign = MD5Coder.encode(Params + Params.length)
                    val oberver = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    oberver.skinSignGet(sign,liveBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(o: RespDTO<SkinSignData>) {
                                when (o.data.getBusData().getCoin_status()) {
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any>(3008))
                                    }
                                    -2, 0 -> {
                                        // The dialog uses the context passed to signIn, which the
                                        // tv_go_sign listener takes from requireContext() at click
                                        // time.
                                        AccountDialog3_2.show(context, 1,o.data.getBusData().getCoin(),object :AccountDialog3_2.AccountDialog3_2Listener{
                                            override fun complete(){
                                                EventBus.getDefault().post(EventMessage<Any>(3008))
                                            }
                                            override fun showNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
                                                loadNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                            }
                                        })
                                    }
                                    -1 -> {//未配置
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3008))
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * 请求分类数据
     */
    private fun requestCategoryData() {
        // Requests page 1 of category type 2. The reply goes to RecipeCallback, and jump 47 in
        // onJump triggers this request.
        val params = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        // CategoryService is an import alias of CommonService, so this is the same service
        // interface as the other calls.
        val services = RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        services.getCategoryList(sign,liveBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeCallback())
    }

    private var counter: Int = 0

    /**
     * Loads an ExpressInterstitialAd for code and shows it as soon as it loads. Loading records
     * key_ttz_bd_time, which startRedPacketFlow reads as source 4 when ordering sources. Clicks
     * add to the shared clickCount, and each close takes one from adShowCount, with the award
     * decided only at zero.
     */
    private fun loadInterstitialAd(activity: Activity,code:String) {
        val interstitialAd = ExpressInterstitialAd(activity, code)
        interstitialAd.setLoadListener(object:ExpressInterstitialListener{
            override fun onLpClosed() {
            }

            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                // This listener counts at load, while the CSJ and KS listeners count at show and
                // GDT at receive.
                adShowCount++
                interstitialAd.show(activity)
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {

            }

            override fun onAdClick() {
                clickCount++
                Log.e("XXXXXXXXXX",clickCount.toString())
                Log.e("XXXXXXXXXX",clickLimit.toString())
                // Once clicks reach clickLimit the float is detached at once, before any close.
                // With clickLimit 0 the first click already detaches it.
                if(clickCount>=clickLimit){
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                // Any click at all detaches the float when an ad closes, even when the click total
                // is still below the limit.
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                // The decrement comes before the zero check. With two ads shown, the first close
                // leaves 1 and returns; the second leaves 0 and reaches the decision.
                adShowCount--
                if(adShowCount == 0){
                    floatingWindow?.detach()
                    // The checks run in this order. If bubbleShown is false, the timer has not
                    // finished and the follow-the-prompts tip appears. If clickLimit is 0, the
                    // award is claimed with no clicks. If there are no clicks, the no-click tip
                    // appears. If there are fewer clicks than clickLimit, the not-enough tip
                    // appears. Otherwise claimBubbleAward runs. For example, clickLimit 2 with
                    // clickCount 1 gives the not-enough tip, and clickCount 2 claims.
                    if (bubbleShown){
                        if (clickLimit == 0){
                            claimBubbleAward()
                        }else{
                            if(clickCount == 0) {
                                // These tips use tv_tips in the fragment's own layout through
                                // requireView(), not the float's tv_tips, and each tip hides again
                                // after 3000 ms. requireView() throws if the fragment's view was
                                // destroyed before the ad closed.
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L){
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else if(clickCount < clickLimit) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L){
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                claimBubbleAward()
                            }
                        }
                    }else{
                        // Reached when every ad closed before startProgressTimer finished. No
                        // claim is sent, and a new flow must start to try again.
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000L){
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            // Failures only log, and message!! throws on a null message. A failed ad is never
            // counted, so adShowCount reflects only the sources that loaded.
            override fun onNoAd(code: Int, message: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",message!!)
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onAdFailed(code: Int, message: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",message!!)
            }
        })
        interstitialAd.load()
    }

    /**
     * Set true by setFloatShown when a reward video is clicked, and cleared at the start of every
     * showRewardVideo. For cached plays it chooses whether is_all is sent as 1 or 0.
     */
    private var awardEnabled = false

    /**
     * A nested class rather than an inner one, so it holds no reference to the fragment. Its
     * callbacks are empty, and the per-network work happens in the RewardVideoListener.
     */
    private class AdShowListener: FloatingWindow4.ShowListener {
        override fun onBaiduShow() {

        }

        override fun onCsjShow() {

        }

        override fun onGdtShow() {

        }

        override fun onKsShow() {

        }

        override fun onSigmobShow() {

        }
    }

    /**
     * Empty reward callbacks passed to AdDisplayHelper by initAdSdk, so the outcome of that
     * display is not acted on here.
     */
    private class AdStateListener: AdDisplayHelper.StateListener {
        override fun onRewardSuccess(extra: String?, msg: String?) {

        }

        override fun onRewardFailed(extra: String?, msg: String?) {

        }
    }

    // Plays a reward video; when it closes after a reward, reports it and claims the award.
    private fun showRewardVideo(context: Context?, cache: Boolean, position:Int,bonus:Int) {
        // Cleared before every playback so state from an earlier video does not carry over.
        awardEnabled = false
        // The dialog stays up until a show callback, a close, onFail, or one of the CSJ reward and
        // completion callbacks cancels it.
        LoadingDialog.show(context)
        // Captured by the listener below. Only the reward callbacks set it, and a close reports
        // and claims only when it is true, so closing early claims nothing.
        var videoFinish = false
        // The context must be an Activity. A null or non-Activity context fails at this cast
        // before any ad loads.
        val floatingWindow4 = FloatingWindow4(context as Activity)
        floatingWindow4.setShowListener(AdShowListener())
        floatingWindow4.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onKsShow() {
                LoadingDialog.cancel()
                // The tip overlay is added only for cached plays. It goes on the content view of
                // the topmost activity, which need not be this fragment's host.
                if (cache) {
                    // The top activity is read at show time, so the overlay goes on whichever
                    // activity is in front when the video starts. The container and bannerView
                    // fields keep it for the close and click handlers.
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    container = id
                    // Inflated with a null root, so the layout's own root parameters are dropped,
                    // and addView gives it the container's default layout parameters.
                    bannerView = (LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = bannerView?.findViewById<TextView>(R.id.tv_tips)
                    // Throws if float_video_layout has no tv_tips view.
                    startTextPulse(viewById!!)
                    container?.addView(bannerView)
                }
            }

            // The KS, Baidu and GDT reward callbacks only ever set videoFinish to true, so once
            // rewarded, a play stays rewarded until close.
            override fun onKsReward() {
                videoFinish = true
            }

            override fun onKsVideoComplete() {

            }

            // The overlay is removed on every close, rewarded or not, before the reward check.
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bannerView)
                if (videoFinish) {
                    // Each network reports and claims with its own code: 5 here, 3 for Sigmob, 6
                    // for Baidu, 1 for CSJ and 2 for GDT.
                    ReportManager.reportAdComplete("5", 1)
                    if (cache) {
                        // The third argument is 1 only when cache is true and awardEnabled
                        // holds at close time. Every other path passes 0. The first argument
                        // matches the code sent to reportAdComplete just above.
                        if(awardEnabled){
                            completeBubbleAward7("5",position,  1,bonus)
                        }else{
                            completeBubbleAward7("5",position, 0,bonus)
                        }
                    } else {
                        completeBubbleAward7("5",position,  0,bonus)
                    }
                }
            }

            // A click also marks the float as shown and drops the overlay, so the later close
            // removes a view that is no longer attached.
            override fun onKsVideoClick() {
                setFloatShown(true)
                container?.removeView(bannerView)
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    container = id
                    bannerView = (LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    startTextPulse(bannerView?.findViewById(R.id.tv_tips)!!)
                    container?.addView(bannerView)
                }
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // A null WindRewardInfo throws here. A non-reward callback sets this to false,
                // unlike the other networks, which only ever set true.
                videoFinish = windRewardInfo?.isReward!!
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(bannerView)
                if (videoFinish) {
                    // Same close path as KS, reporting and claiming with code 3, but videoFinish
                    // here reflects the last value Sigmob reported.
                    ReportManager.reportAdComplete("3", 1)
                    if (cache) {
                        if(awardEnabled){
                            completeBubbleAward7("3",position,  1,bonus)
                        }else{
                            completeBubbleAward7("3",position,  0,bonus)
                        }
                    } else {
                        completeBubbleAward7("3",position,  0,bonus)
                    }
                }
            }

            override fun onSigmobClick() {
                setFloatShown(true)
                container?.removeView(bannerView)
            }

            // On failure no overlay was added and videoFinish stays false, so only the dialog and
            // a toast are needed.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            // The Baidu show mirrors the KS show: it cancels the dialog and, for cached plays
            // only, adds a fresh overlay to the top activity.
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    container = id
                    bannerView = (LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = bannerView?.findViewById<TextView>(R.id.tv_tips)
                    startTextPulse(viewById!!)
                    container?.addView(bannerView)
                }
            }

            override fun onBaiduReward() {
                videoFinish = true
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduVideoClick() {
                setFloatShown(true)
                container?.removeView(bannerView)
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bannerView)
                if (videoFinish) {
                    ReportManager.reportAdComplete("6", 1)
                    if (cache) {
                        if(awardEnabled){
                            completeBubbleAward7("6",position,  1,bonus)
                        }else{
                            completeBubbleAward7("6",position,  0,bonus)
                        }
                    } else {
                        completeBubbleAward7("6",position,  0,bonus)
                    }
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    container = id
                    bannerView = (LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = bannerView?.findViewById<TextView>(R.id.tv_tips)
                    startTextPulse(viewById!!)
                    container?.addView(bannerView)
                }
            }

            override fun onCsjVideoClick() {
                setFloatShown(true)
                container?.removeView(bannerView)
            }

            // This network also dismisses the loading dialog on reward and on completion, in case
            // show did not fire first.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                videoFinish = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bannerView)
                if (videoFinish) {
                    ReportManager.reportAdComplete("1", 1)
                    if (cache) {
                        if(awardEnabled){
                            completeBubbleAward7("1",position,  1,bonus)
                        }else{
                            completeBubbleAward7("1",position,  0,bonus)
                        }
                    } else {
                        completeBubbleAward7("1",position,  0,bonus)
                    }
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // The GDT show follows the same pattern, and its click and close callbacks below also
            // match KS apart from code 2.
            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    container = id
                    bannerView = (LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = bannerView?.findViewById<TextView>(R.id.tv_tips)
                    startTextPulse(viewById!!)
                    container?.addView(bannerView)
                }
            }

            override fun onGdtVideoClick() {
                setFloatShown(true)
                container?.removeView(bannerView)
            }

            override fun onGdtReward() {
                videoFinish = true
            }

            override fun onGdtVideoComplete() {

            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bannerView)
                if (videoFinish) {
                    ReportManager.reportAdComplete("2", 1)
                    if (cache) {
                        if(awardEnabled){
                            completeBubbleAward7("2",position, 1,bonus)
                        }else{
                            completeBubbleAward7("2",position, 0,bonus)
                        }
                    } else {
                        completeBubbleAward7("2",position, 0,bonus)
                    }
                }
            }
        })
        // All listeners are attached before loading starts, so every callback goes through them.
        floatingWindow4.loadVideo()
    }

    private fun initAdSdk() {
        // Throws if the fragment is not attached, because requireContext() is used. Each call
        // builds a new AdDisplayHelper.
        AdDisplayHelper().show(requireContext(), AdConfig.AdConfigProvider.getConfig(), AdStateListener())
    }

    /**
     * 加载全屏视频广告
     */
    private fun loadFullScreenVideoAd(ac: Activity, code: String) {
        // Creates a TTAdNative from AdManagerHolder. When the holder yields null, nothing loads
        // and no callback runs, so this source adds nothing to adShowCount. One ad is requested
        // for code, and it is shown from the cached callback that carries the ad.
        val mTTAdNative = AdManagerHolder.get()?.createAdNative(ac)
        // 创建全屏广告请求参数AdSlot
        mTTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build(), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
            }

            // Neither the plain load callback nor the no-argument cached callback shows anything.
            // Only the cached callback below does.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}
            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                ad?.let {
                    // Shown with the GAME_GIFT_BONUS scene and no custom scene string. The
                    // interaction listener is attached within the same callback.
                    it.showFullScreenVideoAd(
                        ac,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null
                    )
                    it.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            // Saving key_ttz_csj_time at show makes startRedPacketFlow order this
                            // source, key 1, later than sources that were shown less recently.
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            adShowCount = adShowCount + 1
                        }

                        override fun onAdVideoBarClick() {
                            clickCount = clickCount + 1
                            Log.e("XXXXXXXXXX", "$clickCount")
                            Log.e("XXXXXXXXXX", "$clickLimit")
                            if (clickCount >= clickLimit) {
                                floatingWindow?.detach()
                            }
                        }

                        // Same close logic as loadInterstitialAd: detach on any click, decrement,
                        // and decide only at zero, with the same three tips and two claim paths.
                        override fun onAdClose() {
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                            }
                            adShowCount = adShowCount - 1
                            if (adShowCount == 0) {
                                floatingWindow?.detach()
                                if (bubbleShown) {
                                    if (clickLimit == 0) {
                                        claimBubbleAward()
                                    } else {
                                        if (clickCount == 0) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).text =
                                                "未点击弹窗，领奖失败"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.VISIBLE
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.GONE
                                            }
                                        } else if (clickCount < clickLimit) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).text =
                                                "点击弹窗广告次数不够"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.VISIBLE
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.GONE
                                            }
                                        } else {
                                            claimBubbleAward()
                                        }
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text =
                                        "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                            ReplaceLetterUtils.replaceText("jl_l")
                                        }！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                        View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.GONE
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

        })
    }

    /**
     * 加载插屏广告2
     */
    private fun loadInterstitialAd2(ac: Activity, code: String) {
        //插屏广告2
        var iad: UnifiedInterstitialAD? = null
        // iad is declared before it is built so the listener can call iad?.show() on it. The
        // listener's callbacks follow loadAD at the end of this method, after iad is assigned.
        iad = UnifiedInterstitialAD(
            ac,
            code,
            object : UnifiedInterstitialADListener {

                override fun onADReceive() {
                    // Recording key_ttz_gdt_time on receipt makes this source, key 2, load later
                    // in the next flow. It is counted and shown at once.
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    adShowCount = adShowCount + 1
                    iad?.show()
                }

                override fun onVideoCached() {
                }

                // A failed load only logs and adds nothing to adShowCount.
                override fun onNoAD(adError: AdError?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: ${adError?.errorCode}" + "error msg:${adError?.errorMsg}")

                }

                override fun onADOpened() {
                }

                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt", "expos")
                }

                // Clicks share clickCount with the other sources and detach the float once
                // clickLimit is reached.
                override fun onADClicked() {
                    clickCount = clickCount + 1
                    Log.e("XXXXXXXXXX", "$clickCount")
                    Log.e("XXXXXXXXXX", "$clickLimit")
                    if (clickCount >= clickLimit) {
                        floatingWindow?.detach()
                    }

                }

                override fun onADLeftApplication() {
                }

                // Same close logic as the other interstitial sources: detach on any click,
                // decrement, and decide only when adShowCount reaches 0.
                override fun onADClosed() {
                    if (clickCount > 0) {
                        floatingWindow?.detach()
                    }
                    adShowCount = adShowCount - 1
                    if (adShowCount == 0) {
                        floatingWindow?.detach()
                        if (bubbleShown) {
                            if (clickLimit == 0) {
                                claimBubbleAward()
                            } else {
                                if (clickCount == 0) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text =
                                        "未点击弹窗，领奖失败"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                        View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.GONE
                                    }
                                } else if (clickCount < clickLimit) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text =
                                        "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                        View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.GONE
                                    }
                                } else {
                                    claimBubbleAward()
                                }
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_tips).text =
                                "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                    ReplaceLetterUtils.replaceText("jl_l")
                                }！"
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000) {
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                    View.GONE
                            }
                        }
                    }
                }

                override fun onRenderSuccess() {
                }

                override fun onRenderFail() {
                }

            }
        )
        val builder = VideoOption.Builder()
        builder.build()
        val option = builder
            .setAutoPlayMuted(true) // 自动播放视频时生效，设置自动播放时是否静音
            .setAutoPlayPolicy(0)
            .build()
        // The video option is set before loadAD so it applies to this load, with autoplay muted.
        iad.setVideoOption(option)
        iad.loadAD()
    }

    private var timerDisposable: Disposable? = null

    private var currentIndex = 0


    /**
     * 加载插屏广告（快手渠道）
     */
    private fun loadRewardInterstitial(mActivity: Activity, code: String) {
        // A code that does not parse as a Long returns before anything loads. For example, "123"
        // requests ad slot 123, while a non-numeric code loads nothing and counts nothing.
        val scene = KsScene.Builder(code.toLongOrNull() ?: return) // 插屏代码位
            .adNum(1)
            .build()

        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onRequestResult(i: Int) {

            }

            // Only the first ad in the list is configured and shown, so the list must hold at
            // least one. A null list does nothing.
            override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
                if (adList != null) {
                    val playConfig = KsVideoPlayConfig.Builder().build()
                    // The listener is set before showInterstitialAd so that show, click and close
                    // reach the shared counters.
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            clickCount++
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", clickLimit.toString())
                            // - 当达到预设的点击数，则removeWindow悬浮窗。
                            if (clickCount >= clickLimit) {
                                floatingWindow?.detach()
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            // KS counts at show and records key_ttz_ks_time, key 3 in
                            // startRedPacketFlow's ordering.
                            ++adShowCount
                        }

                        override fun onPageDismiss() {

                        }

                        override fun onSkippedAd() {
                        }

                        // 视频播放完成
                        override fun onVideoPlayEnd() {
                        }

                        // 视频播放出错
                        override fun onVideoPlayError(code: Int, extra: Int) {
                        }

                        // 视频开始播放
                        override fun onVideoPlayStart() {
                        }

                        // 视频关闭
                        override fun onAdClosed() {
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                            }
                            --adShowCount
                            // 所有已展示的广告都关闭后，按点击情况判断是否领奖
                            if (adShowCount == 0) {
                                floatingWindow?.detach()
                                if (bubbleShown) {
                                    if (clickLimit == 0) {
                                        claimBubbleAward()
                                    } else if (clickCount == 0) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else if (clickCount < clickLimit) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else {
                                        claimBubbleAward()
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" +
                                            ReplaceLetterUtils.replaceText("jl_j") +
                                            ReplaceLetterUtils.replaceText("jl_l") + "！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }
                    })
                    // 展示广告
                    adList[0].showInterstitialAd(mActivity, playConfig)
                }
            }
        })
    }

    /**
     * 领取奖励请求
     */
    private fun requestSkinAward2(scene: String, finished_count: Int) {
        // Checks whether a skin award can be taken for scene and finished_count. The reply,
        // together with this fragment, the scene and the count, goes to CanAwardObserver. Jump 39
        // calls it with "ad" and 10.
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(scene, finished_count))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(
                this,
                scene,
                finished_count))
    }


    /**
     * 图片缩放效果
     */
    private fun startImagePulse(iv: ImageView) {
        // Scales the image from 70 % to full size around its top-left corner, because this
        // constructor takes no pivot, over 500 ms, and reverses forever.
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f,  0.7f, 1.0f,
        )
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }


    /**
     * 文字缩放效果
     */
    private fun startTextPulse(iv: TextView) {
        // Shrinks the text to 90 % and back around its centre, 800 ms each way, forever. fillAfter
        // keeps the last applied scale if the animation is stopped.
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f,
            1.0f, 0.9f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * 浮动动画
     */
    private fun startFloatAnimation(view: FrameLayout) {
        // Builds the shared TranslateAnimation only on the first call: a drop of 20 % of the
        // view's own height over 1500 ms that reverses forever. Later calls reuse it and only
        // start it on the given frame.
        if (animation == null) {
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2f
            )
            animation?.duration = 1500
            animation?.fillAfter = true
            // With an infinite repeat the animation never ends by itself, so the end listener runs
            // only when the animation is stopped some other way.
            animation?.repeatCount = Animation.INFINITE
            animation?.repeatMode = Animation.REVERSE
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // When the shared animation ends, every fl_floatN frame still present in the
                // fragment's view is restarted. Frames missing from the layout are skipped through
                // the ?. calls.
                override fun onAnimationEnd(animation: Animation?) {
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float1)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float2)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float3)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float4)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float5)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float6)?.let { startFloatAnimation(it) }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }

        // Starting the shared instance on another frame restarts its timing, which keeps all
        // frames moving together.
        view.startAnimation(animation)
    }


    /**
     * 加载弹窗原生模板广告
     */
    private fun loadNativeExpressAds(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // Every coin dialog in the fragment uses this hook. Each call builds a new
        // DialogNativeExpressManager on the current activity, attaches AdLoadListener and
        // AdCallbackAdapter, and loads into the four frames the dialog supplies.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadListener(AdLoadListener())
        dialogNativeExpressManager.setAdCallback(AdCallbackAdapter())
        dialogNativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Written by setTaskStep from the skin config's task_step. For jump 54, onJump acts only on
     * the values 0, 1 and 2.
     */
    var completeCount = 0


    /**
     * Set true only by setSignedIn once the progress timer finishes, and reset by
     * startRedPacketFlow. The ad close handlers claim only while it is true.
     */
    var bubbleShown = false

    var awardShown = false

    var translateAnimation: TranslateAnimation? = null

    // Keeps the view hidden while counting down and shows it again when finished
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
     * Handles a tap on the floating icon at position by fetching the bubble config of type 1 and
     * branching on rewardType. -1 plays a non-cached reward video, 1 a cached one, and 0 claims at
     * once with ad id "0". 2, 3 and 5 navigate, while 4 starts the red-packet flow when floating
     * permission is granted and navigates otherwise. Any other rewardType does nothing. The
     * overload without arguments only refreshes the icons.
     */
    private fun loadBubbleConfig(position: Int) {
        val req = BubbleTypeReq(1)
        val ops = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), ops)
        // Requests are signed with the MD5 of the payload followed by its length
        val secondSign = MD5Coder.encode(ops + ops.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(secondSign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<BubbleConfigData>>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val data = dto.data.busData
                    Log.e("XXXXXXXXXX111", "${data.rewardType}")
                    when (data.rewardType) {
                        -1 -> {
                            // The last argument becomes rewardType in completeBubbleAward7, so
                            // this branch sends 1, not -1, and initAdSdk is not triggered after
                            // the claim.
                            showRewardVideo(requireActivity(), false, position, 1)
                        }

                        1 -> {
                            // data.rewardType is 1 in this branch, so the claim again carries
                            // rewardType 1. Only this branch shows the overlay and can send is_all
                            // 1.
                            showRewardVideo(requireActivity(), true, position, data.rewardType)
                        }

                        0 -> {
                            // The claim is sent only when DoubleClick.isFastClick() returns true.
                            // Passing rewardType 0 makes completeBubbleAward7 call initAdSdk after
                            // a successful claim.
                            if (DoubleClick.isFastClick()) {
                                completeBubbleAward7("0", position, 0, data.rewardType)
                            }

                        }
                        2 -> {
                            //极速赚
                            RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        }
                        3 -> {
                            //斗地主
                            RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        }
                        4 -> {
                            // Without the floating window permission, the flow cannot attach its
                            // float, so the user is routed to a separate page instead.
                            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                val req = null
                                val ops = RetrofitManager.getInstance().getParams(req)
                                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), ops)
                                val secondSign = MD5Coder.encode(ops + ops.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getAdAwardNewConfig(secondSign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                            // Both values are stored before the rewards are
                                            // checked, so they change even when this response does
                                            // not start a flow. The next flow's timer and click
                                            // check read them.
                                            loadedAdCount = (dto.data.getBusData().getBasic_config().getTan_tan_zhuan().getDuration_per())
                                            clickLimit = (dto.data.getBusData().getBasic_config().getTan_tan_zhuan().getComplete_count())
                                            for (item in dto.data.getBusData().getRewards()){
                                                // Only the reward with type 4 and ad 1 is acted on.
                                                // Every matching entry is handled in turn, so two
                                                // matching entries with can 0 would start the flow
                                                // twice.
                                                if (item.getType_id() == 4 && item.getAd_id() == 1){
                                                    // can 0 starts the flow, 2 shows the sold-out toast,
                                                    // and 1 or 3 show the waiting time in seconds from
                                                    // getCount_down(). Any other value does nothing.
                                                    when (item.getCan()) {
                                                        0 -> { //可领取
                                                            startRedPacketFlow()
                                                        }
                                                        2 -> {
                                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                                        }
                                                        1, 3 -> //未到领取时间
                                                            ToastUtil.showToast("请休息" + item.getCount_down() + "s后再领取")
                                                    }
                                                }
                                            }
                                        }
                                    })
                            } else
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                        }
                        5 -> {
                            //短视频
                            RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                        }

                    }

                }
            })
    }



    /**
     * Saves the OAID as the ZbSdk token and passes user id, nickname, head image URL, OAID and
     * openid as one JSON string. The callback is empty. onJump reaches this for jump 54 when
     * completeCount is 2 and the permissions are granted.
     */
    fun startReportUserInfo() {

        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())


        ZbSdk.getInstance().loadUserInfoWithCallback(
            jsonObject.toString(),
            { }
        )
    }


    @Throws(MokuException::class)
    fun startLoadTaskList() {
        // Runs only when the OAID or the device id is non-empty. With both empty, no request is
        // made.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(
                DeviceUtils.getDeviceId()
            )
        ) {
            var taskList: Any? = null
            // The task list is requested with the application context and the arguments 1 and 100,
            // after MokuHelper.startSdk has run in onJump.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100
            ) { tasks ->
                taskList = tasks
            }

        }

    }

    /**
     * Posts a bubble completion, then acts on coin_status. -3 and -1 only toast. 0 and -2 show the
     * coin dialog and, without waiting for it to close, run initAdSdk when rewardType is 0 and
     * then refresh the icons. Other statuses do nothing.
     */
    fun completeBubbleAward7(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        // BubbleCompleteReq takes position, rewardType, ad_id and is_all in that order, which
        // claimBubbleAward relies on for its fixed values.
        val req = BubbleCompleteReq(position, rewardType, ad_id, is_all)
        val ops = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), ops)
        val secondSign = MD5Coder.encode(ops + ops.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(secondSign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {


                    when (dto.data.getBusData().getCoin_status()) {
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                        0, -2 -> {
                            AccountDialog3_2.show(
                                requireContext(),
                                1,
                                dto.data.getBusData().getCoin(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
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

                                    override fun complete() {

                                    }

                                })

                            // Among the callers shown, only the rewardType 0 branch of
                            // loadBubbleConfig(position) passes 0, so only a direct claim triggers
                            // initAdSdk.
                            if (rewardType == 0) {
                                initAdSdk()
                            }

                            // With no argument this resolves to the refresh overload, not the tap
                            // handler. It re-reads the config and re-hides icons but starts no ad.
                            loadBubbleConfig()

                        }
                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }
                    }
                }

            })


    }


    /**
     * Requests a virtual task with empty params. A task whose package name is non-empty opens
     * SkinCpaManager's dialog with that task; otherwise a no-tasks toast is shown. Jump 54 reaches
     * this when completeCount is 0.
     */
    fun fetchVirtualTask(type: String, awardType: Int) {
        val payload = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), payload)
        val signature = MD5Coder.encode(payload + payload.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getVirtualTask(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    val task = dto.data.getBusData().getTask()
                    if (task.getPackage_name().length > 0) {
                        SkinCpaManager.showSkinCpaDialog(requireContext(), dto.data.getBusData().getTask())
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }



    /**
     * Checks a skin award with type and awardType and hands the reply to SkinCanAwardSubscriber.
     * Jump 59 calls it with "ad" and 8.
     */
    fun requestSkinAward(type: String, awardType: Int) {
        val body = SkinCanAwardReq(type, awardType)
        val payload = RetrofitManager.getInstance().getParams(body)
        val reqBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), payload)
        val signature = MD5Coder.encode(payload + payload.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(signature, reqBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinCanAwardData>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinCanAwardSubscriber())
    }

    /**
     * Starts the red-packet flow reached from rewardType 4. It loads the four ad sources either
     * together or staggered by their saved show times. After 2 s it replaces the floating window
     * with a fresh float_ttz_layout float, whose progress timer starts 2 s later. The award itself
     * is decided later by the ad close handlers.
     */
    fun startRedPacketFlow() {
        // Counters and the bubble flag reset on every start, so repeated flows never carry over
        // state from an earlier run.
        adShowCount = 0
        clickCount = 0
        bubbleShown = false
        LoadingDialog.show(requireContext())
        // 读取各广告源保存的时间
        val adTimes = hashMapOf<Int, Long>(
            1 to SPUtils.getInstance().get("key_ttz_csj_time", 0L),
            2 to SPUtils.getInstance().get("key_ttz_gdt_time", 0L),
            3 to SPUtils.getInstance().get("key_ttz_ks_time", 0L),
            4 to SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        )
        // These four reads repeat the values already in adTimes and are used only to test whether
        // every source is still at 0.
        val csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        val gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        val ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        val bdTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // When no source has a saved time, all four load at once with no staggering.
        if (csjTime == 0L && gdtTime == 0L && ksTime == 0L && bdTime == 0L) {
            loadAdStyle1()
            loadAdStyle2()
            loadAdStyle5()
            loadAdStyle6()
        } else {
            // 按保存的时间排列广告源
            val sortedTimes =
                adTimes
                    .entries
                    .sortedBy {
                        // Ascending sort puts the oldest saved time first, and a source whose time
                        // is 0 comes before any saved one. sortedBy is stable, so equal times keep
                        // the order 1, 2, 3, 4.
                        it.value
                    }
                    .associate {
                        // associate builds a LinkedHashMap, which keeps the sorted order. The four
                        // keys are distinct, so nothing is dropped and indexes 0 to 3 always
                        // exist.
                        it.toPair()
                    }
            // Example: saved times csj 500, gdt 0, ks 300 and bd 500 sort to gdt, ks, csj, bd,
            // giving keys [2, 3, 1, 4]. Style 2 loads now, style 5 after one delayMillis, style 1
            // after two and style 6 after three.
            val keylists =
                arrayListOf<Int>().apply {
                    sortedTimes.forEach {
                        add(it.key)
                    }
                }
            // 加载广告
            Log.e("XXXXXXXXX", keylists.toString())
            // Only the first source is loaded at once. The other three are triggered 800, 1600 and
            // 2400 ms later. Sources 3 and 4 map to styles 5 and 6.
            when (keylists[0]) {
                1 -> {
                    loadAdStyle1()
                }

                2 -> {
                    loadAdStyle2()
                }

                3 -> {
                    loadAdStyle5()
                }

                4 -> {
                    loadAdStyle6()
                }
            }
            // Each delayed block calls loadAdStyleN when it fires, so the stored config is read at
            // that time, and a detached fragment makes requireActivity() throw inside it.
            when (keylists[1]) {
                1 -> {
                    postDelayed(delayMillis) { loadAdStyle1() }
                }

                2 -> {
                    postDelayed(delayMillis) { loadAdStyle2() }
                }

                3 -> {
                    postDelayed(delayMillis) { loadAdStyle5() }
                }

                4 -> {
                    postDelayed(delayMillis) { loadAdStyle6() }
                }
            }
            when (keylists[2]) {
                1 -> {
                    postDelayed(delayMillis * 2) { loadAdStyle1() }
                }

                2 -> {
                    postDelayed(delayMillis * 2) { loadAdStyle2() }
                }

                3 -> {
                    postDelayed(delayMillis * 2) { loadAdStyle5() }
                }

                4 -> {
                    postDelayed(delayMillis * 2) { loadAdStyle6() }
                }
            }
            when (keylists[3]) {
                1 -> {
                    postDelayed(delayMillis * 3) { loadAdStyle1() }
                }

                2 -> {
                    postDelayed(delayMillis * 3) { loadAdStyle2() }
                }

                3 -> {
                    postDelayed(delayMillis * 3) { loadAdStyle5() }
                }

                4 -> {
                    postDelayed(delayMillis * 3) { loadAdStyle6() }
                }
            }
        }

        // 2秒后显示悬浮按钮
        postDelayed(2000L) {
            // The dialog closes at 2000 ms, before the 2400 ms trigger has fired.
            LoadingDialog.cancel()
            // The window sits one fifteenth of the screen height from the top, for example 128 px
            // on a 1920 px screen.
            floatingWindow?.detach()
            floatingWindow = FloatingWindow1.create(0, (ScreenUtils.getScreenHeight() * 1) / 15, Gravity.TOP or Gravity.LEFT)
            // Inflated through the fragment's layoutInflater with attachToRoot false.
            // startProgressTimer reads its views later through floatVideoView.
            floatVideoView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            // The host activity must be a BaseActivity, or this cast throws.
            floatingWindow?.attach(requireActivity() as BaseActivity, floatVideoView)
            floatingWindow?.show()
            // This tip text stays until the final progress tick replaces it.
            val icoe = floatVideoView?.findViewById<TextView>(R.id.tv_tips)
            icoe?.text = "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
            // The timer starts 4 s after the flow begins.
            postDelayed(2000L) {
                // Disposing the previous timer first keeps a single timer running when flows are
                // started again.
                timerDisposable?.dispose()
                timerDisposable = startProgressTimer()
            }
        }
    }


    // Loads the bubble config, then updates the withdrawal button and hides the listed
    // floating icons for their countdown.
    fun loadBubbleConfig() {
        var strRequest = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            strRequest
        )
        // The signature is the MD5 of the request JSON followed by its length as text; a
        // 42-character body is signed as MD5(json + "42"). It must come from the same string that
        // goes into the body, so change both together.
        var str = strRequest + strRequest.length
        var sign = MD5Coder.encode(str)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .acquireBubbleConfig(
                sign,
                body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                // Touches views through requireView(), so the fragment's view must still exist
                // when the response arrives.
                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val bubble = t.data.busData
                    // The click listener captures this response's withdrawalType and
                    // withdrawalLink. A later response registers a new listener, which replaces
                    // this one.
                    if (bubble.showWithdrawal) {
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener {
                            JzjtDialogHelper.showJzjtDialog(
                                requireContext(),
                                bubble.withdrawalType,
                                bubble.withdrawalLink
                            )
                        }
                    } else {
                        // Hiding the button is enough to stop taps, because a GONE view receives
                        // no clicks, even though its old listener stays attached.
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =
                            View.GONE
                    }
                    // An empty hidden list brings all six icons back, including any that an
                    // earlier response hid.
                    if (bubble.hidden_ids.isEmpty()) {
                        requireView().findViewById<ImageView>(R.id.iv_float1).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float2).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float3).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float4).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float5).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float6).visibility =
                            View.VISIBLE
                    } else {
                        // Only the listed icons are hidden; the others keep whatever visibility
                        // they already had. Ids other than 1 to 6 are ignored. If an id appears
                        // twice, the later entry restarts that icon's timer, so its count_down is
                        // the one that applies.
                        for (item in bubble.hidden_ids) {
                            when (item.id) {
                                1 -> {
                                    // Hidden at once, without waiting for the first tick.
                                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility =
                                        View.GONE
                                    if (firstTimer == null) {
                                        // count_down is in seconds. For example, 5 gives 5000 ms,
                                        // during which each 1000 ms tick keeps the icon hidden and
                                        // onFinish shows it again.
                                        firstTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float1)
                                            )
                                        firstTimer?.start()
                                    } else {
                                        // The running countdown is cancelled before a new one
                                        // replaces it. Otherwise the old timer could still reach
                                        // onFinish and show the icon before the new countdown
                                        // ends.
                                        firstTimer?.cancel()
                                        firstTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float1)
                                            )
                                        firstTimer?.start()
                                    }
                                }
                                2 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility =
                                        View.GONE
                                    if (secondTimer == null) {
                                        secondTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float2)
                                            )
                                        secondTimer?.start()
                                    } else {
                                        secondTimer?.cancel()
                                        secondTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float2)
                                            )
                                        secondTimer?.start()
                                    }
                                }
                                3 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility =
                                        View.GONE
                                    if (thirdTimer == null) {
                                        thirdTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float3)
                                            )
                                        thirdTimer?.start()
                                    } else {
                                        thirdTimer?.cancel()
                                        thirdTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float3)
                                            )
                                        thirdTimer?.start()
                                    }
                                }
                                4 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility =
                                        View.GONE
                                    if (fourthTimer == null) {
                                        fourthTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float4)
                                            )
                                        fourthTimer?.start()
                                    } else {
                                        fourthTimer?.cancel()
                                        fourthTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float4)
                                            )
                                        fourthTimer?.start()
                                    }
                                }
                                5 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility =
                                        View.GONE
                                    if (fifthTimer == null) {
                                        fifthTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float5)
                                            )
                                        fifthTimer?.start()
                                    } else {
                                        fifthTimer?.cancel()
                                        fifthTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float5)
                                            )
                                        fifthTimer?.start()
                                    }
                                }
                                6 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float6).visibility =
                                        View.GONE
                                    // Icon 6 uses secondaryTimer, not a sixth numbered field, and
                                    // onDestroy cancels it along with the rest.
                                    if (secondaryTimer == null) {
                                        secondaryTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float6)
                                            )
                                        secondaryTimer?.start()
                                    } else {
                                        secondaryTimer?.cancel()
                                        secondaryTimer = ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float6)
                                            )
                                        secondaryTimer?.start()
                                    }
                                }
                            }

                        }
                    }

                }
            })

    }

    fun loadSkinData() {
        val packet = RetrofitManager.getInstance().getParams(ZbIdReq("138"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), packet)
        // The signature is the MD5 of the JSON packet with its own length appended. For a
        // 12-character packet it hashes the packet followed by "12", so the two must be built from
        // the same string.
        val kp = MD5Coder.encode(packet + packet.length)
        // getSkinHomeConfig goes through CategoryService, the alias of CommonService, so it is
        // signed and transformed like every other call.
        RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
                .getSkinHomeConfig(kp, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(respData: RespDTO<SkinConfigData>) {
                        // setRuleStep runs before the save below, so skin_current_step is read
                        // after durationPer has been updated from this response.
                        setRuleStep(respData.data.busData.rule_step)
                        SPUtils.getInstance().put("skin_current_step", durationPer)
                        // task_step goes to completeCount, which picks the branch for jump 54 in
                        // onJump.
                        setTaskStep(respData.data.busData.task_step)
                        val rule_menu_data = respData.data.busData
                        // rule_menu must hold at least six entries, or indexing throws. Entry 0
                        // supplies only an image and is clicked on iv0 itself; entries 1 to 5 each
                        // pair an image, a name and a tv_goN button.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[0].img, requireView().findViewById<ImageView>(R.id.iv0))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[1].img, requireView().findViewById<ImageView>(R.id.iv1))
                        requireView().findViewById<TextView>(R.id.tv1).setText(rule_menu_data.rule_menu[1].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[2].img, requireView().findViewById<ImageView>(R.id.iv2))
                        requireView().findViewById<TextView>(R.id.tv2).setText(rule_menu_data.rule_menu[2].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[3].img, requireView().findViewById<ImageView>(R.id.iv3))
                        requireView().findViewById<TextView>(R.id.tv3).setText(rule_menu_data.rule_menu[3].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[4].img, requireView().findViewById<ImageView>(R.id.iv4))
                        requireView().findViewById<TextView>(R.id.tv4).setText(rule_menu_data.rule_menu[4].name)
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + rule_menu_data.rule_menu[5].img, requireView().findViewById<ImageView>(R.id.iv5))
                        requireView().findViewById<TextView>(R.id.tv5).setText(rule_menu_data.rule_menu[5].name)
                        // The listeners capture rule_menu_data, so each button jumps with this
                        // response's jump_id until the next reload replaces them.
                        requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener { onJump(rule_menu_data.rule_menu[0].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go1).setOnClickListener { onJump(rule_menu_data.rule_menu[1].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go2).setOnClickListener { onJump(rule_menu_data.rule_menu[2].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go3).setOnClickListener { onJump(rule_menu_data.rule_menu[3].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go4).setOnClickListener { onJump(rule_menu_data.rule_menu[4].jump_id) }
                        requireView().findViewById<TextView>(R.id.tv_go5).setOnClickListener { onJump(rule_menu_data.rule_menu[5].jump_id) }
                    }
                })
        // This second request, with id "1", is sent without waiting for the first. Its callback
        // may arrive before or after the skin config callback.
        val packet1 = RetrofitManager.getInstance().getParams(ZbIdReq("1"))
        val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), packet1)
        val kp1 = MD5Coder.encode(packet1 + packet1.length)
        // skinSignCanGet decides the sign card's state, using the same id "1" that signIn sends to
        // skinSignGet.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .skinSignCanGet(kp1, body1)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                    override fun onNext(respData: RespDTO<SkinSignData>) {
                        // Only can == 1 offers signing. Any other value, including 0, shows the
                        // signed-in state.
                        if (respData.data.busData.can == 1) {
                            //可签到
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setBackgroundResource(R.drawable.shape_gray_radius_new)
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg1).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg2).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_day1_amount).setTextColor(Color.parseColor("#A3A3A3"))
                            requireView().findViewById<TextView>(R.id.tv_go_sign).text = "去签到"
                            // Clicking calls signIn with the fragment's context. A handled reply
                            // posts 3008, and onEvent then reloads this card.
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setOnClickListener { signIn(requireContext()) }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setBackgroundResource(R.drawable.shape_yellow_radius_new)
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg1).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_day1_bg2).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_day1_amount).setTextColor(Color.parseColor("#FFFFFF"))
                            requireView().findViewById<TextView>(R.id.tv_go_sign).text = "已签到"
                            // Once signed in, the button uses the shared SignInClickListener
                            // instance in place of the sign-in action.
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setOnClickListener(SignInClickListener)
                        }
                    }
                })
    }

    /**
     * Writes bubbleShown, which the ad close handlers test. startProgressTimer calls it with true,
     * and startRedPacketFlow resets the field directly.
     */
    fun setSignedIn(z: Boolean) {
        this.bubbleShown = z
    }

    /**
     * Writes awardEnabled. Every reward video click callback calls it with true, and
     * showRewardVideo resets the field directly.
     */
    fun setFloatShown(z: Boolean) {
        this.awardEnabled = z
    }

    /**
     * Writes durationPer from rule_step. loadSkinData then saves the value as skin_current_step.
     */
    fun setRuleStep(i: Int) {
        this.durationPer = i
    }

    /**
     * Writes completeCount from task_step, which chooses the task source for jump 54.
     */
    fun setTaskStep(i: Int) {
        this.completeCount = i
    }

    /**
     * Runs on each visibility change, so both requests, the bubble config and the luck bag request
     * are made again every time the page is shown.
     */
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        loadSkinData()
        loadBubbleConfig()
        requestLuckBagHome()
        // Pairs with onInvisible, which hides the publish float when the page goes away.
        PublishTask1FloatWnd.setVisible(View.VISIBLE)
        // Reading the frame through view?. skips it when the view is gone or the layout has no
        // such frame. requireView() is only reached once the lookup returned non-null.
        if (view?.findViewById<FrameLayout>(R.id.fl_float1) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float1))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float2) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float2))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float3) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float3))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float4) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float4))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float5) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float5))
        }
        if (view?.findViewById<FrameLayout>(R.id.fl_float6) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float6))
        }
    }

    /**
     * Each float image passes its own index, 1 to 6, matching the iv_floatN it belongs to.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener() {
            loadBubbleConfig(1)
        }
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener() {
            loadBubbleConfig(2)
        }
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener() {
            loadBubbleConfig(3)
        }
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener() {
            loadBubbleConfig(4)
        }
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener() {
            loadBubbleConfig(5)
        }
        requireView().findViewById<ImageView>(R.id.iv_float6).setOnClickListener() {
            loadBubbleConfig(6)
        }
        // The steal-coin image uses the shared StealCoinClickListener instance rather than a
        // lambda.
        requireView().findViewById<ImageView>(R.id.iv_tjb).setOnClickListener(StealCoinClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each reward word is built from two replaceText lookups, one per key, in place of fixed
        // text.
        requireView().findViewById<TextView>(R.id.tv_tx).setText("坚持签到领" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "，可" + ReplaceLetterUtils.replaceText("dh_d") + ReplaceLetterUtils.replaceText("dh_h") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/platform/home10/bj.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/platform/home10/bjx.png", requireView().findViewById<ImageView>(R.id.iv))

        // The luck bag is also requested on every visibility change, so it can be requested more
        // than once.
        requestLuckBagHome()
    }

    override fun initData() {
        val float1Switch = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        //皮肤切换显示
        val is_skin = SPUtils.getInstance().get("is_skin", false)
        // The publish float is added only when skinning is on and the switch is exactly 1. A
        // missing key reads as the default 0, which leaves it off.
        if (is_skin && float1Switch != null && float1Switch == 1) {
            // FloatClickListener receives this fragment, so clicks on the publish float can reach
            // it.
            PublishTask1FloatWnd.addToWindow(requireContext(), FloatClickListener(this@SkinHomePage10Fragment))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page10
    }

    /**
     * The luck bag window is destroyed, but the publish window is only hidden, so
     * onVisibilityChanged can bring it back with setVisible(VISIBLE).
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.setVisible(View.GONE)
    }

    /**
     * 根据跳转id执行对应操作
     */
    fun onJump(jumpId: Int) {
        // Maps a rule menu jump_id to an action. 39 and 59 check a skin award with the values 10
        // and 8, 47 loads categories, 58 plays a voice reward ad, and 54 picks a task source from
        // completeCount. Any other id goes to JumpDispatcher.jumpById.
        when(jumpId){
            39 -> requestSkinAward2("ad", 10)
            47 -> requestCategoryData()
            58 -> {
                // On verification the token is fetched and both its result and any error are
                // discarded. Coins earned are shown separately through onCoinsEarned in a coin
                // dialog.
                VoiceRewardManager.loadRewardAd(0,object : VoiceRewardManager.RewardListener {
                    override fun onRewardVerified() {
                        val params: String = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe({ }, { })
                    }

                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(),1,coin.toString(),object : AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                loadNativeExpressAds(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                            }

                            override fun complete() {


                            }

                        })
                    }
                })
            }
            54 -> {
                // completeCount 0, 1 and 2 each request the storage and phone-state permissions
                // first. Any other value does nothing.
                when(completeCount){
                    0 ->{
                        val rxPermission = RxPermissions(requireActivity())
                        rxPermission.request(*permissions)
                            .subscribe(Consumer {
                                // RxPermissions emits true only when every requested permission is
                                // granted, so a partial grant skips the task.
                                if( it){
                                    fetchVirtualTask("reward", jumpId)
                                }
                            })
                    }
                    1 ->{
                        val rxPermission = RxPermissions(requireActivity())
                        rxPermission.request(*permissions)
                            .subscribe(Consumer {
                                if( it){
                                    // The options carry the user id, app id and secret from
                                    // ConfigManager, the OAID, the device id and cutInType 2.
                                    // startSdk runs before startLoadTaskList requests tasks.
                                    val mogu_options = MokuOptions()
                                    mogu_options.putString("userId", TokenManager.getUseID().toString())
                                    mogu_options.putString("appId", ConfigManager.getMogu_appid())
                                    mogu_options.putString("appSecret", ConfigManager.getMogu_key())
                                    mogu_options.putString("oaid", DeviceIdUtils.getOaid())
                                    mogu_options.putString("imei", DeviceUtils.getDeviceId())
                                    mogu_options.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), mogu_options)
                                    startLoadTaskList()
                                }
                            })
                    }
                    2 ->{
                        val rxPermission = RxPermissions(requireActivity())
                        rxPermission.request(*permissions)
                            .subscribe(Consumer {
                                if( it){
                                    startReportUserInfo()
                                }
                            })
                    }
                }
            }
            59 -> requestSkinAward("ad", 8)
            else -> JumpDispatcher.jumpById(jumpId)
        }
    }

    override fun onDestroy() {
        // Takes down the luck bag and publish windows, the progress timer, all six icon timers,
        // SkinCpaManager's float and this flow's float, so none outlive the fragment.
        super.onDestroy()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.destroy()
        timerDisposable?.dispose()
        firstTimer?.cancel()
        secondTimer?.cancel()
        thirdTimer?.cancel()
        fourthTimer?.cancel()
        fifthTimer?.cancel()
        secondaryTimer?.cancel()
        // SkinCpaManager's float is detached here because it is held by SkinCpaManager itself, not
        // by this fragment.
        if (SkinCpaManager.floatingWindow != null) {
            SkinCpaManager.floatingWindow?.detach()
        }
        if (floatingWindow != null) {
            if (floatingWindow != null) {
                floatingWindow!!.detach()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3008 is handled. signIn posts it, and it reloads the skin data and bubble
        // config. Other codes are ignored.
        when (event.code) {
            3008 -> {
                loadSkinData()
                loadBubbleConfig()
            }
        }
    }

    /**
     * 观察数据变化
     */
    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // Both observers are empty and tied to the fragment's lifecycle, so they are removed with
        // it.
        viewModel?.userBaseInfo?.observe(this, Observer { })
        viewModel?.login?.observe(this, Observer { })

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if MineModelFactory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the id cache keeps findCachedView from handing out views of the destroyed
        // layout.
        clearViewCache()
    }

    override fun getLayoutId2(): Int {
        return 0
    }

    /**
     * Created on the first findCachedView call and keyed by view id. clearViewCache empties it
     * when the view is destroyed.
     */
    private var cache: HashMap<Int, View?>? = null

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * 优先从缓存中查找目标id的View。
     */
    fun findCachedView(i2: Int): View? {
        // Returns the cached view for id i2, or looks it up in the current view and caches the
        // result. A missing id is stored as null, which the next call treats as a miss and looks
        // up again. With no view at all it returns null and caches nothing.
        var view: View? = null
        if (cache == null) {
            cache = HashMap()
        }
        cache?.get(i2)?.let {
            view = it
        }
        if (view == null) {
            // Before onCreateView or after onDestroyView getView() is null, so the method returns
            // early without caching.
            val root = getView() ?: return null
            view = root.findViewById<View>(i2)
            cache!!.put(i2, view)
        }
        return view
    }

}
