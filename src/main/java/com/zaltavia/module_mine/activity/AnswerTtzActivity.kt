/*
 * Runs a reward page with four ad SDKs (Baidu, ByteDance, Tencent GDT, Kuaishou). After a server
 * check, the user sees a burst of interstitial ads while a floating countdown runs, and is paid
 * only if the countdown finished and enough ads were clicked before the last ad closed. The
 * acquire button fetches the config, and startAdSequence orders the networks by their stored
 * last-show times and staggers their loads. Each network's listener writes shows and clicks into
 * shared counters, and every close handler applies the same reward decision, which ends in
 * claimAward or a tip. A persistent run counter decides whether the collapsible video panel starts
 * expanded.
 */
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
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import lib.player.video.core.config.PlayerConfig
import lib.player.video.core.proxy.cache.ProxyUrlHelper
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import welfare.ad.dialog.AwardDialogHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_answer_ttz.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Registered with ARouter under this path. Apart from the lifecycle hooks, all work is driven by
 * the acquire button and by ad SDK callbacks, and all of them read and write the counters declared
 * below.
 */
@Route(path = "/moduleMine/AnswerTtzActivity", name = "弹弹赚页面")
class AnswerTtzActivity : BaseActivity() {
    val dataList = ArrayList<Any>()
    private var isActive = true
    /**
     * Countdown length in seconds, taken from duration_per in the welfare config. It is also the
     * progress bar maximum and the exact tick number on which the reward unlocks.
     */
    private var duration = 0
    /**
     * Number of ad clicks required before a reward may be claimed, taken from complete_count. With
     * 0, a finished countdown alone is enough.
     */
    private var completeCount = 0
    /**
     * Ads shown or loaded but not yet closed in the current sequence. Baidu and GDT count on load,
     * ByteDance and Kuaishou on their show callback. Every close decrements it, and the reward
     * decision runs only on the close that brings it back to 0.
     */
    private var adShowCount = 0
    /**
     * Clicks on ads of all networks in the current sequence, compared with completeCount. It is
     * reset by startAdSequence and by loadWelfareConfig.
     */
    private var adClickCount = 0
    /**
     * Step between staggered network loads in startAdSequence: the second, third and fourth
     * networks start 800, 1600 and 2400 ms after the first.
     */
    private var baseDelay = 800L

    /**
     * Overwritten from the hyper_reward section of the welfare config in loadWelfareConfig.
     */
    var csjRequestCount = 3 //穿山甲请求广告次数
    var gdtRequestCount = 10 //广点通请求广告次数
    var ksRequestCount = 5 //快手请求广告次数

    /**
     * Overlay removed when enough clicks arrive or an ad closes. Every removal goes through ?. on
     * adContainer, so it does nothing while the container is null.
     */
    private var progressView: View? = null
    private var adContainer: ViewGroup? = null

    private var floatingWindow: FloatingWindow? = null //浮窗view和定位
    private var floatingWindow1: FloatingWindow1? = null //浮窗view和定位

    private var floatingWindow2: FloatingWindow2? = null //浮窗view和定位
    private var floatingWindow3: FloatingWindow3? = null //浮窗view和定位

    private var floatingView: View? = null

    /**
     * Holds the running one-second ticker. startAdSequence stores the floating countdown here, so
     * the reward tick can dispose of it and onDestroy can stop it.
     */
    private var countdownDisposable: Disposable? = null
    private var secondaryDisposable: Disposable? = null

    /**
     * Tick counter shared by both countdown variants. Each variant resets it to 0 when it starts,
     * and two tickers running together would both advance it.
     */
    private var elapsedSeconds = 0

    /**
     * The flag lives in the companion object, so it is shared by all instances of this activity
     * and other classes can read or set it through the accessors. It becomes true when a countdown
     * reaches its end, and is cleared again at the start of each sequence and each config load.
     */
    companion object {
        private var rewardFlag = false

        fun setRewardFlag(flag: Boolean) {
            rewardFlag = flag
        }

        fun getRewardFlag(): Boolean {
            return rewardFlag
        }
    }

    /**
     * Counts up once per second on the main thread and drives the views inside progressView, after
     * disposing of any ticker still running. Each tick moves the circular progress. On the tick
     * equal to duration it sets rewardFlag, swaps the ring for the notes image and tells the user
     * to tap an ad and come back. With duration 10, the tenth tick, about 10 s after start, is the
     * one that unlocks the reward.
     */
    private fun startCountdown() {
        elapsedSeconds = 0
        countdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        val flProgress = progressView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = progressView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = progressView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = progressView?.findViewById<TextView>(R.id.tv_tips)
        progress?.max = duration

        // interval emits 0, 1, 2 and so on. The emitted value is only logged; progress is taken
        // from elapsedSeconds, which counts from 1.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                elapsedSeconds++
                if (elapsedSeconds == duration) {
                    rewardFlag = true
                    progress?.setProgress(elapsedSeconds)
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    // Stops the ticker after the reward tick. Without this, the next tick would
                    // have elapsedSeconds above duration, fall into the else branch and show the
                    // waiting text again.
                    countdownDisposable?.dispose()
                } else {
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.setProgress(elapsedSeconds)
                    tvTips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete {
            }
            .doOnError {
            }
            .subscribe()
    }

    /**
     * Same counting rule as startCountdown, but the views live in a new floating window placed at
     * the left edge and one fifteenth of the screen height from the top (1920 px tall gives y =
     * 128). Any previous floatingWindow1 is detached first. The disposable is returned rather than
     * stored, so the reward tick's dispose call only reaches it because startAdSequence assigns
     * the result to countdownDisposable. On completion, the tip text also starts pulsing.
     */
    private fun createFloatingCountdown(): Disposable {
        elapsedSeconds = 0
        floatingWindow1?.detach()
        floatingWindow1 = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
        floatingView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
        floatingWindow1?.attach(this, floatingView)
        floatingWindow1?.show()

        val flProgress = floatingView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = floatingView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = floatingView?.findViewById<ImageView>(R.id.iv_notes)
        // These lookups assume float_ttz_layout contains all four ids. Progress uses duration as
        // its maximum, so duration should be set from the config before this runs.
        val tvTips = floatingView?.findViewById<TextView>(R.id.tv_tips)
        progress?.max = duration

        val disposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                elapsedSeconds++
                if (elapsedSeconds == duration) {
                    rewardFlag = true
                    progress?.setProgress(elapsedSeconds)
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    // pulseView takes a non-null TextView, so the inflated layout must contain
                    // tv_tips or this tick throws.
                    pulseView(tvTips!!)
                    countdownDisposable?.dispose()
                } else {
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.setProgress(elapsedSeconds)
                    tvTips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", it.toString())
            }.doOnComplete {
            }.doOnError {
            }.subscribe()
        return disposable
    }


    /**
     * Reports the claim action, then posts an AnswerAwardReq(5, 2, 0) as a JSON body. The body is
     * signed with MD5 of the params string followed by its length; a 20-character params string is
     * hashed with "20" appended. This code handles only a successful response, by showing the
     * award dialog with 2 and the returned busData. Error handling is left to BaseObserver and
     * RxAdapter.
     */
    private fun claimAward() {
        ReportManager.reportAction("领取答题弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val params = RetrofitManager.getInstance().getParams(AnswerAwardReq(5, 2, 0))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(response: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    AwardDialogHelper.showAwardDialog(
                        this@AnswerTtzActivity,
                        2,
                        response.data.busData,
                        AnswerTtzAwardListener()
                    )
                }
            })
    }

    /**
     * Reads the ad config cached under short_video_interaction, takes the ads of style "41" and
     * picks the entry with ad_id "6". Later matches overwrite earlier ones, so the last matching
     * style and entry win. If that entry's remark list holds codes, each one is loaded after 200
     * ms; they share the same delay, so they fire together rather than one after another.
     * Otherwise the entry's single code field is used. Nothing loads when the JSON is empty or has
     * no style "41". A null ads, remark or code on a matching item throws.
     */
    private fun loadBaiduAds() {
        var uuid = ""
        var bdCodes = arrayListOf<String>()
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "41") ads = style.ads!!
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "6") {
                        bdCodes = ad.remark!!
                        uuid = ad.code!!
                    }
                }
                // remark takes precedence over code. Every code in remark becomes its own ad
                // request, and each ad raises adShowCount, so several Baidu ads can be open at
                // once.
                if (bdCodes.isNotEmpty()) {
                    bdCodes.forEach {
                        postDelayed(200L) {
                            loadBaiduAd(this@AnswerTtzActivity, it)
                        }
                    }
                } else {
                    loadBaiduAd(this, uuid)
                }
            }
        }
    }

    /**
     * Same lookup as loadBaiduAds, but selects the entry with ad_id "1" and hands its codes to
     * loadCsjAd. Multiple remark codes fire together after 200 ms.
     */
    private fun loadCsjAds() {
        var uuid = ""
        var csjCodes = arrayListOf<String>()
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "41") ads = style.ads!!
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        csjCodes = ad.remark!!
                        uuid = ad.code!!
                    }
                }
                if (csjCodes.isNotEmpty()) {
                    csjCodes.forEach {
                        postDelayed(200L) {
                            loadCsjAd(this@AnswerTtzActivity, it)
                        }
                    }
                } else {
                    loadCsjAd(this, uuid)
                }
            }
        }
    }

    /**
     * Same lookup as loadBaiduAds, but selects the entry with ad_id "2" and hands its codes to
     * loadGdtAd.
     */
    private fun loadGdtAds() {
        var uuid = ""
        var gdtCodes = arrayListOf<String>()
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "41") ads = style.ads!!
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        gdtCodes = ad.remark!!
                        uuid = ad.code!!
                    }
                }
                if (gdtCodes.isNotEmpty()) {
                    gdtCodes.forEach {
                        postDelayed(200L) {
                            loadGdtAd(this@AnswerTtzActivity, it)
                        }
                    }
                } else {
                    loadGdtAd(this, uuid)
                }
            }
        }
    }

    /**
     * Same lookup as loadBaiduAds, but selects the entry with ad_id "5" and hands its codes to
     * loadKsAd, which drops codes that are not numeric.
     */
    private fun loadKsAds() {
        var uuid = ""
        var ksCodes = arrayListOf<String>()
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "41") ads = style.ads!!
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "5") {
                        ksCodes = ad.remark!!
                        uuid = ad.code!!
                    }
                }
                if (ksCodes.isNotEmpty()) {
                    ksCodes.forEach {
                        postDelayed(200L) {
                            loadKsAd(this@AnswerTtzActivity, it)
                        }
                    }
                } else {
                    loadKsAd(this, uuid)
                }
            }
        }
    }

    /**
     * Creates one express interstitial for the code, shows it as soon as it loads, and feeds its
     * click and close events into the shared counters. The listener is attached before load() is
     * called, so it is in place for every load callback.
     */
    private fun loadBaiduAd(activity: Activity, uuid: String) {
        val baiduExpressInterstitialAd = ExpressInterstitialAd(activity, uuid)
        baiduExpressInterstitialAd.let {
            it.setLoadListener(object : ExpressInterstitialListener {
                override fun onADLoaded() {
                    // Each network stores its own last-show time. startAdSequence sorts by these
                    // values to decide which network loads first next time.
                    SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                    // Counted on load rather than on display, so this ad is part of the count that
                    // must return to zero before the reward decision runs.
                    adShowCount++
                    it.show(activity)
                }

                // Runs the reward decision once the last open ad closes. If any click was
                // recorded, the overlay is removed first. When adShowCount drops to 0 and the
                // countdown has finished, the reward is claimed if completeCount is 0 or the
                // clicks have reached it; otherwise a tip reports no click or too few clicks. If
                // the countdown has not finished, a tip asks the user to follow the instructions.
                // Tips hide after 3 s. Example: completeCount 2, three ads open, one click, so the
                // third close shows the too-few-clicks tip.
                override fun onAdClose() {
                    if (adClickCount > 0) {
                        adContainer?.removeView(progressView)
                    }
                    adShowCount--
                    if (adShowCount == 0) {
                        adContainer?.removeView(progressView)
                        if (rewardFlag) {
                            if (completeCount == 0) {
                                claimAward()
                            } else {
                                if (adClickCount == 0) {
                                    tv_tips.text = "未点击弹窗，领奖失败"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else if (adClickCount < completeCount) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else if (adClickCount >= completeCount) {
                                    claimAward()
                                }
                            }
                        } else {
                            tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000L) {
                                tv_tips.visibility = View.GONE
                            }
                        }
                    }
                }

                // Failures are only logged. adShowCount is untouched, because it only rises after
                // a successful load.
                override fun onAdFailed(p0: Int, p1: String?) {
                    Log.e("adUtilsbaidu", p0.toString())
                    Log.e("adUtilsbaidu", p1!!)
                }

                // Counts the click. Once clicks reach completeCount, the overlay is removed even
                // before the ad closes; with completeCount 0 the first click already removes it.
                // The same rule is repeated in every network's click handler.
                override fun onAdClick() {
                    adClickCount++
                    Log.e("XXXXXXXXXX", adClickCount.toString())
                    Log.e("XXXXXXXXXX", completeCount.toString())
                    if (adClickCount >= completeCount) {
                        adContainer?.removeView(progressView)
                    }
                }

                override fun onADExposed() {
                }

                override fun onLpClosed() {
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onADExposureFailed() {
                }

                override fun onNoAd(p0: Int, p1: String?) {
                    Log.e("adUtilsbaidu", p0.toString())
                    Log.e("adUtilsbaidu", p1!!)
                }

                override fun onVideoDownloadSuccess() {

                }
            })
        }
        baiduExpressInterstitialAd.load()
    }

    /**
     * Starts one reward round. It bumps the persistent run counter, resets the per-round counters
     * and flag, and shows the loading dialog. It then loads every network, either all at once or
     * staggered by how recently each last showed an ad, and after 2000 ms swaps the dialog for the
     * floating countdown.
     */
    private fun startAdSequence() {
        // Persistent run counter. initView collapses the video panel once it reaches 3.
        SPUtils.getInstance().put("key_answer_ttz_ppt_num", SPUtils.getInstance().get("key_answer_ttz_ppt_num", 0) + 1)
        // Reset before any ad loads, so shows or clicks left over from an earlier round cannot
        // satisfy this round's checks.
        adShowCount = 0
        adClickCount = 0
        rewardFlag = false
        // The loading dialog covers the 2000 ms before the floating countdown appears.
        LoadingDialog.show(this)

        // Keys 1 to 4 map to the ByteDance, GDT, Kuaishou and Baidu loaders, matching the when
        // branches below.
        val map = hashMapOf<Int, Long>()
        map[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        map[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        map[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        map[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        var csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        var gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        var ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        var baiduTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // No network has ever recorded a show, so all four load immediately without staggering.
        if (csjTime == 0L && gdtTime == 0L && ksTime == 0L && baiduTime == 0L) {
            loadCsjAds()
            loadGdtAds()
            loadKsAds()
            loadBaiduAds()
        } else {
            //按照时间从大到小排序
            var sortMap1 = map.entries.sortedWith(compareByDescending<Map.Entry<Int, Long>> { it.value })
            // Copied into mutableMapOf, which keeps insertion order, so keysList lists the keys
            // from most to least recently shown. Example: csj 500, gdt 900, bd 300, ks 0 gives [2,
            // 1, 4, 3]. The map always holds four keys, so indexes 0 to 3 exist.
            var sortMap = mutableMapOf<Int, Long>()
            for (entry in sortMap1) {
                sortMap[entry.key] = entry.value
            }

            val keysList: MutableList<Int> = ArrayList()
            for ((key, value) in sortMap) {
                keysList.add(key)
            }
            // The most recently shown network loads at once, and the rest follow after baseDelay,
            // then twice and three times that. With [2, 1, 4, 3], GDT loads at 0 ms, ByteDance at
            // 800, Baidu at 1600 and Kuaishou at 2400.
            when (keysList[0]) {
                1 -> {
                    loadCsjAds()
                }
                2 -> {
                    loadGdtAds()
                }
                3 -> {
                    loadKsAds()
                }
                4 -> {
                    loadBaiduAds()
                }
            }

            when (keysList[1]) {
                1 -> {
                    postDelayed(baseDelay) {
                        loadCsjAds()
                    }
                }
                2 -> {
                    postDelayed(baseDelay) {
                        loadGdtAds()
                    }
                }
                3 -> {
                    postDelayed(baseDelay) {
                        loadKsAds()
                    }
                }
                4 -> {
                    postDelayed(baseDelay) {
                        loadBaiduAds()
                    }
                }
            }

            when (keysList[2]) {
                1 -> {
                    postDelayed(baseDelay * 2) {
                        loadCsjAds()
                    }
                }
                2 -> {
                    postDelayed(baseDelay * 2) {
                        loadGdtAds()
                    }
                }
                3 -> {
                    postDelayed(baseDelay * 2) {
                        loadKsAds()
                    }
                }
                4 -> {
                    postDelayed(baseDelay * 2) {
                        loadBaiduAds()
                    }
                }
            }

            when (keysList[3]) {
                1 -> {
                    postDelayed(baseDelay * 3) {
                        loadCsjAds()
                    }
                }
                2 -> {
                    postDelayed(baseDelay * 3) {
                        loadGdtAds()
                    }
                }
                3 -> {
                    postDelayed(baseDelay * 3) {
                        loadKsAds()
                    }
                }
                4 -> {
                    postDelayed(baseDelay * 3) {
                        loadBaiduAds()
                    }
                }
            }

        }

        // The ticker starts here whether or not any ad has loaded by then. Its disposable is
        // stored so the reward tick and onDestroy can stop it.
        postDelayed(2000L) { //loading收起后展示计时view
            LoadingDialog.cancel()
            countdownDisposable = createFloatingCountdown()
        }
    }

    /**
     * Requests one full-screen video ad for the code; nothing happens if the holder or the ad
     * native is null. The ad is shown from the cached callback that carries the ad instance, while
     * the parameterless cached callback and the load callback do nothing. The interaction listener
     * is attached right after the show call.
     */
    private fun loadCsjAd(activity: Activity, uuid: String) {
        TTAdManagerHolder.get()?.createAdNative(activity)?.let {
            it.loadFullScreenVideoAd(
                AdSlot.Builder()
                    .setCodeId(uuid)
                    .setSupportDeepLink(true).setAdCount(1).build(), object : TTAdNative.FullScreenVideoAdListener {

                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)
                    }

                    override fun onFullScreenVideoCached() {

                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.let {
                            it.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                            it.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {
                                    // ByteDance ads are timestamped and counted on show, unlike
                                    // Baidu and GDT, which count on load.
                                    SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                                    adShowCount++
                                }

                                override fun onAdVideoBarClick() {//点击弹窗
                                    adClickCount++
                                    Log.e("XXXXXXXXXX", adClickCount.toString())
                                    Log.e("XXXXXXXXXX", completeCount.toString())
                                    if (adClickCount >= completeCount) {
                                        adContainer?.removeView(progressView)
                                    }
                                }

                                // Same reward decision as the Baidu close handler. The final else
                                // claims because clicks are then at least completeCount.
                                override fun onAdClose() {
                                    if (adClickCount > 0) {
                                        adContainer?.removeView(progressView)
                                    }
                                    adShowCount--
                                    if (adShowCount == 0) {
                                        adContainer?.removeView(progressView)
                                        if (rewardFlag) {
                                            if (completeCount == 0) {
                                                claimAward()
                                            } else {
                                                if (adClickCount == 0) {
                                                    tv_tips.text = "未点击弹窗，领奖失败"
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(3000L) {
                                                        tv_tips.visibility = View.GONE
                                                    }
                                                } else if (adClickCount < completeCount) {
                                                    tv_tips.text = "点击弹窗广告次数不够"
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(3000L) {
                                                        tv_tips.visibility = View.GONE
                                                    }
                                                } else {
                                                    claimAward()
                                                }
                                            }
                                        } else {
                                            tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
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
                })
        }
    }

    /**
     * Builds a unified interstitial whose listener refers back to the variable holding it, which
     * is why the variable is a nullable var declared before construction. The ad shows itself as
     * soon as it is received. Video options with muted autoplay and policy 0 are applied before
     * loadAD starts the request.
     */
    private fun loadGdtAd(activity: Activity, uuid: String) {
        var unifiedInterstitialAD: UnifiedInterstitialAD? = null
        unifiedInterstitialAD = UnifiedInterstitialAD(activity,
            uuid,
            object : UnifiedInterstitialADListener {
                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt", "expos")
                }

                override fun onADReceive() {
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    // Counted on receive, just before show, like Baidu. A received ad that never
                    // displays still keeps the count above zero.
                    adShowCount++
                    unifiedInterstitialAD?.show()
                }

                override fun onVideoCached() {

                }

                override fun onNoAD(error: AdError?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + error?.errorCode + "error msg:" + error?.errorMsg)
                }

                override fun onADOpened() {

                }

                override fun onADLeftApplication() {

                }

                override fun onADClicked() {
                    adClickCount++
                    Log.e("XXXXXXXXXX", adClickCount.toString())
                    Log.e("XXXXXXXXXX", completeCount.toString())
                    if (adClickCount >= completeCount) {
                        adContainer?.removeView(progressView)
                    }
                }

                // Same reward decision as the Baidu close handler, including the overlay removal
                // when any click was recorded.
                override fun onADClosed() {
                    if (adClickCount > 0) {
                        adContainer?.removeView(progressView)
                    }
                    adShowCount--
                    if (adShowCount == 0) {
                        adContainer?.removeView(progressView)
                        if (rewardFlag) {
                            if (completeCount == 0) {
                                claimAward()
                            } else {
                                if (adClickCount == 0) {
                                    tv_tips.text = "未点击弹窗，领奖失败"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else if (adClickCount < completeCount) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else if (adClickCount >= completeCount) {
                                    claimAward()
                                }
                            }
                        } else {
                            tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000L) {
                                tv_tips.visibility = View.GONE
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
        var builder = VideoOption.Builder()
        builder.build()
        builder.setAutoPlayMuted(true)
        builder.setAutoPlayPolicy(0)
        val option: VideoOption = builder.build()

        unifiedInterstitialAD?.let {
            it.setVideoOption(option)
            it.loadAD()
        }
    }

    /**
     * The Kuaishou scene needs a numeric position id, so a code that does not parse as a Long ends
     * the method with no request. One ad is requested, and only the first ad of a non-empty result
     * is used, with its listener attached before showInterstitialAd.
     */
    private fun loadKsAd(activity: Activity, uuid: String) {
        val builder: KsScene = KsScene.Builder(uuid.toLongOrNull() ?: return).adNum(1).build()
        KsAdSDK.getLoadManager()?.let {
            it.loadInterstitialAd(builder, object : KsLoadManager.InterstitialAdListener {
                override fun onRequestResult(p0: Int) {

                }

                override fun onError(p0: Int, p1: String?) {
                    Log.e("adUtilsks", p0.toString())
                    Log.e("adUtilsks", p1 ?: "")
                }

                override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
                    if (!p0.isNullOrEmpty()) {
                        val videoPlayConfig: KsVideoPlayConfig = KsVideoPlayConfig.Builder().build()
                        p0[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                            override fun onAdClicked() {
                                adClickCount++
                                Log.e("XXXXXXXXXX", adClickCount.toString())
                                Log.e("XXXXXXXXXX", completeCount.toString())
                                if (adClickCount >= completeCount) {
                                    adContainer?.removeView(progressView)
                                }
                            }

                            // Same reward decision as the Baidu close handler; the final else
                            // claims because clicks are then at least completeCount.
                            override fun onAdClosed() {
                                if (adClickCount > 0) {
                                    adContainer?.removeView(progressView)
                                }
                                adShowCount--
                                if (adShowCount == 0) {
                                    adContainer?.removeView(progressView)

                                    if (rewardFlag) {
                                        if (completeCount == 0) {
                                            claimAward()
                                        } else {
                                            if (adClickCount == 0) {
                                                tv_tips.text = "未点击弹窗，领奖失败"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else if (adClickCount < completeCount) {
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                claimAward()
                                            }
                                        }
                                    } else {
                                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3000L) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun onPageDismiss() {

                            }

                            override fun onSkippedAd() {

                            }

                            override fun onVideoPlayEnd() {

                            }

                            override fun onVideoPlayError(p0: Int, p1: Int) {

                            }

                            // Kuaishou ads are timestamped and counted on show, like ByteDance.
                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                adShowCount++
                            }

                            override fun onVideoPlayStart() {

                            }

                        })
                        p0[0].showInterstitialAd(activity, videoPlayConfig)
                    }
                }
            })
        }
    }

    /**
     * Layout bound by BaseActivity. The synthetic view references used in this class come from
     * this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_answer_ttz
    }

    /**
     * Turns off the base class toolbar; iv_back closes the page instead.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {

    }

    /**
     * Loops a scale between 100% and 90% around the view's centre, 800 ms each way. INFINITE with
     * REVERSE makes it shrink and grow until the animation is cleared.
     */
    private fun pulseImage(iv: ImageView) {
        val scale = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scale.duration = 800
        scale.fillAfter = true
        scale.repeatCount = ScaleAnimation.INFINITE
        scale.repeatMode = ScaleAnimation.REVERSE
        iv.startAnimation(scale)
    }

    /**
     * Same pulse as pulseImage, for a TextView. It is applied to the tip when the floating
     * countdown completes.
     */
    private fun pulseView(iv: TextView) {
        val scale = ScaleAnimation(
            1.0f,
            0.9f,
            1.0f,
            0.9f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scale.duration = 800
        scale.fillAfter = true
        scale.repeatCount = ScaleAnimation.INFINITE
        scale.repeatMode = ScaleAnimation.REVERSE
        iv.startAnimation(scale)
    }

    /**
     * Built on first access. The collapse branch of initView and onDestroy call release on it,
     * which builds it even if no video has played. It is configured for the ijk player only, with
     * snapshots and ijk caching.
     */
    val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this)
            .player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
            .openListener(true)
            .build()
    }

    /**
     * Attaches the player to video_parent, installs a controller that pauses near the end, and
     * starts the video through the caching proxy URL. It runs again on every tap of iv_play.
     */
    private fun setupVideoPlayer() {
        playerManager.let {
            (video_parent as ViewGroup).let { it1 -> it.attachContainer(it1) }
            it.setController(object : VideoControlView3(context) {
                override fun onFirstFrameStart() {

                }

                override fun updatePlayDuration(currentDurationMs: Long, totalDurationMs: Long) {
                    // Compares whole seconds with one second of slack. At 14500 of 15000 ms, 14 +
                    // 1 >= 15, so playback pauses and the play button returns just before the last
                    // second.
                    if (currentDurationMs / 1000 + 1 >= totalDurationMs / 1000) {
                        playerManager.pause()
                        iv_play.visibility = View.VISIBLE
                    }
                }
            })
            it.setUrl(ProxyUrlHelper.getProxyUrl("http://video.example/" + "files/videos/弹弹赚.mp4"))
            it.start()
        }
    }

    /**
     * Loads a native express dialog ad into the two pairs of containers. The manager is bound to
     * whatever activity ActivityManager reports as current. Load and render results go to
     * AnswerTtzAdLoadCallback and AnswerTtzExpressAdCallback.
     */
    private fun loadNativeDialogAd(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val nativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        nativeExpressManager.setLoadListener(AnswerTtzAdLoadCallback())
        nativeExpressManager.setCallback(AnswerTtzExpressAdCallback())
        nativeExpressManager.loadAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }


    /**
     * 获取弹弹赚配置
     */
    private fun loadWelfareConfig() {
        // Clears the round counters and the shared reward flag before the config arrives.
        adShowCount = 0
        adClickCount = 0
        rewardFlag = false
        // The request carries the default params from getParams(null), signed the same way as in
        // claimAward.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {

                @SuppressLint("SetTextI18n")
                override fun onNext(response: RespDTO<WelfareInfoData>) {
                    // duration and completeCount must be set before a countdown starts. The
                    // acquire button fetches them again just before startAdSequence.
                    duration = response.data.busData.basic_config.tan_tan_zhuan.duration_per
                    completeCount = response.data.busData.basic_config.tan_tan_zhuan.complete_count
                    csjRequestCount = response.data.busData.basic_config.hyper_reward.chuanShanJia_request_count
                    gdtRequestCount = response.data.busData.basic_config.hyper_reward.guangDianTong_request_count
                    ksRequestCount = response.data.busData.basic_config.hyper_reward.kuaiShou_request_count
                    for (item in response.data.busData.rewards) {
                        when (item.type_id) {
                            4 -> {
                                when (item.ad_id) {
                                    1 -> {
                                    }
                                }
                            }
                        }
                    }

                }
            })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Each tap fetches the config again, so the server's current state for the reward item
        // decides what happens. key_answer_is_cp is set false here and true again in initView.
        iv_acquire.setOnClickListener {
            SPUtils.getInstance().put("key_answer_is_cp", false)
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {

                    override fun onNext(response: RespDTO<WelfareInfoData>) {
                        duration = response.data.busData.basic_config.tan_tan_zhuan.duration_per
                        completeCount = response.data.busData.basic_config.tan_tan_zhuan.complete_count
                        for (item in response.data.busData.rewards) {
                            when (item.type_id) {
                                4 -> {
                                    when (item.ad_id) {
                                        1 -> {
                                            when (item.can) { //根据返回的状态处理广告领取逻辑
                                                // can 0 starts a new round using the duration and
                                                // completeCount written a few lines above.
                                                0 -> {
                                                    startAdSequence()
                                                }
                                                1, 3 -> { //倒计时未结束，提示等待
                                                    // count_down is in seconds. Despite their names,
                                                    // hour holds days, minute holds hours and second
                                                    // holds minutes, with the leftover seconds in
                                                    // totalSeconds. Example 3725: hour 0, minute 1,
                                                    // second 2, totalSeconds 5, formatted as "02:05".
                                                    val hour: Int
                                                    val minute: Int
                                                    val second: Int
                                                    var totalSeconds = item.count_down
                                                    hour = totalSeconds / 86400
                                                    totalSeconds -= hour * 86400
                                                    minute = totalSeconds / 3600
                                                    totalSeconds -= minute * 3600
                                                    second = totalSeconds / 60
                                                    totalSeconds -= second * 60
                                                    var times = ""
                                                    // Each part is padded to two digits, and exactly one
                                                    // of the four branches matches.
                                                    if (second >= 10 && totalSeconds >= 10) {
                                                        times = second.toString() + ":" + totalSeconds.toString()
                                                    }
                                                    if (second >= 10 && totalSeconds < 10) {
                                                        times = second.toString() + ":0" + totalSeconds.toString()
                                                    }
                                                    if (second < 10 && totalSeconds >= 10) {
                                                        times = "0" + second.toString() + ":" + totalSeconds.toString()
                                                    }
                                                    if (second < 10 && totalSeconds < 10) {
                                                        times = "0" + second.toString() + ":0" + totalSeconds.toString()
                                                    }
                                                    // Days are folded into the leading hour count. 3725
                                                    // gives prefix 1 and "1:02:05". 90000 gives hour 1
                                                    // and minute 1, so the prefix is 25 and the text is
                                                    // "25:00:00".
                                                    if (hour > 0 || minute > 0) times = (hour * 24 + minute).toString() + ":" + times
                                                    ToastUtil.showToast("请休息下${times}s后再领取")
                                                }
                                                2 -> { //广告已领取完
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                })
        }
        ll_action.setOnClickListener {
            // The label text doubles as the state: "展开" (expand) means the panel is collapsed.
            // Collapsing releases the player. Expanding only shows the play button, and playback
            // waits for iv_play.
            if (tv_action.text == "展开") {
                tv_action.text = "收起"
                iv_action.setImageResource(R.mipmap.answer_action_up)
                video_parent.visibility = View.VISIBLE
                iv_play.visibility = View.VISIBLE
            } else {
                tv_action.text = "展开"
                iv_action.setImageResource(R.mipmap.answer_action_down)
                video_parent.visibility = View.GONE
                playerManager.release()
            }
        }
        // Hides the button and sets up playback again on every tap.
        iv_play.setOnClickListener {
            iv_play.visibility = View.GONE
            setupVideoPlayer()
        }
    }

    /**
     * Reports entry, makes the status bar transparent, marks key_answer_is_cp true and builds the
     * title from replaceText pieces, then chooses the video panel's initial state and loads the
     * config.
     */
    override fun initView() {
        ReportManager.reportAction("进入答题弹弹赚页面")
        StatusBarUtils.transparencyBar(this, true)
        SPUtils.getInstance().put("key_answer_is_cp", true)
        tv_hb.text = "弹弹" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        // Once three rounds have been started (the counter is bumped in startAdSequence), the
        // panel starts collapsed and the player is released.
        if (SPUtils.getInstance().get("key_answer_ttz_ppt_num", 0) >= 3) {
            tv_action.text = "展开"
            iv_action.setImageResource(R.mipmap.answer_action_down)
            video_parent.visibility = View.GONE
            playerManager.release()
        } else {
            tv_action.text = "收起"
            iv_action.setImageResource(R.mipmap.answer_action_up)
            video_parent.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }

        // Loads duration and the click requirement before the first tap; the tap fetches them
        // again anyway.
        loadWelfareConfig()
    }

    /**
     * Stops both tickers so no tick touches views of the destroyed page, detaches every floating
     * window and frees the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
        countdownDisposable = null
        secondaryDisposable?.dispose()
        secondaryDisposable = null
        floatingWindow?.detach()
        floatingWindow1?.detach() //浮窗view和定位

        floatingWindow2?.detach() //浮窗view和定位
        floatingWindow3?.detach() //浮窗view和定位
        playerManager.release()
    }
}
