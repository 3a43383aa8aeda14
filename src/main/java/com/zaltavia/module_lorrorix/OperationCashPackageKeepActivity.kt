/*
 * Runs a reward page that unlocks a cash claim once the conditions sent by the view model are met.
 * The cashIndexEvent observer rebuilds one or two rows of tiles from get_reward_rules. Task rows
 * are filled first from server tasks, then GDT native ads, then Kuaishou native ads, and finally
 * clickable placeholder tiles. A placeholder click runs startAdLoad, which requests four
 * interstitial networks at once and, one second later, starts a ten-second countdown in a floating
 * window. The shared counters adCount and adClickCount, plus isLoading, decide on the last ad
 * close whether createScanOrder(1) is sent, and every order event reloads the page data.
 */
package com.zaltavia.module_lorrorix

import android.Manifest
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.utils.json.JsonUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.ad.banner.AdBannerLoader
import app.core.ad.util.AdLogUtils
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_lorrorix.widget.GdtFastAward2Dialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.bumptech.glide.Glide
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.module_lorrorix.widget.KsFastAward2Dialog
import com.zaltavia.view.dialog.LoadingDialog
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.zaltavia.utils.StatusBarUtils
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.calendar.NotificationUtils
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog

/**
 * Screen opened through the ARouter path in the annotation. It gets HomeViewModel from
 * HomeModelFactory and keeps all countdown and ad state in the fields below. Every ad listener,
 * the timer and the observers read and write those same fields, so one round's state is only valid
 * until startAdLoad resets it.
 */
@Route(name = "", path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
open class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>(){

    /**
     * 悬浮窗
     */
    private var floatingWindow: FloatingWindow1? = null

    /**
     * Layout that startProgressTimer inflates into the floating window. Its fl_progress, progress,
     * iv_notes and tv_tips are separate views from the activity's own tv_tips, which the ad-close
     * handlers write their result tips into.
     */
    private var floatView: View? = null
    /**
     * Counts the timer ticks since startProgressTimer reset it, and the countdown ends when it
     * equals maxProgress. With maxProgress 10 that is the tenth tick, about ten seconds after the
     * timer starts, which is itself one second after the placeholder tap.
     */
    private var elapsedSeconds = 0 // 已经过去的秒数
    /**
     * Subscription of the running countdown. startAdLoad disposes the previous one before storing
     * the new one. onDestroy disposes it so that ticks stop touching views once the screen is
     * gone.
     */
    private var disposable: Disposable? = null

    /**
     * Set to false by startAdLoad and to true when the countdown reaches maxProgress. Every
     * interstitial close handler reads it: a last close before the countdown ends only shows the
     * follow-the-steps tip, while a last close after it can grant the reward.
     */
    var isLoading: Boolean = false

    // 用来记录点击广告的次数
    private var adClickCount = 0

    private var retryCount = 0

    /**
     * Number of interstitials that have been shown (for GDT and Baidu, received) and not yet
     * closed, summed over all four networks. Each close lowers it, and the reward decision runs
     * only when it comes back to 0. Example: CSJ and Kuaishou both show, so adCount is 2; the
     * first close leaves 1 and decides nothing, and the second reaches 0 and checks the clicks.
     */
    private var adCount = 0

    /**
     * Chooses between the two branches in loadNativeAds and loadKsNativeAds. At 0 every eligible
     * ad becomes a tile; at any other value, ads whose app name is found among the installed app
     * names are skipped. It is private and only given this initial 1 in the class, so the
     * filtering branch is the one that runs.
     */
    private var startStep = 1

    /**
     * Passed as the third argument to ZbSdk openAsoTaskDetails and openCpaTaskDetails when a
     * server task tile is clicked.
     */
    private var maxStep = 2
    private var adEnabled3 = true
    /**
     * Receives double_card_id from each cash index response.
     */
    private var pageTag = ""

    /**
     * 点击广告的次数
     */
    private var requiredAdClicks = 1
    /**
     * 倒计时时长
     */
    private var maxProgress = 10

    private var animationDuration: Long = 800

    /**
     * Per-network availability flags for CSJ, GDT, Kuaishou and Baidu, in that order. startAdLoad
     * sets all four to true, and each loader sets its own to false when its config is missing or
     * its request fails. When the countdown ends with all four false, the reward order is created
     * without any ad being clicked.
     */
    private var csjAdAvailable = true
    /**
     * Besides the GDT loader and startAdLoad, a click on any server task tile also sets this one
     * back to true.
     */
    private var adEnabled: Boolean = true
    private var adEnabled2: Boolean = true
    private var baiduAdEnabled: Boolean = true


    /**
     * Creates a new floating window at the top-left, one fifteenth of the screen height down,
     * fills it with float_yw_ttz_layout, and returns a one-second interval that drives the
     * countdown. Example: on a 2400 px tall screen the window sits at y = 2400 * 1 / 15 = 160.
     * Each call makes a new window, so the caller detaches the old one and stores the returned
     * Disposable; startAdLoad does both.
     */
    private fun startProgressTimer(): Disposable {
        // Reset here so that a repeated placeholder tap restarts the countdown from zero instead
        // of continuing from the last run's count.
        elapsedSeconds = 0 // 重置已经过去的秒数
        floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
        floatView = layoutInflater.inflate(R.layout.float_yw_ttz_layout, null, false)
        floatingWindow?.attach(this, floatView)
        floatingWindow?.show()
        val flProgress: FrameLayout? = floatView?.findViewById(R.id.fl_progress)
        val progress: CircleProgressBar? = floatView?.findViewById(R.id.progress)
        val ivNotes: ImageView? = floatView?.findViewById(R.id.iv_notes)
        val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
        // The ring's maximum equals the countdown length, so tick n fills n of maxProgress steps.
        // With 10, the third tick shows 3/10.
        progress?.setMax(maxProgress)

        // Ticks are produced on the io scheduler and handled on the main thread, because the
        // handler changes views and calls the view model. The first tick comes after one second,
        // so elapsedSeconds is already 1 on the first pass.
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { second ->
                elapsedSeconds++
                if (elapsedSeconds == maxProgress) {
                    // From here on, an ad close that brings adCount to 0 can grant the reward
                    // instead of only showing the follow-the-steps tip.
                    isLoading = true
                    Log.e("cj csj",csjAdAvailable.toString())
                    Log.e("cj gdt",adEnabled.toString())
                    Log.e("cj ks",adEnabled2.toString())
                    Log.e("cj baidu",baiduAdEnabled.toString())
                    // Taken only when every network has already reported failure or missing config
                    // by this tick: the window is removed and the reward order is sent right away.
                    // If any flag is still true, the window switches to the prompt that asks the
                    // user to click an ad and come back.
                    if (!csjAdAvailable && !adEnabled && !adEnabled2 && !baiduAdEnabled ){
                        floatingWindow?.detach()
                        viewModel.createScanOrder(1)
                    }else{
                        // The ring is filled to its maximum, then hidden in favour of the notes
                        // icon and a pulsing two-line prompt. tvTips!! requires the floating
                        // layout to contain tv_tips.
                        progress?.setProgress(elapsedSeconds)
                        flProgress?.visibility = View.GONE
                        ivNotes?.visibility = View.VISIBLE
                        tvTips?.text = "点击广告\n再返回领奖"
                        startScaleAnimation(tvTips!!)
                    }


                    // Stops further ticks, so elapsedSeconds stays at maxProgress and the end
                    // branch above runs once per countdown.
                    disposable?.dispose() // 完成后释放订阅
                } else {
                    // Ticks before the end keep the progress ring visible and show the waiting
                    // text.
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.setProgress(elapsedSeconds)
                    tvTips?.text = "等待计时完成"
                }
                Log.e("XXXXXX",second.toString())

            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        return disposable
    }

    /**
     * Read and write calendar permissions; the array with the same content further down is the one
     * the reward dialog requests.
     */
    private val CALENDAR_PERMISSIONS = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

   

    /**
     * 加载插屏广告
     */
    private fun loadInterstitialAd() {

        // Baidu reads its code from the same short_video_interaction JSON as the other three
        // interstitial loaders. An empty or missing value marks Baidu unavailable for this round
        // and sends no request.
        val interactionJson = SPUtils.getInstance().get("short_video_interaction", "")

        if (interactionJson.isNullOrEmpty()) {
            baiduAdEnabled = false
            return
        }

        // The JSON is parsed as AdConfig2Data.BusData. The style with style_id "41" holds the
        // interstitial entries, and if several styles match, the loop keeps the last one.
        val tBusinessData = JsonUtils.fromJson(interactionJson, AdConfig2Data.BusData::class.java)

        val weatherStyleAds = tBusinessData.styles
        var weatherAdCodeList: ArrayList<AdConfig2Data.Ads>? = null
        if (weatherStyleAds != null) {
            for (i in weatherStyleAds.indices) {
                if (weatherStyleAds[i].style_id.equals("41")) {
                    val weatherAds = weatherStyleAds[i]
                    weatherAdCodeList = weatherStyleAds[i].ads!!
                }
            }
        }

        val adCodeList = ArrayList<AdConfig2Data.Ads>()

        var adCode = ""
        // Inside style 41, the entry with ad_id "6" supplies the Baidu code, and the last match
        // wins. The matching entry must have a non-null remark and code, or the !! throws. Without
        // any style 41, Baidu is marked unavailable and nothing is loaded.
        if (weatherAdCodeList != null) {
            for (ads in weatherAdCodeList) {
                if (ads.ad_id.equals("6")) {
                    ads.remark!!
                    adCode = ads.code!!
                }
            }
        } else{
            baiduAdEnabled = false
            return
        }

        // 百度插屏广告：加载成功后直接显示
        val bdAdUtil = ExpressInterstitialAd(this, adCode)
        // The listener is attached before load() at the end of the method, so every load result
        // from this request reaches it.
        bdAdUtil.setLoadListener(object : ExpressInterstitialListener {
            // Shows the ad as soon as it loads. The time stored under key_ttz_bd_time is one of
            // the four timestamps that startAdLoad reads. adCount is raised here, at load time, so
            // that the matching onAdClose can bring it back down.
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                adCount++
                bdAdUtil?.show(this@OperationCashPackageKeepActivity)
            }

            override fun onLpClosed() {
            }

            // On a load failure Baidu is marked unavailable. This counts toward the countdown's
            // all-failed shortcut only if it happens before the tenth tick. message!! expects the
            // SDK to pass a non-null message.
            override fun onAdFailed(i: Int, message: String?) {
                Log.e("adUtilsbaidu", i.toString())
                Log.e("adUtilsbaidu", message!!)
                baiduAdEnabled = false
            }

            // Clicks from all four networks go into the same adClickCount. With requiredAdClicks
            // at 1, the first click on any ad removes the countdown window.
            override fun onAdClick() {
                adClickCount++
                Log.e("XXXXXXXXXX", adClickCount.toString())
                Log.e("XXXXXXXXXX", requiredAdClicks.toString())
                if (adClickCount >= requiredAdClicks) {
                    floatingWindow?.detach()
                }
            }

            override fun onADExposed() {

            }

            override fun onADExposureFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            // The same close logic is repeated in the GDT, CSJ and Kuaishou listeners. A close
            // after any click removes the window, and the outcome is decided only when adCount
            // drops to 0, that is, when the last ad still open has closed.
            override fun onAdClose() {
                if (adClickCount > 0){
                    floatingWindow?.detach()
                }
                adCount--
                if (adCount == 0){
                    floatingWindow?.detach()
                    // Outcome once every shown ad is closed after the countdown. Zero clicks shows
                    // the no-click failure tip; 1 up to requiredAdClicks - 1 clicks shows the
                    // too-few-clicks tip; otherwise the reward order is created. While
                    // requiredAdClicks stays 1, the middle case cannot be reached.
                    if (isLoading){
                        if (adClickCount == 0) {
                            // These tips go to the activity's own tv_tips, not to the floating
                            // window's. The block posted with 3000 hides the tip again.
                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(this,3000){
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        } else if (adClickCount < requiredAdClicks){
                            findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(this,3000){
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        }else{
                            viewModel.createScanOrder(1)
                        }
                    }else{
                        // The last ad closed before the countdown finished. The tip asks the user
                        // to follow the steps, and nothing is granted, however many clicks were
                        // made.
                        findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(this,3000){
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            // No fill is handled like a load error: Baidu is marked unavailable for this round.
            override fun onNoAd(i: Int, message: String?) {
                Log.e("adUtilsbaidu", i.toString())
                Log.e("adUtilsbaidu", message!!)
                baiduAdEnabled = false
            }
        })

        // Starts the request; the result comes back only through the listener above.
        bdAdUtil?.load()
    }

    private fun showBanner(view: LinearLayout) {
        // Banner spans the screen width minus a 30dp margin, at a 300:45 ratio
        val screenWidth = resources.displayMetrics.widthPixels
        // Example: a 1080 px wide screen at density 3 gives dp2px(30) = 90, so the width is 990 px
        // and the height is 990 * 45 / 300 = 148 px, since integer division drops the .5. Both
        // sizes are then converted to dp for the loader.
        val width_ad = screenWidth - DensityUtils.dp2px(30F)

        // The container must already have layout params. They are changed in place and assigned
        // back so that the new size is applied.
        val layoutParams = view.layoutParams
        layoutParams.width=width_ad
        val height_ad = layoutParams.width * 45 / 300
        layoutParams.height=height_ad
        view.layoutParams=layoutParams

        AdBannerLoader.loadBanner(this, view, DensityUtils.px2dp(width_ad), DensityUtils.px2dp(height_ad),
            ExpressAdLoadListener(view))
    }

    /**
     * Last fallback in the tile chain. It adds loadCount clickable placeholder tiles, then
     * restCount completed tiles, to row 1 when index is 1 and to row 2 for any other value. Tiles
     * are appended, so tiles added earlier in the chain stay in front. Example: addTaskViews(2, 2,
     * 1) gives row 2 two placeholders followed by one completed tile.
     */
    private fun addTaskViews(index: Int, loadCount: Int, restCount: Int) {
        if (index == 1) {
            for (i in 0 until loadCount) {
                val child =
                    layoutInflater.inflate(R.layout.item_keep_task_ttz, findViewById<HorizontalScrollView>(R.id.scroll1), false)
                findViewById<LinearLayout>(R.id.ll_step1).addView(child)
                child.setOnClickListener {
                    // The countdown runs in an overlay window. Without the floating permission, a
                    // tap only opens the permission screen, and another tap is needed after the
                    // permission is granted.
                    if (AppOpenUtils.hasFloatingPermission(this)) {
                        startAdLoad()
                    } else {
                        AppOpenUtils.startFloatingPermissionActivity(this)
                    }
                }
            }
            // Completed tiles come after the open ones; a restCount of 0 or less adds none.
            if (restCount > 0) {
                for (i in 0 until restCount) {
                    val child =
                        layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll1), false)
                    findViewById<LinearLayout>(R.id.ll_step1).addView(child)
                }
            }
        } else {
            for (i in 0 until loadCount) {
                val child =
                    layoutInflater.inflate(R.layout.item_keep_task_ttz, findViewById<HorizontalScrollView>(R.id.scroll2), false)
                findViewById<LinearLayout>(R.id.ll_step2).addView(child)
                child.setOnClickListener {
                    if (AppOpenUtils.hasFloatingPermission(this)) {
                        startAdLoad()
                    } else {
                        AppOpenUtils.startFloatingPermissionActivity(this)
                    }
                }
            }
            if (restCount > 0) {
                for (i in 0 until restCount) {
                    val child =
                        layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll2), false)
                    findViewById<LinearLayout>(R.id.ll_step2).addView(child)
                }
            }
        }
    }

    /**
     * Requests one full-screen video from the CSJ SDK using the ad_id "1" entry of style 41, and
     * shows it as soon as it is cached. The video is counted in adCount when it is displayed, and
     * it shares the click and close bookkeeping with the other three interstitial loaders.
     */
    private fun showShortVideoAd() {
        var codeId = ""
        val shortVideoData =
            SPUtils.getInstance().get("short_video_interaction", "")
        // Empty config marks CSJ unavailable for this round.
        if (shortVideoData.isNullOrEmpty()) {
            csjAdAvailable = false
            return
        }
        var updateAds: ArrayList<AdConfig2Data.Ads>? = null
        val shortVideo = JsonUtils.fromJson<AdConfig2Data.BusData>(shortVideoData, AdConfig2Data.BusData::class.java)
        val noEdit3 = shortVideo.styles

        if (noEdit3 != null) {
            // The last style with id "41" provides the ad list
            for (style in noEdit3) {
                if (style.style_id == "41") {
                    // As with the other loaders, the last style 41 found wins, and its ads list
                    // must be non-null for the !! to pass.
                    updateAds = style.ads!!
                }
            }
        }
        // The matching ad_id "1" entry must have a non-null remark and code. Without any style 41,
        // the else branch at the end marks CSJ unavailable.
        if (updateAds != null) {
            for (it2 in updateAds) {
                if (it2.ad_id == "1") {
                    it2.remark!!
                    codeId = it2.code!!
                }
            }

            // If the shared TTAdManager is null, no request is made and csjAdAvailable keeps the
            // true that startAdLoad gave it. In that case the countdown's all-failed shortcut
            // cannot fire for this round.
            val ttAdManager: TTAdManager? = AdLogUtils.AdManagerHolder.manager
            ttAdManager?.let {
                val tTAdNative: TTAdNative? = it.createAdNative(this)
                // Asks for a single ad, with deep links allowed.
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build()

                tTAdNative?.loadFullScreenVideoAd(
                    adSlot,
                    object : TTAdNative.FullScreenVideoAdListener {
                        // A load error marks CSJ unavailable; the code and message are only
                        // logged.
                        override fun onError(p0: Int, p1: String?) {
                            Log.e("XXXXXXXXXX", "onNoAd error code: $p0, error msg: $p1")
                            csjAdAvailable = false
                        }

                        // Display waits for the cached callback below, not for this load callback.
                        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
                        }

                        override fun onFullScreenVideoCached() {
                        }

                        // Shows the cached video in the GAME_GIFT_BONUS scene. A null ad is
                        // ignored, and the CSJ flag stays true.
                        override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                            p0?.let {
                                it.showFullScreenVideoAd(
                                    this@OperationCashPackageKeepActivity,
                                    TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                    null
                                )

                                it.setFullScreenVideoAdInteractionListener(object :
                                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    // CSJ updates adCount and its timestamp on actual display,
                                    // while GDT and Baidu count an ad when it is received.
                                    override fun onAdShow() {
                                        SPUtils.getInstance()
                                            .put(
                                                "key_ttz_csj_time",
                                                System.currentTimeMillis()
                                            )
                                        adCount = adCount + 1
                                    }

                                    // A click on the video's bar counts as an ad click toward
                                    // requiredAdClicks.
                                    override fun onAdVideoBarClick() {
                                        adClickCount = adClickCount + 1
                                        Log.e("XXXXXXXXXX", adClickCount.toString())
                                        Log.e(
                                            "XXXXXXXXXX",
                                            requiredAdClicks.toString()
                                        )
                                        if (adClickCount >= requiredAdClicks) {
                                            floatingWindow?.detach()

                                        }
                                    }

                                    override fun onAdClose() {
                                        // 每点击一次弹窗关闭弹窗
                                        if (adClickCount > 0) {
                                            floatingWindow?.detach()
                                        }

                                        // Lowered on every close. Only the close that brings it to
                                        // 0 runs the outcome check below.
                                        adCount = adCount - 1
                                        if (adCount == 0) {
                                            floatingWindow?.detach()
                                            if (isLoading) {
                                                // Example: with requiredAdClicks 1, one bar click
                                                // and adCount back at 0 after the countdown leads to
                                                // createScanOrder(1), while zero clicks leads to the
                                                // failure tip.
                                                when {
                                                    adClickCount == 0 -> {
                                                        //未点击弹窗
                                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                                        postDelayed(3000L) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }

                                                    }

                                                    adClickCount < requiredAdClicks -> {
                                                        //点击次数不够
                                                        findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                                        postDelayed(3000L) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    }

                                                    else -> {
                                                        //  领奖
                                                        viewModel.createScanOrder(1)
                                                    }
                                                }
                                            } else {
                                                // A last close before the countdown ends shows the
                                                // follow-the-steps tip, which hides again after 3000
                                                // ms.
                                                findViewById<TextView>(R.id.tv_tips).text=
                                                    "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000L) {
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


                        }
                    })


            }
        } else {
            // No style 41 entries, so CSJ is marked unavailable.
            csjAdAvailable = false
        }

    }

    // Loads the GDT interstitial ad configured under style "41" and shows it as soon as it is received.
    private fun loadInterstitialAd2() {
        // Empty config marks GDT unavailable for this round.
        val aString = SPUtils.getInstance().get("short_video_interaction", "")
        if (aString.isNullOrEmpty()){
            adEnabled = false
            return
        }
        val data = JsonUtils.fromJson(aString, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "41") {
                    ads = styles[i].ads!!
                }
            }
        }
        arrayListOf<Any>()

        var appId: String? = ""
        // The entry with ad_id "2" supplies the GDT position id, and the last match wins. Its
        // remark and code must be non-null. With no style 41, GDT is marked unavailable and
        // nothing is requested.
        if (ads != null) {
            for (i in ads.indices) {
                if (ads[i].ad_id == "2") { /** 2、广点通 */
                    ads[i].remark!!
                    appId = ads[i].code!!
                }
            }
        } else {
            adEnabled = false
            return
        }
        var iad: UnifiedInterstitialAD? = null

        // iad is declared before it is built so that the listener can show this same instance from
        // onADReceive.
        iad = UnifiedInterstitialAD(this, appId, object : UnifiedInterstitialADListener {
            override fun onNoAD(p0: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: ${p0?.errorCode}error msg:${p0?.errorMsg}")
                adEnabled = false
            }

            // Stores the GDT timestamp, raises adCount and shows the ad at once. adCount rises
            // when the ad is received, before it is displayed.
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                adCount = adCount + 1
                iad?.show()
            }

            override fun onVideoCached() {

            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")

            }

            // A click raises the shared click count. Once the count reaches requiredAdClicks, the
            // floating countdown window is removed.
            override fun onADClicked() {
                adClickCount = adClickCount + 1
                Log.e("XXXXXXXXXX", adClickCount.toString())
                Log.e("XXXXXXXXXX", requiredAdClicks.toString())
                if (adClickCount >= requiredAdClicks) {
                    floatingWindow?.let {
                        it.detach()
                    }
                }
            }

            override fun onADLeftApplication() {

            }

            override fun onADClosed() {
                if (adClickCount > 0) {
                    floatingWindow?.let {
                        it.detach()
                    }
                }
                // Each received ad raises adCount and each close lowers it, so the reward
                // check below runs only once the last shown interstitial has closed.
                adCount = adCount - 1
                if (adCount == 0) {
                    floatingWindow?.let {
                        it.detach()
                    }
                    // When isLoading is true there are three outcomes: no clicks shows a failure
                    // tip, fewer than requiredAdClicks shows a too-few-clicks tip, and enough
                    // clicks calls createScanOrder(1). Each tip hides itself after 3000 ms.
                    if (isLoading) {

                        if (adClickCount == 0) {
                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000) {
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        } else {
                            if (adClickCount < requiredAdClicks) {
                                findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) {
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            } else {
                                viewModel.createScanOrder(1)

                            }
                        }
                    } else {
                        // Same follow-the-steps tip as in the other networks' handlers, built by
                        // string concatenation here.
                        findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000) {
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }

                }

            }

            override fun onRenderSuccess() {

            }

            override fun onRenderFail() {

            }

            override fun onADOpened() {

            }
        })
        // Autoplay is muted, and the policy value 0 is passed as given. The options are set on iad
        // before loadAD, so this request uses them.
        val builder = VideoOption.Builder()
        builder.build()

        builder.setAutoPlayMuted(true) //自动播放时设置是否静音
            .setAutoPlayPolicy(0)
        val videoOption: VideoOption = builder.build()
        iad?.setVideoOption(videoOption)

        // Loading starts here; display happens in onADReceive.
        iad?.loadAD()

    }

    /**
     * Fills the shortfall of a task row with GDT native app ads, using the ad_express_dialog_new
     * config, style "40", ad_id "2". type picks the row (1 is row 1, any other value row 2),
     * needLoadNum is how many open tiles are wanted, and needCompleteNum is how many completed
     * tiles follow them. Missing config, no style 40, no fill or too few usable ads hand the rest
     * to loadKsNativeAds, which ends in addTaskViews.
     */
    private fun loadNativeAds(type: Int, needLoadNum: Int, needCompleteNum: Int) {
        // Counts the ad tiles this call actually adds; it is compared with needLoadNum after the
        // loop.
        var loadSuccessNum = 0
        val configAds_express_dialog: String =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (configAds_express_dialog.isNullOrEmpty()) {
            loadKsNativeAds(type, needLoadNum, needCompleteNum)
            return
        }

        val configData = JsonUtils.fromJson(configAds_express_dialog, AdConfig2Data.BusData::class.java)
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        configData.styles?.forEachIndexed { _, style ->
            if (style.style_id == "40") {
                adList = style.ads!!
            }
        }

        var mAdUnitId: String = ""
        val gdtNativeList = ArrayList<NativeUnifiedADData>()

        if (adList == null) {
            loadKsNativeAds(type, needLoadNum, needCompleteNum)
            return
        }

        adList!!.forEachIndexed { _, ads ->
            if (ads.ad_id == "2") {
                // the matching entry must carry a remark
                ads.remark!!
                mAdUnitId = ads.code!!
            }
        }
        // Built before the request. onADLoaded adds tiles, and onNoAD passes the unchanged request
        // on to Kuaishou.
        val nativeAdListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
            override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                // Only app ads count, and no tile is added once needLoadNum tiles exist, although
                // the loop still walks the rest of the batch.
                for (data in adList) {
                    if (loadSuccessNum < needLoadNum) {
                        // Non-app ads are skipped and not counted.
                        if (data.isAppAd) {
                            // With startStep 0 every app ad is used. Otherwise, ads whose app name
                            // is found among the installed app names are skipped in the else
                            // branch.
                            if (startStep == 0) {
                                if (type == 1) {
                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll1), false)


                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    // Binds the ad data to the tile's container with an empty list
                                    // of click views.
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step1).addView(mCheckInItemView)

                                    // A tap on the tile opens GdtFastAward2Dialog with this ad and
                                    // the view model.
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }

                                } else {
                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll1), false)

                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step2).addView(
                                        mCheckInItemView
                                    )
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }
                                }
                                loadSuccessNum++
                            } else  {
                                // Ads whose appMiitInfo.appName is found in getAllAppName's result
                                // are skipped with continue. They are not counted, so the loop
                                // goes on to the next ad.
                                val nameStr = AppInfoUtils.getAllAppName(this@OperationCashPackageKeepActivity)
                                if (nameStr.contains(data.appMiitInfo.appName)) {
                                    continue
                                }
                                // type 1 adds to ll_step1 and any other value to ll_step2,
                                // whichever scroll view is passed to inflate. attachToRoot is
                                // false, so that parent only supplies the layout params.
                                if (type == 1) {

                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll2), false)

                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step1).addView(mCheckInItemView)
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }

                                } else {
                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll1), false)


                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step2).addView(mCheckInItemView)
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }

                                }
                                // Counted only for ads that passed the installed-app check.
                                loadSuccessNum++
                            }
                        }
                    }
                }
                // Example: needLoadNum 4 with 2 usable app ads in the batch of 10 leaves 2, which
                // go to loadKsNativeAds with the same needCompleteNum. Completed tiles are added
                // only by whichever step finishes the row.
                if (loadSuccessNum < needLoadNum) {
                    loadKsNativeAds(type, needLoadNum - loadSuccessNum, needCompleteNum)
                } else {
                    // Every open tile came from GDT, so the completed tiles are appended here to
                    // the chosen row.
                    if (type == 1 && needCompleteNum > 0) {
                        for (i in 0 until needCompleteNum) {
                            val mCheckInItemView: View = layoutInflater
                                .inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll1), false)
                            findViewById<LinearLayout>(R.id.ll_step1).addView(mCheckInItemView)
                        }
                    } else if (type != 1 && needCompleteNum > 0) {
                        for (i in 0 until needCompleteNum) {
                            val mCheckInItemView: View = layoutInflater
                                .inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll2), false)

                            findViewById<LinearLayout>(R.id.ll_step2).addView(mCheckInItemView)
                        }
                    }
                }
            }

            // No fill: the whole request, with its counts unchanged, moves to Kuaishou.
            override fun onNoAD(error: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + error.errorCode + ", error msg: "
                            + error.errorMsg
                )
                loadKsNativeAds(type, needLoadNum, needCompleteNum)

            }
        }
        // Requests up to 10 ads, and the listener above keeps at most needLoadNum of them.
        val adManager = NativeUnifiedAD(this, mAdUnitId, nativeAdListener)
        adManager.loadData(10)
    }

    /**
     * Kuaishou interstitial. It reads the ad_id "5" entry of style 41 from
     * short_video_interaction, requests one ad and shows it as soon as it loads. Empty config, no
     * style 41 or an empty id each mark Kuaishou unavailable without sending a request.
     */
    private fun loadInteractionAd() {
        val ttz_interaction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!ttz_interaction.isNullOrEmpty()) {


            var id: String = ""
            var adShort_video_Alls2: ArrayList<AdConfig2Data.Ads>? = null
            var adShort_video_Alls1: ArrayList<AdConfig2Data.Ads> = ArrayList()
            val baseData = JsonUtils.fromJson(ttz_interaction, AdConfig2Data.BusData::class.java)
            val adShort_video_List = baseData.styles
            if (adShort_video_List != null) {
                for (i in adShort_video_List.indices) {
                    if (adShort_video_List[i].style_id == "41") {
                        val adShort_video_entity = adShort_video_List[i]
                        adShort_video_Alls2 = adShort_video_List[i].ads!!
                    }
                }
            }


            if (adShort_video_Alls2 != null) {
                for (i in adShort_video_Alls2.indices) {
                    if (adShort_video_Alls2[i].ad_id == "5") {
                        // remark 不能为空
                        adShort_video_Alls2[i].remark!!
                        id = adShort_video_Alls2[i].code!!
                    }
                }

                // The position id must be a decimal long; parseLong throws NumberFormatException
                // otherwise.
                if (id.length > 0) {
                    val kslong = java.lang.Long.parseLong(id)

                    val kuaiShouScene = KsScene.Builder(kslong) // 此处传入快手提供的posId，切勿随意填写
                        .adNum(1) // 请求广告数量为1
                        .build()
                    val kuaiShouLoadManager = KsAdSDK.getLoadManager()
                    // If the load manager is null, no request is sent and adEnabled2 stays true
                    // for this round.
                    if (kuaiShouLoadManager != null) {
                        kuaiShouLoadManager.loadInterstitialAd(
                            kuaiShouScene,
                            object :
                                KsLoadManager.InterstitialAdListener {
                                // A request error marks Kuaishou unavailable; msg!! expects a
                                // non-null message.
                                override fun onError(code: Int, msg: String?) {
                                    //请求失败
                                    Log.e("adUtilsks", code.toString())
                                    Log.e("adUtilsks", msg!!)
                                    adEnabled2 = false
                                }

                                // A null list returns without showing anything or changing the
                                // flag. Otherwise the first ad is used, so the list must hold at
                                // least one.
                                override fun onInterstitialAdLoad(ksInterstitialAds: List<KsInterstitialAd>?) {
                                    if (ksInterstitialAds == null) {
                                        return
                                    }
                                    val ksInterstitialAd = ksInterstitialAds[0]

                                    val ksVideoPlayConfig = KsVideoPlayConfig.Builder()
                                        .build()
                                    //成功加载广告后显示广告
                                    ksInterstitialAd.setAdInteractionListener(object :
                                        KsInterstitialAd.AdInteractionListener {
                                        // Clicks count toward the shared adClickCount, just as for
                                        // the other networks.
                                        override fun onAdClicked() {
                                            adClickCount++
                                            Log.e("XXXXXXXXXX",adClickCount.toString())
                                            Log.e("XXXXXXXXXX", requiredAdClicks.toString())
                                            if (adClickCount >= requiredAdClicks) {
                                                // 点击次数足够，移除悬浮窗
                                                floatingWindow?.detach()
                                            }
                                        }

                                        override fun onPageDismiss() {
                                        }

                                        override fun onSkippedAd() {
                                        }

                                        override fun onAdClosed() {
                                            if (adClickCount > 0) {
                                                // 已点击过广告，移除悬浮窗
                                                floatingWindow?.detach()
                                            }

                                            adCount--
                                            if (adCount == 0) {
                                                // 展示过的广告都已关闭，移除悬浮窗
                                                floatingWindow?.detach()

                                                // The outcome rules match the other close handlers:
                                                // failure tip, too-few-clicks tip, or
                                                // createScanOrder(1).
                                                if (isLoading) {
                                                    if (adClickCount == 0) {
                                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                        postDelayed(3000) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    } else if (adClickCount < requiredAdClicks) {
                                                        findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                        postDelayed(3000) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    } else {
                                                        viewModel.createScanOrder(1)

                                                    }
                                                } else {
                                                    findViewById<TextView>(R.id.tv_tips).text =
                                                        "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                    postDelayed(3000) {
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                    }
                                                }
                                            }
                                        }

                                        // Kuaishou raises adCount on display and records
                                        // key_ttz_ks_time.
                                        override fun onAdShow() {
                                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                            adCount++

                                        }

                                        override fun onVideoPlayError(code: Int, extra: Int) {

                                        }

                                        override fun onVideoPlayStart() {

                                        }

                                        override fun onVideoPlayEnd() {

                                        }
                                    })
                                    // Shown right after the interaction listener is attached, so
                                    // that onAdShow reaches it.
                                    ksInterstitialAd.showInterstitialAd(
                                        this@OperationCashPackageKeepActivity,
                                        ksVideoPlayConfig
                                    )
                                }

                                override fun onRequestResult(adNumber: Int) {
                                }
                            })
                    }
                } else {
                    adEnabled2 = false
                }
            } else {
                adEnabled2 = false
            }
        } else {
            adEnabled2 = false
        }

    }

    var isLoadingAds = false

    // 加载快手信息流广告填充任务列表
    private fun loadKsNativeAds(position: Int, num: Int, has: Int) {
        // Counts the Kuaishou tiles added. position picks the row, num is the number of open tiles
        // still wanted, and has is the number of completed tiles to append at the end.
        var ksCount = 0
        var codeId1 = ""
        val params = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // No config: the whole request falls through to placeholder tiles.
        if (params.isNullOrEmpty()) {
            addTaskViews(position, num, has)
            return
        }
        val busData = JsonUtils.fromJson(params, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        var keep: List<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (style in styles.indices) {
                // The style "40" entry with ad_id "5" supplies the Kuaishou position id. The last
                // match wins, and remark and code must be non-null.
                if (styles[style].style_id == "40") {
                    keep = styles[style].ads!!
                }
            }
        }
        val takeAdviews = ArrayList<View>()
        if (keep != null) {
            for (ads in keep) {
                if (ads.ad_id == "5") {
                    ads.remark!!
                    codeId1 = ads.code!!
                }
            }
            if (codeId1.isNotEmpty()) {
                // toLong throws NumberFormatException if the code is not a decimal long.
                val kuaishouId = codeId1.toLong() //input long reqiured
                // Asks for up to 5 native ads in one request.
                val mScene = KsScene.Builder(kuaishouId)
                        .adNum(5)
                        .build()
                val nativeAdManager = KsAdSDK.getLoadManager()
                nativeAdManager?.loadNativeAd(mScene, object : KsLoadManager.NativeAdListener {
                    // On a load error, all num open tiles become placeholders through
                    // addTaskViews, followed by the has completed tiles.
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorks--->", code.toString())
                        Log.e("onADLoadErrorks--->", msg!!)
                        addTaskViews(position, num, has)
                    }

                    override fun onNativeAdLoad(adList: List<KsNativeAd>?) {
                        // A null adList adds nothing. An empty list adds no rows and goes on to
                        // the shortfall check below.
                        if (adList != null) {
                            // Only ads with interactionType 1 qualify, and once ksCount reaches
                            // num the remaining ads add nothing.
                            for (ad in adList!!) {
                                if (ksCount < num) {
                                    if (ad.interactionType == 1) {
                                        // startStep decides the installed-app filter here as well;
                                        // with its value of 1, the else branch runs.
                                        if (startStep == 0) {
                                            if (position == 1) {
                                                val ksImages = ArrayList<View>()
                                                // Each tile uses item_keep_task_csj, filled with the
                                                // app icon, the ad source logo and the app name.
                                                val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                                val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                tvTitle.text = ad.appName
                                                ksImages.add(portImg)
                                                // Registers the container, with the portrait frame
                                                // as the clickable view. The interaction listener
                                                // does no work of its own.
                                                ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                    override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                        return false
                                                    }
                                                })
                                                // 把布局放在线性布局中展示
                                                val container1 = findViewById<LinearLayout>(R.id.ll_step1)
                                                container1.addView(inflate)
                                                // A tap on the tile opens KsFastAward2Dialog with
                                                // this ad and the view model.
                                                inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, viewModel) }
                                            } else {
                                                val ksImages = ArrayList<View>()
                                                val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll2) as HorizontalScrollView?, false)
                                                val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                tvTitle.text = ad.appName
                                                // 必须调用此方法才能实现点击跳转到落地页
                                                ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                    override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                        return false
                                                    }
                                                })
                                                // 把布局放在线性布局中展示
                                                val container1 = findViewById<LinearLayout>(R.id.ll_step2)
                                                container1.addView(inflate)
                                                inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, viewModel) }
                                            }
                                            ksCount++
                                        } else {
                                            // Ads whose app name is found among the installed app
                                            // names are skipped without being counted.
                                            if (!AppInfoUtils.getAllAppName(this@OperationCashPackageKeepActivity).contains(ad.appName)) {
                                                if (position == 1) {
                                                    val ksImages = ArrayList<View>()
                                                    val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                                    val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                    val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                    val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                    val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                    val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                    Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                    tvTitle.text = ad.appName
                                                    ksImages.add(portImg)
                                                    ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                        override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                            return false
                                                        }
                                                    })
                                                    // 把布局放在线性布局中展示
                                                    val container1 = findViewById<LinearLayout>(R.id.ll_step1)
                                                    container1.addView(inflate)
                                                    inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, viewModel) }
                                                } else {
                                                    val ksImages = ArrayList<View>()
                                                    val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                                    val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                    val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                    val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                    val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                    val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                    Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                    tvTitle.text = ad.appName
                                                    // 必须调用此方法才能实现点击跳转到落地页
                                                    ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                        override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                            return false
                                                        }
                                                    })
                                                    // 把布局放在线性布局中展示
                                                    val container1 = findViewById<LinearLayout>(R.id.ll_step2)
                                                    container1.addView(inflate)
                                                    inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, viewModel) }
                                                }
                                                ksCount++
                                            }
                                        }
                                    }
                                }
                            }
                            // Example: num 2 and one qualifying ad give ksCount 1, so
                            // addTaskViews(position, 1, has) adds one placeholder and then the has
                            // completed tiles. Only when num is fully met are the completed tiles
                            // appended here instead.
                            if (ksCount < num) {
                                addTaskViews(position, num - ksCount, has)
                            } else {
                                // position 1 means row 1; any other value means row 2.
                                if (position == 1) {
                                    if (has > 0) {
                                        var i = 0
                                        while (i < has) {
                                            val inflate = layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                            // 把布局放在线性布局中展示
                                            val container1 = findViewById<LinearLayout>(R.id.ll_step1)
                                            container1.addView(inflate)
                                            i++
                                        }
                                    }
                                } else {
                                    if (has > 0) {
                                        var i = 0
                                        while (i < has) {
                                            val inflate = layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<View>(R.id.scroll2) as HorizontalScrollView?, false)
                                            // 把布局放在线性布局中展示
                                            val container1 = findViewById<LinearLayout>(R.id.ll_step2)
                                            container1.addView(inflate)
                                            i++
                                        }
                                    }
                                }
                            }
                        }

                    }

                })
            } else {
                // Empty code: placeholders for all num.
                addTaskViews(position, num, has)
            }
        } else {
            // No style 40: placeholders for all num.
            addTaskViews(position, num, has)
        }
    }

    // 重置广告状态并加载各家广告，1秒后开始计时
    private fun startAdLoad() {
        // Counters and flags are reset first because every listener from the previous round writes
        // to these same fields. A stale adCount would change which close triggers the reward
        // check.
        adCount = 0
        adClickCount = 0
        isLoading = false
        csjAdAvailable = true

        adEnabled = true

        adEnabled2 = true

        baiduAdEnabled = true

        // The loading dialog covers the one second before the countdown window appears.
        LoadingDialog.show(this)


        // Collects the four stored display times keyed 1 to 4 for CSJ, GDT, Kuaishou and Baidu.
        // Each is 0L when its key was never written.
        val mapSum = HashMap<Int, Any?>()

        val csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        mapSum[1] = csjTime
        val gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        mapSum[2] = gdtTime
        val ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        mapSum[3] = ksTime
        val bdTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        mapSum[4] = bdTime


        val maxKey = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        val maxKey1 = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        val maxKey2 = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        val maxKey3 = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // Both branches make the same four requests in the same order, so whether any network has
        // shown before does not change what is requested.
        if (maxKey == 0L && maxKey1 == 0L && maxKey2 == 0L && maxKey3 == 0L) {
            showShortVideoAd()
            loadInterstitialAd2()
            loadInteractionAd()
            loadInterstitialAd()
        } else {
            showShortVideoAd()
            loadInterstitialAd2()
            loadInteractionAd()
            loadInterstitialAd()
        }
        // After one second the dialog closes, the previous countdown and window are cleared, and a
        // new countdown starts. Its Disposable is kept so that the next round and onDestroy can
        // stop it.
        this.postDelayed(1000) {
            LoadingDialog.cancel()
            disposable?.dispose()
            floatingWindow?.detach()
            disposable = startProgressTimer()
        }
    }


    /**
     * Layout whose tv_tips, ll_step1, ll_step2, scroll1, scroll2 and other views are looked up by
     * id throughout the class.
     */
    override fun onBindLayout(): Int {
        return R.layout.activity_operation_cash_package_keep
    }

    /**
     * Makes the status bar transparent, hands the banner container to setupBannerAd, and asks the
     * view model for page data, which arrives through the observers.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        val fl_banner = findViewById<LinearLayout>(R.id.fl_banner)
        setupBannerAd(fl_banner)

        viewModel.loadPageData()
    }


    /**
     * Back closes the screen. The claim area asks the view model for the cash reward, and its
     * result opens the reward dialog in the cashRewardEvent observer.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
            viewModel.loadCashReward()
        }

    }

    /**
     * Plays one rewarded video for a video tile through AdManager. createScanOrder(2) is sent on
     * close only if onReward reported true, and on error it is sent without any reward check. The
     * loading dialog is cancelled on show, complete, close and error.
     */
    private fun showRewardAd() {
        // Captured by the listener, so a reward reported by onReward is seen by the later
        // onAdClose.
        var isRewarded = false

        LoadingDialog.show(this)
        AdManager.Companion.showRewardVideo(
            this,
            AdConfig.Companion.rewardVideoId(),
            object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (isRewarded) {
                        viewModel.createScanOrder(2)
                    }
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onReward(reward: Boolean) {
                    isRewarded = reward
                }

                // An error still creates the type 2 order, the same order a rewarded close sends.
                override fun onError() {
                    LoadingDialog.cancel()
                    viewModel.createScanOrder(2)
                }

                override fun onAdSkip() {}

                override fun onAdVideoBarClick() {}
            }
        )

    }

    private fun setupBannerAd(container: LinearLayout) {


    }

    /**
     * Pulses the view between full size and 90 % around its centre. Each half cycle lasts 800 ms
     * and the animation reverses forever; fillAfter keeps the last frame applied.
     */
    private fun startScaleAnimation(iv: TextView) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f,
            1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 800
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        iv.startAnimation(scaleAnimation)
    }

    /**
     * Stops the countdown so that no more ticks touch views of a destroyed activity. null is
     * stored afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    /**
     * Calendar permissions requested before the reminder event is written from the reward dialog.
     */
    private val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    /**
     * Swipe-back is turned off for this screen.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initView() {}

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Connects five view model events to the page. The double-card index sets the total amount,
     * the cash index rebuilds the task rows, an order event reloads the cash index, the cash
     * reward opens the claim dialog, and the big-video event opens the task award dialog.
     */
    override fun observeViewModels() {
        // Writes total_amount into tv_amount. The cash index handler writes today_amount into the
        // same view, so the value from whichever event comes later stays.
        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer { listRespDto ->
            val listBaseSingleBusDTO = listRespDto.data
            val busData = listBaseSingleBusDTO.busData
            val amount = findViewById<TextView>(R.id.tv_amount)
            amount.text = busData.total_amount
        })
        //现金页面状态
        viewModel.cashIndexEvent.observe(this, Observer { respDto ->
            if (DoubleClick.isFastClick()) {
                // This body runs only when DoubleClick.isFastClick() returned true. Otherwise the
                // event is dropped and the rows from the previous response stay on screen.
                val listBaseSingleBusDTO = respDto.data
                val busData = listBaseSingleBusDTO.busData
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                // The title and the button text are assembled from ReplaceLetterUtils pieces
                // rather than fixed strings.
                tvTitle.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                    "xj_j"
                ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                val tvAmount = findViewById<TextView>(R.id.tv_amount)
                tvAmount.text = busData.today_amount
                val ivWechatIcon = findViewById<ImageView>(R.id.iv_wechat_icon)
                ivWechatIcon.visibility = View.VISIBLE
                val tvBtn = findViewById<TextView>(R.id.tv_btn)
                tvBtn.text =
                    "立即领取(秒入" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText(
                        "wx_x"
                    ) + ")"
                pageTag = busData.double_card_id
                var aboutConditionList: List<YwCashIndexData.AboutCondition?> = ArrayList()
                // Only the first two reward rules are used. One rule shows row 1 only; two or more
                // show both rows, built from entries 0 and 1.
                aboutConditionList = busData.get_reward_rules
                if (aboutConditionList.isNotEmpty()) {
                    //有领取条件，都一起显示出来
                    val ivAcquireIcon = findViewById<ImageView>(R.id.iv_acquire_icon)
                    ivAcquireIcon.visibility = View.GONE
                    // With one rule, the claim icon is shown only when has >= need. Example: has 3
                    // and need 3 shows it; has 2 and need 3 hides it.
                    if (aboutConditionList.size == 1) {
                        if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) {
                            //可点
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.VISIBLE
                        } else {
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.GONE
                        }
                        val flStep1 = findViewById<FrameLayout>(R.id.fl_step1)
                        flStep1.visibility = View.VISIBLE
                        val flStep2 = findViewById<FrameLayout>(R.id.fl_step2)
                        flStep2.visibility = View.GONE
                        val tvTitle1 = findViewById<TextView>(R.id.tv_title1)
                        tvTitle1.text = aboutConditionList[0]!!.text
                        val tvHas1 = findViewById<TextView>(R.id.tv_has1)
                        tvHas1.text = aboutConditionList[0]!!.has.toString()
                        val tvNeed1 = findViewById<TextView>(R.id.tv_need1)
                        tvNeed1.text = aboutConditionList[0]!!.need.toString()
                        val taskStep = 1
                        // type 1 builds task tiles and type 3 builds video tiles. Any other type
                        // leaves the row unchanged, because removeAllViews runs only inside these
                        // branches. Clearing first matters because each response rebuilds the row.
                        when (aboutConditionList[0]!!.type) {
                            1 -> {
                                //任务
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                // A finished rule shows exactly need completed tiles. Example:
                                // need 3 with has 5 still shows 3.
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) { //直接展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_keep_task_complete,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else { //判断有没有列表
                                    // No server tasks: all need - has open tiles come from the ad
                                    // chain, which appends the has completed tiles at its end.
                                    // Example: need 5 and has 1 call loadNativeAds(1, 4, 1).
                                    if (aboutConditionList[0]!!.tasks.isEmpty()) {
                                        loadNativeAds(
                                            taskStep,
                                            aboutConditionList[0]!!.need - aboutConditionList[0]!!.has,
                                            aboutConditionList[0]!!.has
                                        )
                                    } else {
                                        // Enough server tasks: only the first need - has tasks get
                                        // tiles, followed by has completed tiles. Example: need 3,
                                        // has 1 and 4 tasks give 2 task tiles and 1 completed
                                        // tile.
                                        if (aboutConditionList[0]!!.tasks.size >= aboutConditionList[0]!!.need - aboutConditionList[0]!!.has) {
                                            val length =
                                                aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                            for (i in 0 until length) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                // Clicking a task tile sets adEnabled and opens the
                                                // task in ZbSdk. Kind 1 uses openAsoTaskDetails,
                                                // kind 2 uses openCpaTaskDetails, and any other kind
                                                // does nothing. Each listener captures its own i, so
                                                // each tile opens its own task.
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            if (aboutConditionList[0]!!.has > 0) {
                                                for (i in 0 until aboutConditionList[0]!!.has) {
                                                    val view = layoutInflater.inflate(
                                                        R.layout.item_keep_task_complete,
                                                        findViewById<HorizontalScrollView>(R.id.scroll1),
                                                        false
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                        view
                                                    )
                                                }
                                            }
                                        } else {
                                            // Fewer tasks than open slots: every task gets a tile
                                            // and the ad chain fills the rest. Example: need 5,
                                            // has 1 and 2 tasks give 2 task tiles, then
                                            // loadNativeAds(1, 2, 1).
                                            for (i in aboutConditionList[0]!!.tasks.indices) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            // This call runs once after the loop, with the remainder
                                            // need - has - tasks.size and the current has count.
                                            loadNativeAds(
                                                taskStep,
                                                aboutConditionList[0]!!.need - aboutConditionList[0]!!.has - aboutConditionList[0]!!.tasks.size,
                                                aboutConditionList[0]!!.has
                                            )
                                        }
                                    }
                                }
                            }
                            3 -> {
                                //视频
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                // Video rule. need - has tiles each start a rewarded video,
                                // followed by has completed video tiles; a finished rule shows
                                // need completed tiles. Example: need 3 and has 1 give 2 clickable
                                // tiles and 1 completed tile.
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) { //展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video_complte,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else {
                                    val length =
                                        aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        // Each open video tile plays a rewarded video. A rewarded
                                        // close creates order type 2, and the order event reloads
                                        // this page.
                                        view.setOnClickListener { showRewardAd() }
                                    }
                                    if (aboutConditionList[0]!!.has > 0) {
                                        for (i in 0 until aboutConditionList[0]!!.has) {
                                            val view = layoutInflater.inflate(
                                                R.layout.item_watch_video_complte,
                                                findViewById<HorizontalScrollView>(R.id.scroll1),
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With two rules, the claim icon needs both to be finished. Example: rule
                        // 0 at 2 of 2 and rule 1 at 1 of 3 keep it hidden.
                        if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need && aboutConditionList[1]!!.has >= aboutConditionList[1]!!.need) {
                            //可点
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.VISIBLE
                        } else {
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.GONE
                        }
                        val flStep1 = findViewById<FrameLayout>(R.id.fl_step1)
                        flStep1.visibility = View.VISIBLE
                        val flStep2 = findViewById<FrameLayout>(R.id.fl_step2)
                        // Both rows are shown, and their titles and counts come from entries 0 and
                        // 1.
                        flStep2.visibility = View.VISIBLE
                        val tvTitle1 = findViewById<TextView>(R.id.tv_title1)
                        tvTitle1.text = aboutConditionList[0]!!.text
                        val tvHas1 = findViewById<TextView>(R.id.tv_has1)
                        tvHas1.text = aboutConditionList[0]!!.has.toString()
                        val tvNeed1 = findViewById<TextView>(R.id.tv_need1)
                        tvNeed1.text = aboutConditionList[0]!!.need.toString()
                        val tvTitle2 = findViewById<TextView>(R.id.tv_title2)
                        tvTitle2.text = aboutConditionList[1]!!.text
                        val tvHas2 = findViewById<TextView>(R.id.tv_has2)
                        tvHas2.text = aboutConditionList[1]!!.has.toString()
                        val tvNeed2 = findViewById<TextView>(R.id.tv_need2)
                        tvNeed2.text = aboutConditionList[1]!!.need.toString()
                        val taskStep = 1
                        // Row 1 is built from entry 0 with the same rules as in the single-rule
                        // case.
                        when (aboutConditionList[0]!!.type) {
                            1 -> {
                                //任务
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) {
                                    //直接展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_keep_task_complete,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else {
                                    //判断有没有列表
                                    if (aboutConditionList[0]!!.tasks.isEmpty()) {
                                        // Example: need 2 and has 0 call loadNativeAds(1, 2, 0),
                                        // which asks for up to two ad tiles before Kuaishou or
                                        // placeholders take over any shortfall.
                                        loadNativeAds(
                                            taskStep,
                                            aboutConditionList[0]!!.need - aboutConditionList[0]!!.has,
                                            aboutConditionList[0]!!.has
                                        )
                                    } else {
                                        // Enough tasks for rule 0: the first need - has tasks
                                        // become tiles, followed by has completed tiles in row 1.
                                        if (aboutConditionList[0]!!.tasks.size >= aboutConditionList[0]!!.need - aboutConditionList[0]!!.has) {
                                            val length =
                                                aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                            for (i in 0 until length) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            if (aboutConditionList[0]!!.has > 0) {
                                                for (i in 0 until aboutConditionList[0]!!.has) {
                                                    val view = layoutInflater.inflate(
                                                        R.layout.item_keep_task_complete,
                                                        findViewById<HorizontalScrollView>(R.id.scroll1),
                                                        false
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                        view
                                                    )
                                                }
                                            }
                                        } else {
                                            // Example: need 4, has 0 and 2 tasks give 2 task
                                            // tiles; after the loop loadStepTasks is called for the 2
                                            // still missing.
                                            for (i in aboutConditionList[0]!!.tasks.indices) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            // Runs once after the loop, with the remainder
                                            // need - has - tasks.size.
                                            loadNativeAds(
                                                taskStep,
                                                aboutConditionList[0]!!.need - aboutConditionList[0]!!.has - aboutConditionList[0]!!.tasks.size,
                                                aboutConditionList[0]!!.has
                                            )
                                        }
                                    }
                                }
                            }
                            // Video tiles for row 1 from entry 0, with the same counts as in the
                            // single-rule case.
                            3 -> {
                                //视频
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) {//展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video_complte,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else {
                                    val length =
                                        aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        view.setOnClickListener { showRewardAd() }
                                    }
                                    if (aboutConditionList[0]!!.has > 0) {
                                        for (i in 0 until aboutConditionList[0]!!.has) {
                                            val view = layoutInflater.inflate(
                                                R.layout.item_watch_video_complte,
                                                findViewById<HorizontalScrollView>(R.id.scroll1),
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        }
                                    }
                                }
                            }
                        }
                        // Row 2 is built from entry 1. Ad fills pass 2 as the row, so their tiles
                        // land in ll_step2.
                        when (aboutConditionList[1]!!.type) {
                            1 -> {
                                //任务
                                findViewById<LinearLayout>(R.id.ll_step2).removeAllViews()
                                // A finished second rule shows need completed tiles in row 2.
                                if (aboutConditionList[1]!!.has >= aboutConditionList[1]!!.need) { //直接展示完整版
                                    val length = aboutConditionList[1]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_keep_task_complete,
                                            findViewById<HorizontalScrollView>(R.id.scroll2),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                    }
                                } else { //判断有没有列表
                                    // No tasks for rule 1: loadNativeAds(2, need - has, has) fills
                                    // row 2 through the ad chain.
                                    if (aboutConditionList[1]!!.tasks.isEmpty()) {
                                        loadNativeAds(
                                            2,
                                            aboutConditionList[1]!!.need - aboutConditionList[1]!!.has,
                                            aboutConditionList[1]!!.has
                                        )
                                    } else {
                                        // Enough tasks for rule 1: the first need - has tasks
                                        // become tiles, then has completed tiles follow.
                                        if (aboutConditionList[1]!!.tasks.size >= aboutConditionList[1]!!.need - aboutConditionList[1]!!.has) {
                                            val length =
                                                aboutConditionList[1]!!.need - aboutConditionList[1]!!.has
                                            for (i in 0 until length) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll2),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[1]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[1]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step2).addView(
                                                    view
                                                )
                                                // Task tile click for row 2, with the same kind
                                                // dispatch and the captured i.
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[1]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            if (aboutConditionList[1]!!.has > 0) {
                                                for (i in 0 until aboutConditionList[1]!!.has) {
                                                    val view = layoutInflater.inflate(
                                                        R.layout.item_keep_task_complete,
                                                        findViewById<HorizontalScrollView>(R.id.scroll2),
                                                        false
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_step2).addView(
                                                        view
                                                    )
                                                }
                                            }
                                        } else {
                                            // Fewer tasks than open slots: all tasks are drawn and
                                            // loadStepTasks is called after the loop for the
                                            // rest.
                                            for (i in aboutConditionList[1]!!.tasks.indices) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll2),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[1]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[1]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step2).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[1]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            // Remainder for row 2. Example: need 5, has 1 and 3
                                            // tasks call loadNativeAds(2, 1, 1).
                                            loadNativeAds(
                                                2,
                                                aboutConditionList[1]!!.need - aboutConditionList[1]!!.has - aboutConditionList[1]!!.tasks.size,
                                                aboutConditionList[1]!!.has
                                            )
                                        }
                                    }
                                }
                            }
                            // Video tiles for row 2 from entry 1, with the same counts as for row
                            // 1.
                            3 -> {
                                //视频
                                findViewById<LinearLayout>(R.id.ll_step2).removeAllViews()
                                if (aboutConditionList[1]!!.has >= aboutConditionList[1]!!.need) {
                                    //展示完整版
                                    val length = aboutConditionList[1]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video_complte,
                                            findViewById<HorizontalScrollView>(R.id.scroll2),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                    }
                                } else {
                                    val length =
                                        aboutConditionList[1]!!.need - aboutConditionList[1]!!.has
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video,
                                            findViewById<HorizontalScrollView>(R.id.scroll2),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                        view.setOnClickListener { showRewardAd() }
                                    }
                                    if (aboutConditionList[1]!!.has > 0) {
                                        for (i in 0 until aboutConditionList[1]!!.has) {
                                            val view = layoutInflater.inflate(
                                                R.layout.item_watch_video_complte,
                                                findViewById<HorizontalScrollView>(R.id.scroll2),
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else { //没有领取条件，直接显示可领取图标
                    // No rules: the claim icon is shown, both rows are hidden, and the cash reward
                    // is requested without a tap.
                    val ivAcquireIcon = findViewById<ImageView>(R.id.iv_acquire_icon)
                    ivAcquireIcon.visibility = View.VISIBLE
                    val flStep1 = findViewById<FrameLayout>(R.id.fl_step1)
                    flStep1.visibility = View.GONE
                    val flStep2 = findViewById<FrameLayout>(R.id.fl_step2)
                    flStep2.visibility = View.GONE
                    viewModel.loadCashReward()
                }
            }
        })
        // Any created order, type 1 from the interstitial flow or type 2 from the rewarded video,
        // reloads the cash index so that the counts and rows refresh.
        viewModel.scanOrderEvent.observe(this, Observer {
            viewModel.loadCashIndex()
        })
        //领取现金奖励
        viewModel.cashRewardEvent.observe(this, Observer { listRespDto ->
            val listBaseSingleBusDTO = listRespDto.data
            val busData = listBaseSingleBusDTO.busData
            // Shows the won amount. The dialog's acquire callback decides whether a reminder is
            // written before the screen closes.
            OperationReallyAwardDialog.show(
                this@OperationCashPackageKeepActivity,
                busData.amount,
                object : OperationReallyAwardDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        // When the reminder is chosen, calendar permissions are requested, and the
                        // activity finishes after the answer whether or not they were granted.
                        // Without the reminder, it finishes at once.
                        if (isRemind) {
                            val rxPermissions = RxPermissions(this@OperationCashPackageKeepActivity)
                            rxPermissions.request(*calendarPermissions)
                                .subscribe { granted ->
                                    if (granted) {
                                        // Deletion runs before addition, and both use the app name
                                        // as the title. The reminder text is assembled from
                                        // ReplaceLetterUtils pieces, and the last two arguments
                                        // are passed as 0.
                                        NotificationUtils.deleteCalendarEvent(
                                            this@OperationCashPackageKeepActivity.context,
                                            AppInfoUtils.getAppName()
                                        )
                                        NotificationUtils.addCalendarEvent(
                                            this@OperationCashPackageKeepActivity.context,
                                            AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                            0,
                                            0
                                        )
                                    }
                                    finish()
                                }
                        } else {
                            finish()
                        }
                    }
                })
        })
        // Shows the task award dialog with 3, total_amount and tomorrow_amount; its acquire
        // callback closes the screen.
        viewModel.bigVideoEvent.observe(this, Observer { listRespDto ->
            val listBaseSingleBusDTO = listRespDto.data
            val busData = listBaseSingleBusDTO.busData
            OperationTaskAcquireAwardDialog.show(
                this@OperationCashPackageKeepActivity,
                3,
                busData.total_amount,
                busData.tomorrow_amount,
                object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                        finish()
                    }
                })
        })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * HomeModelFactory.getInstance must not return null here, or the !! throws.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    /**
     * Stores the value in isLoadingAds.
     */
    fun setShouldRemind(shouldRemind: Boolean) {
        isLoadingAds = shouldRemind
    }

    /**
     * Returns the same array that the reward dialog requests.
     */
    fun getCalendarPermissions(): Array<String> {
        return calendarPermissions
    }
}
