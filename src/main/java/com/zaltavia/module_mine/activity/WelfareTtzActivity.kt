package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import welfare.ad.dialog.FloatingPermissionHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import app.core.ad.loader.AdLoader
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_ttz.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

@Route(name = "弹弹赚主页面", path = "/moduleMine/TtzActivity")
class WelfareTtzActivity : BaseActivity() {

    override fun enableBaseFeature(): Boolean = false
    private var countdownDisposable: Disposable? = null
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow1: FloatingWindow1? = null
    private var floatingWindow2: FloatingWindow2? = null
    private var floatingWindow3: FloatingWindow3? = null
    private var duration = 0
    private var completeCount = 0
    private var countdownTicks = 0
    private var secondDisposable: Disposable? = null
    private var enabled = true
    private var adDelay = 800L
    val dataList: ArrayList<Any> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_ttz
    }

    var chuanShanJiaRequestCount = 3
    var guangDianTongRequestCount = 10
    var kuaiShouRequestCount = 5

    override fun initData() {
        ReportManager.reportAction("进入弹弹赚页面")
        StatusBarUtils.transparencyBar(this, true)
        loadNativeAd()
        loadAwardConfig()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_acquire).setOnClickListener {
            val jsonParameters = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParameters)
            val md5 = MD5Coder.encode(jsonParameters + jsonParameters.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(md5, requestBody).compose(RxAdapter.schedulersTransformer()).compose(
                    RxAdapter.exceptionTransformer()
                )
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(welfareInfoDTO: RespDTO<WelfareInfoData>) {
                        duration =
                            welfareInfoDTO.data.busData.basic_config.tan_tan_zhuan.duration_per
                        completeCount =
                            welfareInfoDTO.data.busData.basic_config.tan_tan_zhuan.complete_count
                        for (welfare in welfareInfoDTO.data.busData.rewards) {
                            if (welfare.type_id == 4 && welfare.ad_id == 1) {
                                when (welfare.can) {
                                    0 -> {
                                        if (AppOpenUtils.hasFloatingPermission(this@WelfareTtzActivity)) {
                                            startAdSequence()
                                        } else {
                                            FloatingPermissionHelper.request(this@WelfareTtzActivity)
                                        }
                                    }
                                    1, 3 -> {
                                        var cd =
                                            welfare.count_down - welfare.count_down / 24 / 60 / 60 * 24 * 60 * 60
                                        cd -= cd / 60 / 60 * 60 * 60
                                        val f = cd / 60
                                        val s = cd - f * 60
                                        var mm = ""
                                        if (f >= 10 && s >= 10) {
                                            mm = f.toString() + ":" + s.toString()
                                        }
                                        if (f >= 10 && s < 10) {
                                            mm = f.toString() + ":0" + s.toString()
                                        }
                                        if (f < 10 && s >= 10) {
                                            mm = "0" + f.toString() + ":" + s.toString()
                                        }
                                        if (f < 10 && s < 10) {
                                            mm = "0" + f.toString() + ":0" + s.toString()
                                        }
                                        if (welfare.count_down >= 3600) mm = (welfare.count_down / 3600).toString() + ":" + mm
                                        ToastUtil.showToast("请休息下${mm}s后再领取")
                                    }
                                    2 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }

    private var countdownFinished = false

    @SuppressLint("SetTextI18n")
    private fun startCountdown(): Disposable {
        countdownTicks = 0
        floatingWindow1 = FloatingWindow1.create(20, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
        val timeView = layoutInflater.inflate(R.layout.float_time_ttz, null, false)
        floatView = timeView
        floatingWindow1?.attach(this, timeView)
        floatingWindow1?.show()
        val progress: CircleProgressBar? = floatView?.findViewById(R.id.progress)
        val llCountDown: LinearLayout? = floatView?.findViewById(R.id.ll_count_down)
        val tvTime: TextView? = floatView?.findViewById(R.id.tv_time)
        val tvNotes: TextView? = floatView?.findViewById(R.id.tv_notes2)
        val ivClose: ImageView? = floatView?.findViewById(R.id.iv_close)
        ivClose?.setOnClickListener {
            floatingWindow1?.hide()
        }
        llCountDown?.visibility = View.VISIBLE
        tvNotes?.visibility = View.GONE
        tvTime?.text = duration.toString()
        progress?.max = duration
        return Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
            .doOnNext { tick ->

                countdownTicks++
                if (countdownTicks == duration) {
                    progress?.progress = countdownTicks
                    countdownFinished = true
                    floatingWindow1?.hide()

                    floatingWindow = FloatingWindow.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
                    val floatViewInterstitial: View = layoutInflater.inflate(R.layout.float_ttz_note, null, false)
                    startScaleAnimation(floatViewInterstitial.findViewById(R.id.iv))
                    floatingWindow?.attach(this, floatViewInterstitial)
                    floatingWindow?.show()

                    floatingWindow3 = FloatingWindow3.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
                    val floatViewInterstitial1: View = layoutInflater.inflate(R.layout.float_ttz_note1, null, false)
                    startScaleAnimation(floatViewInterstitial1.findViewById(R.id.iv))
                    floatingWindow3?.attach(this, floatViewInterstitial1)

                    floatingWindow2 =
                        FloatingWindow2.create(0, 0, Gravity.CENTER)
                    val view: View = layoutInflater.inflate(R.layout.float_ttz_finger, null, false)
                    floatingWindow2?.attach(this, view)
                    floatingWindow2?.show()
                    val svgaImageView: SVGAImageView? = view.findViewById(R.id.svg)
                    val parser = SVGAParser(context)
                    svgaImageView?.clearsAfterStop = false
                    parser.decodeFromAssets("finger_click.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable = SVGADrawable(videoItem)
                            svgaImageView?.setImageDrawable(drawable)
                            svgaImageView?.startAnimation()
                        }

                        override fun onError() {}
                    })
                    svgaImageView?.callback = object : SVGACallback {
                        override fun onPause() {}

                        override fun onFinished() {}

                        override fun onRepeat() {}

                        override fun onStep(frame: Int, percentage: Double) {}
                    }
                    postDelayed(4000L) {
                        floatingWindow2?.hide()
                    }

                    countdownDisposable?.dispose()
                } else {
                    progress?.progress = countdownTicks
                }
                tvTime?.text = (duration - countdownTicks).toString()
                Log.e("XXXXXX", tick.toString())
            }
            .doOnComplete {}
            .doOnError {}
            .subscribe()
    }

    private fun startFloatingCountdown(window: FloatingWindow?, window2: FloatingWindow2?): Disposable {
        return Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
            .doOnNext {}
            .doOnComplete {}
            .doOnError {}
            .subscribe()
    }

    private var floatView: View? = null
    private var adCount = 0
    private var clickCount = 0

    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.let {
            it.dispose()
            countdownDisposable = null
        }
        secondDisposable?.let {
            it.dispose()
            secondDisposable = null
        }
        floatingWindow?.detach()
        floatingWindow1?.detach()
        floatingWindow2?.detach()
        floatingWindow3?.detach()
        if (nativeAds != null) {
            for (ad in nativeAds!!) {
                ad.destroy()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            floatingWindow?.detach()
            floatingWindow1?.detach()
            floatingWindow2?.detach()
            floatingWindow3?.detach()
        }
    }

    private var nativeAds: List<NativeUnifiedADData>? = null

    private fun loadNativeAd() {
        val dialogNativeExpressConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!dialogNativeExpressConfig.isNullOrEmpty()) {
            var thirdAdList: ArrayList<AdConfig2Data.Ads>? = null
            val app = JsonUtils.fromJson(
                dialogNativeExpressConfig,
                AdConfig2Data.BusData::class.java
            )
            val mData = app.styles
            if (mData != null) {
                for (i in mData.indices) {
                    if (mData[i].style_id == "35") {
                        thirdAdList = mData[i].ads!!
                    }
                }
            }
            if (thirdAdList != null) {
                var code = ""
                for (j in thirdAdList.indices) {
                    when (thirdAdList[j].ad_id) {
                        "2" -> code = thirdAdList[j].code!!
                    }
                }

                val adListener1 =
                    NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
                        override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                            nativeAds?.let {
                                for (ad in it) {
                                    ad.destroy()
                                }
                            }
                            nativeAds = list
                            if (nativeAds.isNullOrEmpty()) {
                                findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
                            } else {
                                findViewById<NativeAdContainer>(R.id.container).visibility = View.VISIBLE
                                GlideEngine.createGlideEngine().loadImage(
                                    this@WelfareTtzActivity,
                                    nativeAds!![0].imgUrl,
                                    findViewById(R.id.iv_ad)
                                )

                                val clickableViews: MutableList<View> = ArrayList()
                                clickableViews.add(findViewById(R.id.iv_ad))
                                nativeAds!![0].bindAdToView(
                                    context,
                                    findViewById(R.id.container),
                                    null,
                                    clickableViews
                                )
                            }
                        }

                        override fun onNoAD(adError: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg
                            )
                            findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
                        }
                    })
                adListener1.loadData(1)
            } else {
                findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
            }
        } else {
            findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
        }
    }

    private fun requestWelfareAward() {
        ReportManager.reportAction("领取弹弹赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        val jsonParameters = RetrofitManager.getInstance().getParams(null)
        val mediaType: MediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, jsonParameters)
        val md5 = MD5Coder.encode(jsonParameters + jsonParameters.length)
        //获取token
        val `mineDTOObservable` = RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).getToken(md5, requestBody)

        `mineDTOObservable`.compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(mineDTo: RespDTO<SkinTokenData>) {
                    val tokenSha256 = MD5Coder.getSHA256StrJava(mineDTo.data.busData.token)
                    val token = tokenSha256.substring(10, 40)
                    val tokenMd5 = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                    val parameters =
                        RetrofitManager.getInstance().getParams(WelfareNewAwardReq("4", "1", "", tokenMd5, 0, WelfareFastAwardNewActivity.getAwardCount()))

                    val aaa = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), parameters)

                    val valueMd5 = MD5Coder.encode(parameters + parameters.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java).getWelfareAdAward(valueMd5, aaa)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(welfareResultInfoActivityData: RespDTO<WelfareResultInfoData>) {
                                when (welfareResultInfoActivityData.data.busData.coin_status) {
                                    -2, 0 -> {
                                        AccountDialog3_2.show(
                                            this@WelfareTtzActivity, 1, welfareResultInfoActivityData.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    // 刷新页面
                                                    loadAwardConfig()
                                                }

                                                override fun showNativeExpress(
                                                    flLayout: FrameLayout,
                                                    flContainer: FrameLayout,
                                                    flLayoutCsj: FrameLayout,
                                                    flContainerCsj: FrameLayout
                                                ) {
                                                    showNativeExpressDialog(
                                                        flLayout,
                                                        flContainer,
                                                        flLayoutCsj,
                                                        flContainerCsj
                                                    )
                                                }
                                            })
                                    }
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        loadAwardConfig()
                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        loadAwardConfig()
                                    }
                                }
                            }
                        })
                }
            })
    }

    private fun startAdSequence() {
        adCount = 0
        clickCount = 0
        countdownFinished = false
        // 平台编号 -> 上次展示时间
        val map = HashMap<Int, Long>()
        map[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        map[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        map[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        map[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L
        ) {
            showCsjInteraction()
            showGdtInteraction()
            showKsInteraction()
            showBdInteraction()
        } else {
            // 按展示时间排序后依次错开加载
            val sortedMap = map.entries.sortedBy { it.value }.associate { it.key to it.value }
            val keys = ArrayList<Int>()
            for (entry in sortedMap) {
                keys.add(entry.key)
            }
            when (keys[0]) {
                1 -> showCsjInteraction()
                2 -> showGdtInteraction()
                3 -> showKsInteraction()
                4 -> showBdInteraction()
            }
            when (keys[1]) {
                1 -> postDelayed(adDelay) { showCsjInteraction() }
                2 -> postDelayed(adDelay) { showGdtInteraction() }
                3 -> postDelayed(adDelay) { showKsInteraction() }
                4 -> postDelayed(adDelay) { showBdInteraction() }
            }
            when (keys[2]) {
                1 -> postDelayed(adDelay * 2) { showCsjInteraction() }
                2 -> postDelayed(adDelay * 2) { showGdtInteraction() }
                3 -> postDelayed(adDelay * 2) { showKsInteraction() }
                4 -> postDelayed(adDelay * 2) { showBdInteraction() }
            }
            when (keys[3]) {
                1 -> postDelayed(adDelay * 3) { showCsjInteraction() }
                2 -> postDelayed(adDelay * 3) { showGdtInteraction() }
                3 -> postDelayed(adDelay * 3) { showKsInteraction() }
                4 -> postDelayed(adDelay * 3) { showBdInteraction() }
            }
        }
        postDelayed(2000L) {
            countdownDisposable?.dispose()
            floatingWindow1?.detach()
            countdownDisposable = startCountdown()
        }
    }

    private fun showBdInteraction() {
        var code = ""
        val shortVideoInteraction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!shortVideoInteraction.isNullOrEmpty()) {
            var thirdAdList: ArrayList<AdConfig2Data.Ads>? = null
            val mData = JsonUtils.fromJson(
                shortVideoInteraction,
                AdConfig2Data.BusData::class.java
            ).styles
            if (mData != null) {
                for (i in mData.indices) {
                    if (mData[i].style_id == "41") {
                        thirdAdList = mData[i].ads!!
                    }
                }
            }
            var tactic = ArrayList<String>()
            if (thirdAdList != null) {
                for (ad in thirdAdList) {
                    if (ad.ad_id == "6") {
                        tactic = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (tactic.isNotEmpty()) {
                    for (mTactic in tactic) {
                        postDelayed(200L) {
                            loadExpressInterstitial(this, mTactic)
                        }
                    }
                } else {
                    loadExpressInterstitial(this, code)
                }
            }
        }
    }

    private fun showCsjInteraction() {
        var code = ""
        val shortVideoInteraction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!shortVideoInteraction.isNullOrEmpty()) {
            var thirdAdList: ArrayList<AdConfig2Data.Ads>? = null
            val mData = JsonUtils.fromJson(
                shortVideoInteraction,
                AdConfig2Data.BusData::class.java
            ).styles
            if (mData != null) {
                for (i in mData.indices) {
                    if (mData[i].style_id == "41") {
                        thirdAdList = mData[i].ads!!
                    }
                }
            }
            var tactic = ArrayList<String>()
            if (thirdAdList != null) {
                for (ad in thirdAdList) {
                    if (ad.ad_id == "1") {
                        tactic = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (tactic.isNotEmpty()) {
                    for (mTactic in tactic) {
                        postDelayed(200L) {
                            loadFullScreenVideo(this, mTactic)
                        }
                    }
                } else {
                    loadFullScreenVideo(this, code)
                }
            }
        }
    }

    private fun showGdtInteraction() {
        var code = ""
        val shortVideoInteraction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!shortVideoInteraction.isNullOrEmpty()) {
            var thirdAdList: ArrayList<AdConfig2Data.Ads>? = null
            val mData = JsonUtils.fromJson(
                shortVideoInteraction,
                AdConfig2Data.BusData::class.java
            ).styles
            if (mData != null) {
                for (i in mData.indices) {
                    if (mData[i].style_id == "41") {
                        thirdAdList = mData[i].ads!!
                    }
                }
            }
            var tactic = ArrayList<String>()
            if (thirdAdList != null) {
                for (ad in thirdAdList) {
                    if (ad.ad_id == "2") {
                        tactic = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (tactic.isNotEmpty()) {
                    for (mTactic in tactic) {
                        postDelayed(200L) {
                            loadGdtInterstitial(this, mTactic)
                        }
                    }
                } else {
                    loadGdtInterstitial(this, code)
                }
            }
        }
    }

    private fun showKsInteraction() {
        var code = ""
        val shortVideoInteraction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!shortVideoInteraction.isNullOrEmpty()) {
            var thirdAdList: ArrayList<AdConfig2Data.Ads>? = null
            val mData = JsonUtils.fromJson(
                shortVideoInteraction,
                AdConfig2Data.BusData::class.java
            ).styles
            if (mData != null) {
                for (i in mData.indices) {
                    if (mData[i].style_id == "41") {
                        thirdAdList = mData[i].ads!!
                    }
                }
            }
            var tactic = ArrayList<String>()
            if (thirdAdList != null) {
                for (ad in thirdAdList) {
                    if (ad.ad_id == "5") {
                        tactic = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (tactic.isNotEmpty()) {
                    for (mTactic in tactic) {
                        postDelayed(200L) {
                            loadKsInterstitial(this, mTactic)
                        }
                    }
                } else {
                    loadKsInterstitial(this, code)
                }
            }
        }
    }

    private fun loadFullScreenVideo(b: Activity, code: String) {
        val ttAdManager = AdManagerHolder.getTTAdManager()
        if (ttAdManager == null) return

        val ttAdNative = ttAdManager.createAdNative(b)
        if (ttAdNative == null) return
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()

        ttAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: $code, error msg: $message"
                    )
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }

                override fun onFullScreenVideoCached() {
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    if (ad == null) return
                    ad.showFullScreenVideoAd(
                        b,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null
                    )
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance()
                                .put("key_ttz_csj_time", System.currentTimeMillis())
                            adCount++
                        }

                        override fun onAdVideoBarClick() {
                            clickCount++
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", completeCount.toString())
                            if (clickCount >= completeCount) {
                                floatingWindow?.detach()
                                floatingWindow1?.detach()
                                floatingWindow2?.detach()
                                floatingWindow3?.show()
                            }
                        }

                        override fun onAdClose() {
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                                floatingWindow1?.detach()
                                floatingWindow2?.detach()
                            }
                            adCount -= 1
                            if (adCount == 0) {
                                floatingWindow?.detach()
                                floatingWindow1?.detach()
                                floatingWindow2?.detach()
                                floatingWindow3?.detach()
                                countdownDisposable?.dispose()
                                if (countdownFinished) {
                                    if (completeCount == 0) {
                                        requestWelfareAward()
                                    } else {
                                        if (clickCount == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000L) {
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            if (clickCount < completeCount) {
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                requestWelfareAward()
                                            }
                                        }
                                    }
                                } else {
                                    tv_tips.text =
                                        "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                            "jl_l"
                                        )}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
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

    private fun loadExpressInterstitial(c: Activity, code: String) {
        val bdExpressInterstitialAd = ExpressInterstitialAd(c, code)
        val listener: ExpressInterstitialListener = object : ExpressInterstitialListener {
            override fun onNoAd(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", p0.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onAdFailed(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", p0.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                adCount++
                bdExpressInterstitialAd.show(c)
            }

            override fun onAdClick() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", completeCount.toString())
                if (clickCount >= completeCount) {
                    floatingWindow?.detach()
                    floatingWindow1?.detach()
                    floatingWindow2?.detach()
                    floatingWindow3?.show()
                }
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onAdClose() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                    floatingWindow1?.detach()
                    floatingWindow2?.detach()
                }
                adCount -= 1
                if (adCount == 0) {
                    floatingWindow?.detach()
                    floatingWindow1?.detach()
                    floatingWindow2?.detach()
                    floatingWindow3?.detach()
                    countdownDisposable?.dispose()
                    if (countdownFinished) {
                        if (completeCount == 0) {
                            requestWelfareAward()
                        } else {
                            if (clickCount == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                if (clickCount < completeCount) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    requestWelfareAward()
                                }
                            }
                        }
                    } else {
                        tv_tips.text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000L) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onLpClosed() {
            }

            override fun onVideoDownloadSuccess() {}
            override fun onVideoDownloadFailed() {}
        }
        bdExpressInterstitialAd.setLoadListener(listener)
        bdExpressInterstitialAd.load()
    }

    private fun loadGdtInterstitial(activity: Activity, code: String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object :
            UnifiedInterstitialADListener {
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                adCount += 1
                iad?.show()
            }

            override fun onVideoCached() {}
            override fun onNoAD(adError: AdError?) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg
                )
            }

            override fun onADOpened() {}
            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", completeCount.toString())
                if (clickCount >= completeCount) {
                    floatingWindow?.detach()
                    floatingWindow1?.detach()
                    floatingWindow2?.detach()
                    floatingWindow3?.show()
                }
            }

            override fun onADLeftApplication() {}
            override fun onADClosed() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                    floatingWindow1?.detach()
                    floatingWindow2?.detach()
                }
                adCount -= 1
                if (adCount == 0) {
                    floatingWindow?.detach()
                    floatingWindow1?.detach()
                    floatingWindow2?.detach()
                    floatingWindow3?.detach()
                    countdownDisposable?.dispose()
                    if (countdownFinished) {
                        if (completeCount == 0) {
                            requestWelfareAward()
                        } else {
                            if (clickCount == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                if (clickCount < completeCount) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    requestWelfareAward()
                                }
                            }
                        }
                    } else {
                        tv_tips.text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000L) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onRenderSuccess() {}
            override fun onRenderFail() {}
        })
        val builder = VideoOption.Builder()
        builder.build()
        val option1 =
            builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(0).build()
        iad.setVideoOption(option1)
        iad.loadAD()
    }

    private fun loadKsInterstitial(b: Activity, code: String) {
        val kse = code.toLongOrNull() ?: return
        val scene = KsScene.Builder(kse)
            .adNum(1)
            .build()
        val loadManager = KsAdSDK.getLoadManager()
        if (loadManager == null) return

        loadManager.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(i: Int, s: String?) {
                Log.e("adUtilsks", i.toString())
                Log.e("adUtilsks", s!!)
            }

            override fun onInterstitialAdLoad(
                list: MutableList<KsInterstitialAd>?
            ) {
                if (list == null) return
                val config = KsVideoPlayConfig.Builder()
                    .build()
                list[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                    override fun onAdClicked() {
                        clickCount++
                        Log.e("XXXXXXXXXX", clickCount.toString())
                        Log.e("XXXXXXXXXX", completeCount.toString())
                        if (clickCount >= completeCount) {
                            floatingWindow?.detach()
                            floatingWindow1?.detach()
                            floatingWindow2?.detach()
                            floatingWindow3?.show()
                        }
                    }

                    override fun onAdClosed() {
                        if (clickCount > 0) {
                            floatingWindow?.detach()
                            floatingWindow1?.detach()
                            floatingWindow2?.detach()
                        }
                        adCount -= 1
                        if (adCount == 0) {
                            floatingWindow?.detach()
                            floatingWindow1?.detach()
                            floatingWindow2?.detach()
                            floatingWindow3?.detach()
                            countdownDisposable?.dispose()
                            if (countdownFinished) {
                                if (completeCount == 0) {
                                    requestWelfareAward()
                                } else {
                                    if (clickCount == 0) {
                                        tv_tips.text = "未点击弹窗，领奖失败"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3000L) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    } else {
                                        if (clickCount < completeCount) {
                                            tv_tips.text = "点击弹窗广告次数不够"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000L) {
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            requestWelfareAward()
                                        }
                                    }
                                }
                            } else {
                                tv_tips.text =
                                    "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                        "jl_l"
                                    )}！"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    tv_tips.visibility = View.GONE
                                }
                            }
                        }
                    }

                    override fun onPageDismiss() {}
                    override fun onVideoPlayError(i: Int, i1: Int) {}
                    override fun onVideoPlayEnd() {}
                    override fun onVideoPlayStart() {}
                    override fun onSkippedAd() {}
                    override fun onAdShow() {
                        SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                        adCount += 1
                    }
                })
                list[0].showInterstitialAd(b, config)
            }

            override fun onRequestResult(i: Int) {}
        })
    }

    private fun loadAwardConfig() {
        adCount = 0
        clickCount = 0
        countdownFinished = false
        val jsonParameters = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParameters)
        val md5 = MD5Coder.encode(jsonParameters + jsonParameters.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(md5, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(welfareInfoDTO: RespDTO<WelfareInfoData>) {
                    duration =
                        welfareInfoDTO.data.busData.basic_config.tan_tan_zhuan.duration_per
                    completeCount =
                        welfareInfoDTO.data.busData.basic_config.tan_tan_zhuan.complete_count
                    val basicConfig = welfareInfoDTO.data.busData.basic_config
                    chuanShanJiaRequestCount = basicConfig.hyper_reward.chuanShanJia_request_count
                    guangDianTongRequestCount = basicConfig.hyper_reward.guangDianTong_request_count
                    kuaiShouRequestCount = basicConfig.hyper_reward.kuaiShou_request_count
                    for (welfare in welfareInfoDTO.data.busData.rewards) {
                        if (welfare.type_id == 4 && welfare.ad_id == 1) {
                            tv_coins.text =
                                "${welfare.coin}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                        }
                    }
                }
            })
    }

    private fun startScaleAnimation(iv: ImageView) {
        val scaleAnimation: ScaleAnimation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.setDuration(800)
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }


    private fun showNativeExpressDialog(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val mAContext: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager =
            DialogNativeExpressManager(mAContext)
        dialogNativeExpressManager.setLoadListener(object : AdLoader.AdLoadListener {})
        dialogNativeExpressManager.setCloseListener(object : DialogNativeExpressManager.DialogNativeExpressCloseListener() {
            override fun complete() {}
        })
        dialogNativeExpressManager.loadAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }
}
