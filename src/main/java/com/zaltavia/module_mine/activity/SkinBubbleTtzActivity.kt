package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.leo.android.videoplayer.PlayerAttachListManager
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.activity.EmptyLoadListener
import com.zaltavia.module_mine.activity.EmptyNativeExpressListener
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.module_mine.R
import lib.player.video.core.config.PlayerConfig
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import welfare.ad.dialog.FloatingPermissionHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_skin_ttz.*
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/SkinBubbleTtzActivity", name = "弹弹赚页面")
class SkinBubbleTtzActivity : BaseActivity() {

    private var maxProgress = 0
    private var completeCount = 0
    private var adShowCount = 0
    private var adClickCount = 0
    private var intervalMs = 800L
    var chuanShanJiaRequestCount = 3 //1  穿山甲
    var guangDianTongRequestCount = 10//2  广点通
    var kuaiShouRequestCount = 5 //3  快手
    private var rootView: View? = null
    private var container: ViewGroup? = null
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow1: FloatingWindow1? = null
    private var floatingWindow2: FloatingWindow2? = null
    private var floatingWindow3: FloatingWindow3? = null
    private var floatView: View? = null
    private var timerDisposable: Disposable? = null // 记录定时器
    private var pendingDisposable: Disposable? = null
    private var elapsedSeconds = 0 // 已经过去的秒数
    val items = arrayListOf<Any>()
    private var isFirst = true
    val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this)
            .player(
                PlayerConfig.PlayerConfigBuilder()
                    .onlyIjk()
                    .snapshot()
                    .ijkCache()
                    .build()
            )
            .openListener(true)
            .build()
    }

    companion object {
        var isAnswerCp = false

    }


    override fun onBindLayout(): Int {
        return R.layout.activity_skin_ttz
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        iv_acquire.setOnClickListener {

            if (!AppOpenUtils.hasFloatingPermission(this@SkinBubbleTtzActivity)) {
                FloatingPermissionHelper.FloatingPermissionSettings.requestPermission(this@SkinBubbleTtzActivity)
            } else {
                SPUtils.getInstance().put("key_answer_is_cp", false)
                val params: String =
                    RetrofitManager.getInstance().getParams(null)
                val body: RequestBody =
                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val needEncodeParam = params + params.length
                val token = MD5Coder.encode(needEncodeParam)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getAdAwardNewConfig(token, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(t: RespDTO<WelfareInfoData>) {
                            maxProgress = t.data.busData.basic_config.tan_tan_zhuan.duration_per
                            completeCount = t.data.busData.basic_config.tan_tan_zhuan.complete_count
                            for (b in t.data.busData.rewards) {
                                if (b.type_id == 4 && b.ad_id == 1) {
                                    when (b.can) {
                                        0 -> {
                                            startAdSequence()
                                        }
                                        1, 3 -> {
                                            val count_down = b.count_down
                                            val i3 = count_down % (60 * 60 * 24) % 3600 / 60
                                            val i4 = count_down % (60 * 60 * 24) % 3600 % 60
                                            var str: String = ""
                                            if (i3 < 10) {
                                                if (i4 < 10) {
                                                    str = "0$i3:0$i4"
                                                } else {
                                                    str = "0$i3:$i4"
                                                }
                                            } else {
                                                if (i4 < 10) {
                                                    str = "$i3:0$i4"
                                                } else {
                                                    str = "$i3:$i4"
                                                }
                                            }
                                            if (count_down >= 3600) str = "${count_down / 3600}:$str"
                                            ToastUtil.showToast("请休息下${str}s后再领取")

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



    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        ReportManager.reportAction("进入答题弹弹赚页面")
        StatusBarUtils.transparencyBar(this, true)
        tv_hb.text = "弹弹${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"

        loadAdConfig()
    }

    override fun initData() {
    }

    private fun startProgressTimer() {
        elapsedSeconds = 0 // 重置计时器
        // 如果定时器已存在，则取消它
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        val fl_progress: FrameLayout? = rootView?.findViewById(R.id.fl_progress)
        val progress: CircleProgressBar? = rootView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = rootView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = rootView?.findViewById(R.id.tv_tips)
        progress?.max = maxProgress
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS) // 每秒触发一次
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                elapsedSeconds++
                if (elapsedSeconds == maxProgress) {
                    isAnswerCp = true
                    progress?.progress = elapsedSeconds
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    timerDisposable?.dispose() // 停止计时器
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = elapsedSeconds
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", "${it}")

            }.doOnComplete {

            }
            .doOnError {

            }
            .subscribe()

    }


    private fun startCountdownTimer(): Disposable {
        elapsedSeconds = 0 // 重置计时器

        val fl_progress: FrameLayout? = floatView?.findViewById(R.id.fl_progress)
        val progress: CircleProgressBar? = floatView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = floatView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = floatView?.findViewById(R.id.tv_tips)
        progress?.max = maxProgress


        val disposable = Observable.interval(1, TimeUnit.SECONDS) // 每秒触发一次
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                elapsedSeconds++
                if (elapsedSeconds == maxProgress) {
                    isAnswerCp = true
                    progress?.progress = elapsedSeconds
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    startScaleAnimationOnView(tv_tips!!)
                    timerDisposable?.dispose() // 停止计时器
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = elapsedSeconds
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", "${it}")

            }.doOnComplete {

            }
            .doOnError {

            }
            .subscribe()
        return disposable
    }

    private fun requestCompleteAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val action: String =
            RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 4, "1", 0))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), action)

        val needEncodeParam = action + action.length
        val token = MD5Coder.encode(needEncodeParam)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(token, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    when (t.data.busData.coin_status) {
                        0 -> {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(activity, 1,
                                t.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpressAds(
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
                        -2 -> {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(activity, 1,
                                t.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpressAds(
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
                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        else -> {
                        }
                    }

                }

            })
    }

    override fun enableToolbar(): Boolean {
        return false
    }


    private fun loadBaiduAds() { //6  百度
        var configId = ""
        val shortVideoInteraction = SPUtils.getInstance()
            .get("short_video_interaction", "") as? String
        if (shortVideoInteraction.isNullOrEmpty()) {
            return
        } else {

            val appConfigInfoData =
                JsonUtils.fromJson(shortVideoInteraction, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var constraint = arrayListOf<String>()
            //查找到对应的广告组对象
            if (appConfigInfoData.styles != null) {
                for (i in appConfigInfoData.styles!!.indices) {
                    if (appConfigInfoData.styles!![i].style_id == "41") {
                        appConfigInfoData.styles!![i]
                        ads = appConfigInfoData.styles!![i].ads!!
                    }
                }
            }

            if (ads != null) {
                //查找到对应的广告组对象
                for (k in 0 until ads.size) {
                    if (ads[k].ad_id == "6") {
                        val remark = ads[k].remark!!
                        constraint = remark
                        configId = ads[k].code!!
                    }
                }
                if (constraint.isNotEmpty()) {
                    constraint.forEach { index ->
                        LifecycleOwner.postDelayed(this@SkinBubbleTtzActivity, 200) {
                            loadBaiduAd(this@SkinBubbleTtzActivity, index)
                        }
                    }
                } else {
                    loadBaiduAd(this@SkinBubbleTtzActivity, configId)
                }
            }

        }

    }

    private fun loadCsjAds() {
        var configId = ""
        val shortVideoInteraction = SPUtils.getInstance()
            .get("short_video_interaction", "") as? String
        if (shortVideoInteraction.isNullOrEmpty()) {
            return
        } else {

            val appConfigInfoData =
                JsonUtils.fromJson(shortVideoInteraction, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var constraint = arrayListOf<String>()
            //查找到对应的广告组对象
            if (appConfigInfoData.styles != null) {
                for (i in appConfigInfoData.styles!!.indices) {
                    if (appConfigInfoData.styles!![i].style_id == "41") {
                        appConfigInfoData.styles!![i]
                        ads = appConfigInfoData.styles!![i].ads!!
                    }
                }
            }

            if (ads != null) {
                //查找到对应的广告组对象
                for (k in 0 until ads.size) {
                    if (ads[k].ad_id == "1") {
                        val remark = ads[k].remark!!
                        constraint = remark
                        configId = ads[k].code!!
                    }
                }
                if (constraint.isNotEmpty()) {
                    constraint.forEach { index ->
                        LifecycleOwner.postDelayed(this@SkinBubbleTtzActivity, 200) {
                            loadCsjVideoAd(
                                this@SkinBubbleTtzActivity,
                                index
                            )
                        }
                    }
                } else {
                    loadCsjVideoAd(this@SkinBubbleTtzActivity, configId)
                }
            }

        }

    }

    private fun loadGdtAds() {
        var configId = ""
        val shortVideoInteraction = SPUtils.getInstance()
            .get("short_video_interaction", "") as? String
        if (shortVideoInteraction.isNullOrEmpty()) {
            return
        } else {

            val appConfigInfoData =
                JsonUtils.fromJson(shortVideoInteraction, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var constraint = arrayListOf<String>()
            //查找到对应的广告组对象
            if (appConfigInfoData.styles != null) {
                for (i in appConfigInfoData.styles!!.indices) {
                    if (appConfigInfoData.styles!![i].style_id == "41") {
                        appConfigInfoData.styles!![i]
                        ads = appConfigInfoData.styles!![i].ads!!
                    }
                }
            }

            if (ads != null) {
                //查找到对应的广告组对象
                for (k in 0 until ads.size) {
                    if (ads[k].ad_id == "2") {
                        val remark = ads[k].remark!!
                        constraint = remark
                        configId = ads[k].code!!
                    }
                }
                if (constraint.isNotEmpty()) {
                    constraint.forEach { index ->
                        LifecycleOwner.postDelayed(this@SkinBubbleTtzActivity, 200) {
                            loadGdtInterstitial(
                                this@SkinBubbleTtzActivity,
                                index
                            )
                        }
                    }
                } else {
                    loadGdtInterstitial(this@SkinBubbleTtzActivity, configId)
                }
            }

        }

    }

    private fun loadKsAds() {
        var configId = ""
        val shortVideoInteraction = SPUtils.getInstance()
            .get("short_video_interaction", "") as? String
        if (shortVideoInteraction.isNullOrEmpty()) {
            return
        } else {

            val appConfigInfoData =
                JsonUtils.fromJson(shortVideoInteraction, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var constraint = arrayListOf<String>()
            //查找到对应的广告组对象
            if (appConfigInfoData.styles != null) {
                for (i in appConfigInfoData.styles!!.indices) {
                    if (appConfigInfoData.styles!![i].style_id == "41") {
                        appConfigInfoData.styles!![i]
                        ads = appConfigInfoData.styles!![i].ads!!
                    }
                }
            }

            if (ads != null) {
                //查找到对应的广告组对象
                for (k in 0 until ads.size) {
                    if (ads[k].ad_id == "5") {
                        val remark = ads[k].remark!!
                        constraint = remark
                        configId = ads[k].code!!
                    }
                }
                if (constraint.isNotEmpty()) {
                    constraint.forEach { index ->
                        LifecycleOwner.postDelayed(this@SkinBubbleTtzActivity, 200) {
                            loadKsInterstitial(this@SkinBubbleTtzActivity, index)
                        }
                    }
                } else {
                    loadKsInterstitial(this@SkinBubbleTtzActivity, configId)
                }
            }

        }

    }


    private fun loadBaiduAd(activity: Activity, code: String) {
        val ad = ExpressInterstitialAd(activity, code)
        ad.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                SPUtils.getInstance()
                    .put("key_ttz_bd_time", System.currentTimeMillis())
                adShowCount++
                ad.show(activity)
            }

            override fun onAdFailed(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", "${p0}")
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onNoAd(code: Int, message: String?) {
                Log.e("adUtilsbaidu", "${code}")
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onAdClick() {
                adClickCount++
                Log.e("XXXXXXXXXX", "$adClickCount")
                Log.e("XXXXXXXXXX", "$completeCount")
                if (adClickCount >= completeCount) {
                    floatingWindow1?.detach()
                }
            }

            override fun onAdClose() {
                if (adClickCount > 0) {
                    floatingWindow1?.detach()
                }
                adShowCount--
                if (adShowCount == 0) {
                    floatingWindow1?.detach()
                    if (isAnswerCp) {
                        if (completeCount == 0) {
                            requestCompleteAward()
                        } else {
                            if (adClickCount == 0) {
                                findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(this, 3000) {
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            } else {
                                if (adClickCount < completeCount) {
                                    findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(this, 3000) {
                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else {
                                    requestCompleteAward()
                                }
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_tips).text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(this, 3000) {
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {

            }

            override fun onADExposureFailed() {

            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onVideoDownloadSuccess() {

            }

        })
        ad.load()
    }

    private fun startAdSequence() {
        var count = SPUtils.getInstance().get("key_answer_ttz_ppt_num", 0)
        SPUtils.getInstance().put("key_answer_ttz_ppt_num", count + 1)
        adShowCount = 0
        adClickCount = 0
        isAnswerCp = false
        LoadingDialog.show(this)
// 创建一个HashMap来存储类型和时间的键值对
        val typeTimeMap = HashMap<Int, Long>()

// 添加类型和对应的时间
        typeTimeMap[1] = SPUtils.getInstance()
            .get("key_ttz_csj_time", 0L) //穿山甲
        typeTimeMap[2] =  SPUtils.getInstance()
            .get("key_ttz_gdt_time", 0L) //广点通
        typeTimeMap[3] = SPUtils.getInstance()
            .get("key_ttz_ks_time", 0L) //快手
        typeTimeMap[4] = SPUtils.getInstance()
            .get("key_ttz_bd_time", 0L) //百度

        val ad_csj_time = SPUtils.getInstance()
            .get("key_ttz_csj_time", 0L)
        val ad_gdt_time =  SPUtils.getInstance()
            .get("key_ttz_gdt_time", 0L)
        val ad_ks_time = SPUtils.getInstance()
            .get("key_ttz_ks_time", 0L)
        val ad_bd_time = SPUtils.getInstance()
            .get("key_ttz_bd_time", 0L)

        if (ad_csj_time == 0L && ad_gdt_time == 0L && ad_ks_time == 0L && ad_bd_time == 0L) {
            loadCsjAds()
            loadGdtAds()
            loadKsAds()
            loadBaiduAds()
        } else {
            // 将类型按时间升序排序
            val sortedTypes = typeTimeMap.entries.sortedBy { it.value }
            // 使用LinkedHashMap保留排序结果的顺序
            val sortedMap = sortedTypes.associateBy({ it.key }, { it.value })
            val typesList = mutableListOf<Int>()
            sortedMap.forEach {
                typesList.add(it.key)
            }

            when (typesList[0]) { //穿山甲
                1 -> {
                    loadCsjAds()
                }//广点通
                2 -> {
                    loadGdtAds()
                }//快手
                3 -> {
                    loadKsAds()
                } //百度
                4 -> {
                    loadBaiduAds()
                }
            }

            when (typesList[1]) { //穿山甲
                1 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        intervalMs
                    ) { loadCsjAds() }
                }//广点通
                2 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        intervalMs
                    ) { loadGdtAds() }
                }//快手
                3 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        intervalMs
                    ) { loadKsAds() }
                } //百度
                4 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        intervalMs
                    ) { loadBaiduAds() }
                }
            }

            when (typesList[2]) { //穿山甲
                1 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        2 * intervalMs
                    ) { loadCsjAds() }
                }//广点通
                2 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        2 * intervalMs
                    ) { loadGdtAds() }
                }//快手
                3 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        2 * intervalMs
                    ) { loadKsAds() }
                } //百度
                4 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        2 * intervalMs
                    ) { loadBaiduAds() }
                }
            }

            when (typesList[3]) { //穿山甲
                1 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        3 * intervalMs
                    ) { loadCsjAds() }
                }//广点通
                2 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        3 * intervalMs
                    ) { loadGdtAds() }
                }//快手
                3 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        3 * intervalMs
                    ) { loadKsAds() }
                } //百度
                4 -> {
                    LifecycleOwner.postDelayed(
                        this@SkinBubbleTtzActivity,
                        3 * intervalMs
                    ) { loadBaiduAds() }
                }
            }
        }


        LifecycleOwner.postDelayed(this@SkinBubbleTtzActivity, 2000) {
            LoadingDialog.cancel()
            floatingWindow1?.detach()
            floatingWindow1 =
                FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
            floatView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false);
            floatingWindow1?.attach(this@SkinBubbleTtzActivity, floatView)
            floatingWindow1?.show()

            val tv_tips: TextView? = floatView?.findViewById(R.id.tv_tips)
            tv_tips?.text =
                "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
            LifecycleOwner.postDelayed(this@SkinBubbleTtzActivity, 2000) {
                timerDisposable?.dispose()
                timerDisposable = startCountdownTimer()
            }
        }
    }

    private fun loadCsjVideoAd(activity: Activity, code: String) {
        val ttAdManager: TTAdManager? = AdManagerHolder.getTtAdManager()
        if (ttAdManager == null) {
            return
        }
        val ttAdNative: TTAdNative? = ttAdManager?.createAdNative(activity)


        if (ttAdNative == null) { //需要捕捉做空处理，防止发生异常导致应用奔溃。
            return
        }

        val drawSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()

        ttAdNative.loadFullScreenVideoAd(drawSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                ad?.showFullScreenVideoAd(
                    activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                )
                ad?.setFullScreenVideoAdInteractionListener(object :
                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        SPUtils.getInstance()
                            .put("key_ttz_csj_time", System.currentTimeMillis())
                        adShowCount++
                    }

                    override fun onAdVideoBarClick() {
                        adClickCount++
                        Log.e("XXXXXXXXXX", "$adClickCount")
                        Log.e("XXXXXXXXXX", "$completeCount")
                        if (adClickCount >= completeCount) {
                            floatingWindow1?.detach()
                        }
                    }

                    override fun onAdClose() {
                        if (adClickCount > 0) {
                            floatingWindow1?.detach()
                        }
                        adShowCount--
                        if (adShowCount == 0) {
                            floatingWindow1?.detach()
                            if (isAnswerCp) {
                                if (completeCount == 0) {
                                    requestCompleteAward()
                                } else {
                                    if (adClickCount == 0) {
                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.VISIBLE
                                        postDelayed(this, 3000) {
                                            findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.GONE
                                        }
                                    } else {
                                        if (adClickCount < completeCount) {
                                            findViewById<TextView>(R.id.tv_tips).text =
                                                "点击弹窗广告次数不够"
                                            findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.VISIBLE
                                            postDelayed(this, 3000) {
                                                findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.GONE
                                            }
                                        } else {
                                            requestCompleteAward()
                                        }
                                    }
                                }
                            } else {
                                findViewById<TextView>(R.id.tv_tips).text =
                                    "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(this, 3000) {
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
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

        })
    }


    private fun loadGdtInterstitial(activity: Activity, code: String) {
        var ad: UnifiedInterstitialAD? = null
        ad =
            UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt", "expos")
                }

                override fun onVideoCached() {

                }

                override fun onADReceive() {
                    SPUtils.getInstance()
                        .put("key_ttz_gdt_time", System.currentTimeMillis())
                    adShowCount++
                    ad?.show()
                }

                override fun onNoAD(p0: AdError?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + p0?.errorCode + "error msg:" + p0?.errorMsg)
                }

                override fun onADLeftApplication() {

                }

                override fun onADOpened() {

                }

                override fun onADClosed() {
                    if (adClickCount > 0) {
                        floatingWindow1?.detach()
                    }
                    adShowCount--
                    if (adShowCount == 0) {
                        floatingWindow1?.detach()
                        if (isAnswerCp) {
                            if (completeCount == 0) {
                                requestCompleteAward()
                            } else {
                                if (adClickCount == 0) {
                                    findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(this, 3000) {
                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else {
                                    if (adClickCount < completeCount) {
                                        findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(this, 3000) {
                                            findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.GONE
                                        }
                                    } else {
                                        requestCompleteAward()
                                    }
                                }
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_tips).text =
                                "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(this, 3000) {
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onRenderSuccess() {

                }

                override fun onADClicked() {
                    adClickCount++
                    Log.e("XXXXXXXXXX", "$adClickCount")
                    Log.e("XXXXXXXXXX", "$completeCount")
                    if (adClickCount >= completeCount) {
                        floatingWindow1?.detach()
                    }
                }

                override fun onRenderFail() {

                }
            })
        val builder = VideoOption.Builder()
        builder.build()
        val videoOption =
            builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        ad.setVideoOption(videoOption)
        ad.loadAD()
    }

    private fun loadKsInterstitial(activity: Activity, code: String) {
        val ksScene = KsScene.Builder(code.toLongOrNull() ?: return)
            .adNum(1)
            .build()
        val ksLoadManager = KsAdSDK.getLoadManager()
        ksLoadManager?.loadInterstitialAd(ksScene, object : KsLoadManager.InterstitialAdListener {
            override fun onRequestResult(p0: Int) {

            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsks", "${errorCode}")
                Log.e("adUtilsks", errorMsg!!)
            }

            override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
                if (p0 != null) {
                    val configBuilder = KsVideoPlayConfig.Builder()
                    val playConfig = configBuilder
                        .build()
                    p0[0].setAdInteractionListener(object :
                        KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            adClickCount++
                            Log.e("XXXXXXXXXX", "$adClickCount")
                            Log.e("XXXXXXXXXX", "$completeCount")
                            if (adClickCount >= completeCount) {
                                floatingWindow1?.detach()
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance()
                                .put("key_ttz_ks_time", System.currentTimeMillis())
                            adShowCount++
                        }

                        override fun onAdClosed() {
                            if (adClickCount > 0) {
                                floatingWindow1?.detach()
                            }
                            adShowCount--
                            if (adShowCount == 0) {
                                floatingWindow1?.detach()
                                if (isAnswerCp) {
                                    if (completeCount == 0) {
                                        requestCompleteAward()
                                    } else {
                                        if (adClickCount == 0) {
                                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                            findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.VISIBLE
                                            postDelayed(this, 3000) {
                                                findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.GONE
                                            }
                                        } else {
                                            if (adClickCount < completeCount) {
                                                findViewById<TextView>(R.id.tv_tips).text =
                                                    "点击弹窗广告次数不够"
                                                findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.VISIBLE
                                                postDelayed(this, 3000) {
                                                    findViewById<TextView>(R.id.tv_tips).visibility =
                                                        View.GONE
                                                }
                                            } else {
                                                requestCompleteAward()
                                            }
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_tips).text =
                                        "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(this, 3000) {
                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }

                        override fun onSkippedAd() {

                        }

                        override fun onPageDismiss() {

                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {

                        }

                        override fun onVideoPlayEnd() {

                        }

                        override fun onVideoPlayStart() {

                        }
                    })
                    // 在activity中展示广告
                    p0[0].showInterstitialAd(activity, playConfig)
                }
            }

        })
    }

    private fun loadAdConfig() {
        adShowCount = 0
        adClickCount = 0
        isAnswerCp = false
        val action: String = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), action)
        val needEncodeParam = action + action.length
        val token = MD5Coder.encode(needEncodeParam)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(token, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    maxProgress = t.data.busData.basic_config.tan_tan_zhuan.duration_per
                    completeCount = t.data.busData.basic_config.tan_tan_zhuan.complete_count
                    chuanShanJiaRequestCount = t.data.busData.basic_config.hyper_reward.chuanShanJia_request_count
                     guangDianTongRequestCount = t.data.busData.basic_config.hyper_reward.guangDianTong_request_count
                     kuaiShouRequestCount = t.data.busData.basic_config.hyper_reward.kuaiShou_request_count

                    for (b in t.data.busData.rewards) {
                        when (b.type_id) {
                            4 -> {
                                when (b.ad_id) {
                                    1 -> {

                                    }
                                    2 -> {

                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun startScaleAnimationOnView(iv:TextView) {
        // Create a ScaleAnimation object
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f,  // X: Start Scale, End Scale
            1.0f, 0.9f,  // Y: Start Scale, End Scale
            Animation.RELATIVE_TO_SELF, 0.5f,  // X: Center
            Animation.RELATIVE_TO_SELF, 0.5f   // Y: Center
        )

        // Set the duration of one animation cycle
        scaleAnimation.duration = 800

        // Set the animation to persist the end state after it has finished
        scaleAnimation.fillAfter = true

        // Set the repeat count to INFINITE
        scaleAnimation.repeatCount = Animation.INFINITE

        // Set the repeat mode to REVERSE to have a pop and return effect
        scaleAnimation.repeatMode = Animation.REVERSE

        // Start the animation on the view
        iv.startAnimation(scaleAnimation)
    }


    private fun showNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setAdLoadListener(object : EmptyLoadListener() {

        })


        manager.setNativeExpressListener(object : EmptyNativeExpressListener() {

        })
        manager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.let {
            it.dispose()
            timerDisposable = null
        }
        pendingDisposable?.let {
            it.dispose()
            pendingDisposable = null
        }
        floatingWindow?.detach()
        floatingWindow1?.detach()
        floatingWindow2?.detach()
        floatingWindow3?.detach()
        playerManager.release()
    }
}
