/*
 * Runs a scan home screen that offers camera tiles, lists recent scan orders, and turns seven
 * floating bubbles into reward flows. initData reads server config to show either the banner
 * carousel or the bubble area. onFragmentVisible reloads the orders and the bubble visibility
 * every time the fragment appears. A bubble tap calls getBubbleConfig, which by rewardType plays a
 * reward video, grants a reward at once, navigates to another screen, or starts an interstitial
 * round through getAKConfig4 and startTtz. In a round, openAdCount, adCount, adTotal, isAdShown,
 * disposable, floatingWindow and ttzView are shared by the loaders, startTimer and
 * onAdClosedCommon, which decides the reward after the last interstitial closes.
 */
package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.ad.banner.AdBannerLoader
import app.core.ad.display.AdDisplayHelper
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.loader.AdLoader
import app.base.ad.video.FloatConfig
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.ZjzBannerData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ScanDocumentAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.ui.camera.CameraActivity
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.FileUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_scan_main.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Layout views are reached through the synthetic properties of fragment_scan_main, so every method
 * that touches them needs the fragment's view to exist.
 */
class ScanMainFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    var floatConfig: FloatConfig? = null


    /**
     * Cleared at the start of each reward video and set once the user taps that video.
     * onVideoClose reads it to send isAll 1 instead of 0 when the overlay was shown.
     */
    var isFloatOpen = false

    companion object {

        @JvmStatic
        fun newInstance() = ScanMainFragment()
    }

    /**
     * Overlay inflated from float_video_layout while a reward video plays. It is added in
     * showFloatView and removed on a video click or close.
     */
    private var floatView: View? = null

    /**
     * Content ViewGroup of the activity that was on top when the video appeared. It is kept so the
     * overlay can be removed from the same parent it was added to.
     */
    private var floatContainer: ViewGroup? = null

    // 已展示的插屏广告数量
    private var openAdCount = 0

    // 已点击广告数量
    private var adCount = 0

    // 需要点击广告数量
    private var adTotal = 0

    /**
     * Becomes true only when the float timer reaches ttzDuration. While it is false,
     * onAdClosedCommon shows a warning instead of requesting the reward, and startTtz resets it
     * for each round.
     */
    var isAdShown = false

    /**
     * Window created by startTtz around ttzView. It is detached when the click target is met, when
     * the last ad closes, before a new window replaces it, and in onDestroy.
     */
    private var floatingWindow: FloatingWindow1? = null

    /**
     * Content of the floating window. startTimer finds its progress ring, icon and tip text by id,
     * so startTtz must inflate it before the timer starts.
     */
    private var ttzView: View? = null

    /**
     * Counts seconds on the main thread and drives the floating window's progress display. Example
     * with ttzDuration 15: ticks 1 to 14 show the ring at 1..14 and the waiting text. Tick 15 sets
     * isAdShown, swaps the ring for the notes icon, shows the tap-an-ad hint, and disposes the
     * field disposable, which startTtz has set to this same subscription, so the ticks stop.
     */
    private fun startTimer(): Disposable {
        // Each round counts from zero. If ttzDuration is 0, the count starts at 1 and never equals
        // it, so every tick takes the else branch.
        ttzCompleteCount = 0
        val progressLayout =
            ttzView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = ttzView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes =
            ttzView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = ttzView?.findViewById<TextView>(R.id.tv_tips)
        // The ring's max equals the number of one-second ticks, so its progress reads as elapsed
        // seconds.
        progress?.max = ttzDuration

        // The emitted value 0, 1, 2… is only logged. The count that matters is kept in
        // ttzCompleteCount, which the reset above returns to zero.
        val intervalDisposable: Disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                ttzCompleteCount++
                if (ttzCompleteCount == ttzDuration) {
                    isAdShown = true
                    progress?.progress = ttzCompleteCount
                    progressLayout?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    // The text asks the user to tap an ad and then come back to claim the reward.
                    // isAdShown was set just before, so a close from now on can lead to a reward.
                    tv_tips?.text = "点击广告\n再返回领奖"
                    // The endless pulse on the tip text marks the change from waiting to acting.
                    startScaleAnim(tv_tips!!)
                    disposable?.dispose()
                } else {
                    // While counting, the ring stays visible and the notes icon hidden. Each tick
                    // sets both again, so the state is the same whatever the layout started with.
                    progressLayout?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = ttzCompleteCount
                    tv_tips?.text = "等待计时完成"
                }

                Log.e("XXXXXX", "$it")

            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        // The caller stores this handle in disposable, so onDestroy and the next startTtz can stop
        // the interval.
        return intervalDisposable
    }

    /**
     * Handle of the running float timer. It is disposed before a new timer starts, by startTimer
     * when the count completes, and in onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * Seconds the float timer must run. getAKConfig4 sets it from the server before it calls
     * startTtz.
     */
    private var ttzDuration = 0;

    /**
     * Ticks so far in the current round, compared with ttzDuration on every tick.
     */
    private var ttzCompleteCount = 0;

    /**
     * Requests the reward after a finished interstitial round. It reports an event, then posts
     * BubbleCompleteReq with position 0, rewardType 4, ad id "1" and isAll 0. A coin_status of -3
     * or -1 shows a toast, -2 or 0 opens AccountDialog3_2 with the coin amount, and any other
     * value does nothing.
     */
    private fun completeTtzReward() {

        ReportManager.reportEvent(
            "领取皮肤气泡弹弹赚${ReplaceLetterUtils.replaceText("jl_j")}${
                ReplaceLetterUtils.replaceText(
                    "jl_l"
                )
            }"
        )

        // Shared request pattern: the request is serialized to JSON, signed with the MD5 of that
        // JSON followed by its length in characters, and sent as the body. A 20-character JSON is
        // signed as MD5 of the JSON text plus "20".
        val json = RetrofitManager.getInstance().getParams(
            BubbleCompleteReq(0, 4, "1", 0)
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                    when (respDTO.data.busData.coin_status) {
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }

                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }

                        -2, 0 ->
                            AccountDialog3_2.show(
                                ActivityManager.getInstance().currentActivity(),
                                1,
                                respDTO.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        flLayout: FrameLayout,
                                        flContainer: FrameLayout,
                                        flLayoutCsj: FrameLayout,
                                        flContainerCsj: FrameLayout
                                    ) {
                                        // The dialog provides two pairs of frames, and
                                        // showNativeExpressDialog fills them with native express
                                        // ads.
                                        showNativeExpressDialog(
                                            flLayout, flContainer, flLayoutCsj, flContainerCsj
                                        )
                                    }

                                    override fun complete() {

                                    }

                                })
                    }

                }
            })


    }


    /**
     * Reads the ad config cached under short_video_interaction and takes the ads of style "41".
     * Among those it finds the entry with ad_id "6": if the entry's remark list is empty, one
     * interstitial is shown with its code, otherwise one per remark id. Nothing happens when the
     * cache is empty or the style has no ads.
     */
    private fun loadBdInterstitials() {
        val data = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        )
        if (!data.isNullOrEmpty()) {
            val adsData: AdConfig2Data.BusData =
                JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var DgidS: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                // The loop does not stop on a match, so when several styles share the id, the last
                // one wins.
                it.forEach {
                    if (it.style_id == "41") {
                        DgidS = it.ads!!
                    }
                }
            }
            var bdIds = ArrayList<String>()
            var bdId = ""
            DgidS?.let {
                // The same rule applies here: the last entry with this ad_id decides both the id
                // list and the single code.
                it.forEach {
                    if (it.ad_id == "6") {
                        bdIds = it.remark!!
                        bdId = it.code!!
                    }
                }
                if (bdIds.isNullOrEmpty()) {
                    showInterstitialC(requireActivity(), bdId)
                } else {
                    // Every remark id is posted with the same 200 ms delay, so all of them load at
                    // about the same moment rather than one after another.
                    bdIds.forEach { index ->
                        postDelayed(200) {
                            showInterstitialC(requireActivity(), index)
                        }

                    }
                }

            }
        }
    }

    /**
     * Same lookup as loadBdInterstitials, but for ad_id "1". Each id found goes to
     * loadToutiaoFullScreen, which loads full-screen video ads.
     */
    private fun loadCsjInterstitials() {
        val data = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        )
        if (!data.isNullOrEmpty()) {
            val adsData: AdConfig2Data.BusData =
                JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var DgidS: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                it.forEach {
                    if (it.style_id == "41") {
                        DgidS = it.ads!!
                    }
                }
            }
            var csjIds = ArrayList<String>()
            var csjId = ""
            DgidS?.let {
                it.forEach {
                    if (it.ad_id == "1") {
                        csjIds = it.remark!!
                        csjId = it.code!!
                    }
                }
                if (csjIds.isNullOrEmpty()) {
                    loadToutiaoFullScreen(requireActivity(), csjId)
                } else {
                    csjIds.forEach { index ->
                        postDelayed(200) {
                            loadToutiaoFullScreen(requireActivity(), index)
                        }
                    }
                }

            }
        }
    }

    /**
     * Holds at most three orders. getScanOrder replaces its whole list on each call.
     */
    private var scanAdapter = ScanDocumentAdapter(ArrayList())

    /**
     * Gap between the staggered requests in startTtz: 800, 1600 and 2400 ms for the second, third
     * and fourth platform.
     */
    private var delayUnit = 800L //单位时间
    /**
     * Page number that getScanOrder sends in ZbPageReq.
     */
    var index: Int = 1

    /**
     * One countdown per bubble slot, 1 to 7 for A to G. refreshBubbles cancels a slot's old timer
     * before storing a new one, and onDestroy cancels all seven.
     */
    private var timerA: ScanCountDownTimer? = null
    private var timerB: ScanCountDownTimer? = null
    private var timerC: ScanCountDownTimer? = null
    private var timerD: ScanCountDownTimer? = null
    private var timerE: ScanCountDownTimer? = null
    private var timerF: ScanCountDownTimer? = null
    private var timerG: ScanCountDownTimer? = null

    /**
     * Loads orders through RetrofitManagerZjz rather than RetrofitManager, keeps only entries with
     * status 2, and shows the first three. Example: statuses 2, 1, 2, 2, 2 leave four entries, and
     * the first three are shown. An empty result shows ll_empty in place of the list.
     */
    private fun getScanOrder() {
        val json = RetrofitManagerZjz.getInstance().getParams(
            ZbPageReq(
                index
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            json
        )
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getScanOrder(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ScanOrderData>>() {
                override fun onNext(respDTO: RespDTO<ScanOrderData>) {
                    if (!respDTO.data.busData.isEmpty()) {
                        val data1 = respDTO.data.busData.filter {
                            it.status == 2
                        }
                        if (!data1.isNullOrEmpty()) {
                            val list = ArrayList<ScanOrderData.Data>()
                            data1.forEach {
                                // The loop runs over all entries but adds only while fewer than
                                // three are held, so the server's order is kept and the rest are
                                // dropped.
                                if (list.size < 3) {
                                    list.add(it)
                                }
                            }
                            scanAdapter.setList(list)
                        } else {
                            // Passing null clears the adapter, so the empty check below sees no
                            // data.
                            scanAdapter.setList(null)
                        }
                    } else {
                        scanAdapter.setList(null)
                    }

                    // Visibility is decided from the adapter's data rather than from the response,
                    // so all three branches above end up here.
                    if (scanAdapter.data.isNullOrEmpty()) {
                        recycler.visibility = View.GONE
                        ll_empty.visibility = View.VISIBLE
                    } else {
                        recycler.visibility = View.VISIBLE
                        ll_empty.visibility = View.GONE
                    }
                }
            })
    }


    /**
     * Same lookup as loadBdInterstitials, but for ad_id "2". Each id found goes to
     * loadUnifiedInterstitial.
     */
    private fun loadGdtInterstitials() {
        val data = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        )
        if (!data.isNullOrEmpty()) {
            val adsData: AdConfig2Data.BusData =
                JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var DgidS: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                it.forEach {
                    if (it.style_id == "41") {
                        DgidS = it.ads!!
                    }
                }
            }
            var bdIds = ArrayList<String>()
            var bdId = ""
            DgidS?.let {
                it.forEach {
                    if (it.ad_id == "2") {
                        bdIds = it.remark!!
                        bdId = it.code!!
                    }
                }
                if (bdIds.isNullOrEmpty()) {
                    loadUnifiedInterstitial(requireActivity(), bdId)
                } else {
                    bdIds.forEach { index ->
                        postDelayed(200) {
                            loadUnifiedInterstitial(requireActivity(), index)
                        }

                    }
                }

            }
        }
    }

    /**
     * Same lookup as loadBdInterstitials, but for ad_id "5". Each id found goes to
     * loadKsInterstitial.
     */
    private fun loadKsInterstitials() {
        val data = SPUtils.getInstance().get(
            "short_video_interaction",
            ""
        )
        if (!data.isNullOrEmpty()) {
            val adsData: AdConfig2Data.BusData =
                JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var DgidS: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                it.forEach {
                    if (it.style_id == "41") {
                        DgidS = it.ads!!
                    }
                }
            }
            var bdIds = ArrayList<String>()
            var bdId = ""
            DgidS?.let {
                it.forEach {
                    if (it.ad_id == "5") {
                        bdIds = it.remark!!
                        bdId = it.code!!
                    }
                }
                if (bdIds.isNullOrEmpty()) {
                    loadKsInterstitial(requireActivity(), bdId)
                } else {
                    bdIds.forEach { index ->
                        postDelayed(200) {
                            loadKsInterstitial(requireActivity(), index)
                        }

                    }
                }

            }
        }
    }

    /**
     * Loads one ExpressInterstitialAd for the id and shows it as soon as it loads. A click raises
     * adCount and detaches the floating window once adCount reaches adTotal, and a close goes to
     * onAdClosedCommon.
     */
    private fun showInterstitialC(activity: Activity, id: String) {
        val expressInterAd = ExpressInterstitialAd(activity, id)
        expressInterAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onAdClose() {
                onAdClosedCommon(this)
            }

            override fun onAdFailed(s: Int, p1: String?) {
                Log.e("adUtilsbaidu", s.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onAdClick() {
                adCount++
                Log.e("XXXXXXXXXX", "${adCount}")
                Log.e("XXXXXXXXXX", "${adTotal}")
                // When adTotal is 0, the first click already meets this condition.
                if (adCount >= adTotal) {
                    floatingWindow?.detach()
                }
            }

            // The load time is stored under key_ttz_bd_time, which startTtz uses to order
            // platforms. openAdCount is raised before show, so the close that follows brings it
            // back down.
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                openAdCount++
                expressInterAd.show(activity)
            }

            override fun onNoAd(s: Int, v: String?) {
                Log.e("adUtilsbaidu", s.toString())
                Log.e("adUtilsbaidu", v!!)
            }

            override fun onADExposed() {

            }

            override fun onLpClosed() {

            }

            override fun onADExposureFailed() {

            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }
        })
        expressInterAd.load()
    }


    /**
     * Loads one full-screen video ad with the given code id through the manager from
     * AdManagerHolder. Nothing happens when that manager is null. The ad is shown from the cached
     * callback that receives it.
     */
    private fun loadToutiaoFullScreen(activity: Activity, id: String) {
        val ttAdManager: TTAdManager? = AdManagerHolder.get()

        val ttAdNative: TTAdNative? = ttAdManager?.createAdNative(activity)

        ttAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $msg")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                }

                override fun onFullScreenVideoCached() {

                }

                // The ad is shown once its video is cached, with the GAME_GIFT_BONUS scene
                // constant and no extra scene string.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    ad?.showFullScreenVideoAd(activity,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null)
                    ad?.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onSkippedVideo() {

                        }

                        override fun onAdClose() {
                            onAdClosedCommon(this)
                        }

                        override fun onVideoComplete() {
                        }


                        override fun onAdShow() {
                            // Unlike the other loaders, this one counts the ad as open only when
                            // it appears, and stores key_ttz_csj_time for the ordering in
                            // startTtz.
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            openAdCount++
                        }

                        // A click here counts toward adTotal in the same way as the other
                        // platforms' click callbacks.
                        override fun onAdVideoBarClick() {
                            adCount++
                            Log.e("XXXXXXXXXX", "${adCount}")
                            Log.e("XXXXXXXXXX", "${adTotal}")
                            if (adCount >= adTotal) {
                                floatingWindow?.detach()
                            }
                        }
                    })
                }
            })


    }

    // 插屏广告关闭后的处理，所有广告都关闭后根据点击次数判断是否发奖；提示 3 秒后隐藏
    private fun onAdClosedCommon(listener: Any) {
        // Any click, even one short of adTotal, removes the floating prompt before the rest of the
        // ads close.
        if (adCount > 0) {
            floatingWindow?.detach()
        }
        // Each close undoes one increment made on load or show. The verdict runs only when the
        // count returns to zero. Example: three ads opened, adTotal 2, adCount 1; the third close
        // reaches zero, isAdShown is true, and 1 < 2 shows the not-enough-clicks message.
        openAdCount--
        if (openAdCount == 0) {
            floatingWindow?.detach()
            // If the user closes before the timer finished, isAdShown is false, so the
            // please-follow-instructions message is shown and no reward is requested.
            if (isAdShown) {
                // An adTotal of 0 means no clicks are needed, so the reward is requested at once.
                if (adTotal == 0) {
                    completeTtzReward()
                } else {
                    if (adCount == 0) {
                        // tv_tips here is the fragment layout's view from the synthetic import,
                        // not the floating window's view that startTimer looks up under the same
                        // name.
                        tv_tips.text = "未点击弹窗，领奖失败"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000) {
                            tv_tips.visibility = View.GONE
                        }
                    } else {
                        if (adCount < adTotal) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000) {
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            completeTtzReward()
                        }
                    }

                }

            } else {
                tv_tips.text =
                    "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                        ReplaceLetterUtils.replaceText(
                            "jl_l"
                        )
                    }！"
                tv_tips.visibility = View.VISIBLE
                postDelayed(3000) {
                    tv_tips.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Creates a UnifiedInterstitialAD whose listener shows the ad as soon as it is received. iad
     * is declared before it is built so that the listener can refer to the ad it belongs to.
     * Clicks and closes are counted as in the other loaders.
     */
    private fun loadUnifiedInterstitial(activity: Activity, id: String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(
            activity, id,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    // The receive time is stored under key_ttz_gdt_time for the ordering in
                    // startTtz, and openAdCount is raised before show.
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    openAdCount++
                    iad?.show()
                }

                override fun onVideoCached() {

                }

                override fun onNoAD(adError: AdError?) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: ${adError?.errorCode}" + "error msg:${adError?.errorMsg}"
                    )
                }

                override fun onADOpened() {
                }

                override fun onADExposure() {
                    Log.e(
                        "XXXXXXXXXgdt",
                        "expos"
                    )
                }

                override fun onADClicked() {
                    adCount++
                    Log.e("XXXXXXXXXX", "${adCount}")
                    Log.e("XXXXXXXXXX", "${adTotal}")
                    if (adCount >= adTotal) {
                        floatingWindow?.detach()
                    }
                }

                override fun onADLeftApplication() {

                }

                override fun onADClosed() {
                    onAdClosedCommon(this)
                }

                override fun onRenderSuccess() {
                }

                override fun onRenderFail() {
                }
            }
        )
        val builder = VideoOption.Builder()
        builder.build()
        // Video creatives play muted with autoplay policy 0. The option is set on the ad before
        // loadAD starts the request.
        val videoOption: VideoOption =
            builder.setAutoPlayMuted(true).setAutoPlayPolicy(0)
                .build()
        iad.setVideoOption(videoOption)
        iad.loadAD()

    }

    /**
     * Asks the load manager from KsAdSDK for one interstitial in a KsScene built from the numeric
     * id. When ads arrive, only the first ad in the list gets the listener and is shown. Nothing
     * happens when the manager is null.
     */
    private fun loadKsInterstitial(activity: Activity, id: String) {

        // An id that is not numeric is skipped.
        var kId = id.toLongOrNull() ?: return
        val scene: KsScene = KsScene.Builder(kId)
            .adNum(1)
            .build()

        val manager: KsLoadManager? = KsAdSDK.getLoadManager()
        manager?.let {
            it.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("adUtilsks", code.toString())
                    Log.e("adUtilsks", msg!!)
                }

                override fun onInterstitialAdLoad(ksInterstitialAds: List<KsInterstitialAd>?) {
                    ksInterstitialAds?.let {
                        var videoPlayConfig = KsVideoPlayConfig.Builder()
                            .build()
                        // Clicks count toward adTotal, and onAdShow stores key_ttz_ks_time and
                        // raises openAdCount, as in the other loaders.
                        it[0].setAdInteractionListener(object :
                            KsInterstitialAd.AdInteractionListener {
                            override fun onAdClicked() {
                                adCount++
                                Log.e("XXXXXXXXXX", "${adCount}")
                                Log.e("XXXXXXXXXX", "${adTotal}")
                                if (adCount >= adTotal) {
                                    floatingWindow?.detach()
                                }
                            }

                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                openAdCount++
                            }

                            override fun onAdClosed() {
                                onAdClosedCommon(this)
                            }

                            override fun onPageDismiss() {

                            }

                            override fun onVideoPlayError(code: Int, testnum: Int) {

                            }

                            override fun onSkippedAd() {
                            }

                            override fun onVideoPlayStart() {
                            }

                            override fun onVideoPlayEnd() {
                            }
                        })
                        it[0].showInterstitialAd(activity, videoPlayConfig)

                    }

                }

                override fun onRequestResult(requestResult: Int) {
                }

            })
        }
    }

    /**
     * Pulses the view between 100% and 90% around its center, 800 ms each way. repeatCount -1 with
     * REVERSE keeps it going until the animation is cleared.
     */
    private fun startScaleAnim(iv: TextView) {
        val gestureAnim = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        gestureAnim.duration = 800
        gestureAnim.fillAfter = true
        gestureAnim.repeatCount = -1
        gestureAnim.repeatMode = Animation.REVERSE
        iv.startAnimation(gestureAnim)
    }

    /**
     * Loads native express ads into the two frame pairs that AccountDialog3_2 supplies, using the
     * current activity from ActivityManager. Both callbacks are empty objects, so they keep the
     * interfaces' default methods.
     */
    private fun showNativeExpressDialog(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        var manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {})

        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {})

        manager.loadAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }


    /**
     * Plays a reward video through AdLoader and, on close, requests the bubble reward if a reward
     * callback fired. Each platform's callbacks feed three local handlers: show calls
     * showFloatView, click calls onVideoClick, and close calls onVideoClose with that platform's
     * ad id string. context is cast to Activity, so callers pass an activity. isReward belongs to
     * each call.
     */
    private fun showRewardVideo(context: Context, showFloat: Boolean, position: Int, rewardType: Int) {
        isFloatOpen = false
        var isReward = false

        LoadingDialog.show(context)
        val r = AdLoader(context as Activity)
        r.setLoadListener(object : AdLoader.LoadListener {})

        // 视频展示时在最上层页面加一个浮层提示
        fun showFloatView() {
            // The loading dialog closes when the video appears, even when no overlay is wanted.
            LoadingDialog.cancel()
            if (showFloat) {
                val activity = AppInfoUtils.getTopActivity()
                // The overlay goes into the content view of the activity that AppInfoUtils reports
                // as on top, not into this fragment's view.
                floatContainer =
                    activity.window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                val tvTips = floatView?.findViewById<TextView>(R.id.tv_tips)
                startScaleAnim(tvTips!!)
                floatContainer?.addView(floatView)
            }
        }

        // A tap on the video counts as following the overlay's prompt: it sets isFloatOpen and
        // removes the overlay.
        fun onVideoClick() {
            isFloatOpen = true
            floatContainer?.removeView(floatView)
        }

        // The reward is requested only when isReward is true. isAll is 1 only if the overlay was
        // shown and the video was tapped. Example: showFloat true and a tap call
        // completeBubbleAward(adId, position, 1, rewardType); no tap, or showFloat false, sends 0.
        fun onVideoClose(adId: String) {
            LoadingDialog.cancel()
            floatContainer?.removeView(floatView)
            if (isReward) {
                ReportManager.reportAd(adId, 1)
                if (showFloat) {
                    if (isFloatOpen) {
                        completeBubbleAward(adId, position, 1, rewardType)
                    } else {
                        completeBubbleAward(adId, position, 0, rewardType)
                    }
                } else {
                    completeBubbleAward(adId, position, 0, rewardType)
                }
            }
        }

        r.setRewardListener(object : AdLoader.RewardListener {
            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduShow() {
                showFloatView()
            }

            override fun onBaiduAdClose() {
                onVideoClose("6")
            }

            override fun onBaiduVideoClick() {
                onVideoClick()
            }

            override fun onCsjAdClose() {
                onVideoClose("1")
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onCsjShow() {
                showFloatView()
            }

            override fun onCsjVideoClick() {
                onVideoClick()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onGdtAdClose() {
                onVideoClose("2")
            }

            override fun onGdtReward() {
                isReward = true
            }

            override fun onGdtShow() {
                showFloatView()
            }

            override fun onGdtVideoClick() {
                onVideoClick()
            }

            override fun onKsAdClose() {
                onVideoClose("5")
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onKsShow() {
                showFloatView()
            }

            override fun onKsVideoClick() {
                onVideoClick()
            }

            override fun onSigmobClick() {
                onVideoClick()
            }

            override fun onSigmobClose() {
                onVideoClose("3")
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // onSigmobReward takes the flag from the info object, so a later call with false
                // replaces an earlier true.
                isReward = info?.isReward!!
            }

            override fun onSigmobShow() {
                showFloatView()
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobComplete() {
            }
        })
        // Loading starts only after both listeners are set, so no callback can be missed.
        r.load()
    }

    /**
     * Shows an ad through AdDisplayHelper with the config from AdConfigProvider.
     * completeBubbleAward calls it after a reward with rewardType 0.
     */
    private fun showDisplayAd() {
        val helper = AdDisplayHelper()
        helper.show(
            requireContext(),
            AdConfigProvider.getAdConfig(),
            object : AdDisplayHelper.Listener {})
    }


    /**
     * Moves a bubble frame down by 20% of its own height and back, 1500 ms each way. One
     * TranslateAnimation is created on first use and shared by all seven frames, so they move
     * together. If it ends, the end listener starts it again on all seven.
     */
    private fun startAnim(view: FrameLayout) {
        if (translateAnim == null) {
            translateAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f
            )
            translateAnim?.duration = 1500
            translateAnim?.fillAfter = true
            translateAnim?.repeatCount = -1
            translateAnim?.repeatMode = Animation.REVERSE
            translateAnim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    for (layout in arrayListOf(
                        fl_float1,
                        fl_float2,
                        fl_float3,
                        fl_float4,
                        fl_float5,
                        fl_float6,
                        fl_float7,
                    )) {
                        layout?.let {
                            startAnim(it)
                        }
                    }
                }

                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
        }
        view.startAnimation(translateAnim)
    }

    /**
     * Shared bubble animation, null until startAnim first runs.
     */
    var translateAnim: TranslateAnimation? = null

    /**
     * Asks the server what reward a tapped bubble gives, then routes by rewardType. The request
     * always carries BubbleTypeReq(1), and bubbleType, the tapped slot 1 to 7, is passed on only
     * as the position. Example: tapping iv_float3 with rewardType 1 plays a video with the
     * overlay, position 3 and rewardType 1. Values not listed do nothing.
     */
    private fun getBubbleConfig(bubbleType: Int) {
        val json = RetrofitManager.getInstance().getParams(
            BubbleTypeReq(
                1
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    when (respDTO.data.busData.rewardType) {
                        -1 -> {
                            // -1 plays the video without the overlay, and the later claim sends
                            // rewardType 1.
                            showRewardVideo(requireActivity(), false, bubbleType, 1)
                        }

                        0 -> {
                            // 0 requests the reward at once, with ad id "0" and isAll 0.
                            completeBubbleAward("0", bubbleType, 0, respDTO.data.busData.rewardType)
                        }

                        1 -> {
                            showRewardVideo(requireActivity(), true, bubbleType, respDTO.data.busData.rewardType)
                        }

                        2 -> {
                            RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        }

                        3 -> {
                            RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        }

                        4 -> {
                            // 4 runs the interstitial round here only if the app may draw floating
                            // windows; otherwise it opens the separate screen for it.
                            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                getAKConfig4()
                            } else {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                            }

                        }
                        5 -> {
                            RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                        }
                    }
                }
            })
    }

    /**
     * Claims a bubble reward with the given position, rewardType, ad id and isAll. On coin_status
     * -2 or 0 it shows AccountDialog3_2 with the coin amount, shows an extra ad when rewardType is
     * 0, and reloads the bubbles. A -3 or -1 only shows a toast.
     */
    fun completeBubbleAward(adId: String, position: Int, isAll: Int, rewardType: Int) {
        val json = RetrofitManager.getInstance().getParams(
            BubbleCompleteReq(
                position,
                rewardType,
                adId,
                isAll
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                    when (respDTO.data.busData.coin_status) {
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }

                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }

                        -2, 0 -> {
                            AccountDialog3_2.show(
                                requireContext(),
                                1,
                                respDTO.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        flLayout: FrameLayout,
                                        flContainer: FrameLayout,
                                        flLayoutCsj: FrameLayout,
                                        flContainerCsj: FrameLayout
                                    ) {
                                        showNativeExpressDialog(
                                            flLayout, flContainer, flLayoutCsj, flContainerCsj
                                        )
                                    }

                                    override fun complete() {

                                    }

                                })

                            when (rewardType) {
                                0 -> {
                                    showDisplayAd()
                                }
                            }

                            // Bubbles are reloaded only on success codes, so refreshBubbles can
                            // hide the claimed bubble and start its countdown if the server lists
                            // it.
                            refreshBubbles()
                        }
                    }
                }
            })
    }

    /**
     * Loads the settings for an interstitial round, then checks each reward with type_id 4 and
     * ad_id 1. can 0 starts the round, 1 or 3 shows a wait of count_down seconds, 2 shows the
     * daily-limit message, and other values do nothing. Every matching entry is handled in turn.
     */
    private fun getAKConfig4() {
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(respDTO: RespDTO<WelfareInfoData>) {
                    // Both values are stored before startTtz can run, because startTimer reads
                    // ttzDuration and the click and close callbacks compare against adTotal.
                    ttzDuration = respDTO.data.busData.basic_config.tan_tan_zhuan.duration_per
                    adTotal = respDTO.data.busData.basic_config.tan_tan_zhuan.complete_count
                    for (rewards in respDTO.data.busData.rewards) {
                        if (rewards.type_id == 4 && rewards.ad_id == 1) {
                            when (rewards.can) {
                                0 -> {
                                    startTtz()
                                }

                                1 -> {
                                    ToastUtil.showToast("请休息${rewards.count_down}s后再领取")
                                }
                                3 -> {
                                    ToastUtil.showToast("请休息${rewards.count_down}s后再领取")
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

    private val requestCode105 = 105
    private val requestCode106 = 106
    private val requestCode107 = 107
    private val requestCode108 = 108
    private val requestCode109 = 109
    private val requestCode110 = 110
    private val requestCode111 = 111
    private val requestCode120 = 120
    private val requestCode121 = 121
    private val requestCode122 = 122
    private val requestCode123 = 123
    private val requestCode124 = 124
    private val requestCode125 = 125
    private val requestCode126 = 126
    private val requestCode127 = 127
    private val requestCode128 = 128
    private val requestCode129 = 129
    private val requestCode130 = 130
    private val requestCode131 = 131
    private val requestCode132 = 132
    private val requestCode133 = 133
    private val requestCode134 = 134
    private val requestCode135 = 135
    private val requestCode136 = 136
    private val requestCode137 = 137
    private val requestCode138 = 138
    private val requestCode139 = 139
    private val requestCode140 = 140
    private val requestCode141 = 141
    private val requestCode142 = 142
    private val requestCode143 = 143
    private val requestCode144 = 144
    private val requestCode145 = 145
    private val requestCode201 = 201
    private val requestCode202 = 202
    private val requestCode102 = 102


    /**
     * Starts CameraActivity with a save path from FileUtil and the contentType and type extras. It
     * uses startActivity, so no result comes back to this fragment.
     */
    private fun openCamera(contentType: String, type: String) {
        val intent = Intent(requireContext(), CameraActivity::class.java)
        val file = FileUtil.getSaveFile(Utils.getApplication())
        intent.putExtra("outputFilePath", file.absolutePath)
        intent.putExtra("contentType", contentType)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * Loads the scan config through RetrofitManagerZjz, turns each banner entry into a
     * ZjzBannerData, and shows either the bubble area or the banner, never both.
     */
    override fun initData() {
        //请求配置
        val json = RetrofitManagerZjz.getInstance().getParams(
            null
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            json
        )
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getScanConfig(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<ZjzConfigData>>) {
                    val data2 = respDTO.data.busData
                    val list = ArrayList<ZjzBannerData>()
                    data2.banner.forEach {
                        list.add(ZjzBannerData(it))
                    }
                    xbanner.setBannerData(R.layout.scan_banner, list)
                    if (data2.show_bubble) {
                        fl_bubble.visibility = View.VISIBLE
                        xbanner.visibility = View.GONE
                    } else {
                        fl_bubble.visibility = View.GONE
                        xbanner.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Tiles 1 to 5 open the camera with their contentType and type strings. Tiles 6 to 9 request
     * the two storage permissions. Each bubble passes its slot number 1 to 7 to getBubbleConfig.
     */
    override fun initListener() {
        fl1.setOnClickListener {
            openCamera("general", "1")
        }

        fl2.setOnClickListener {
            openCamera("bankCard", "2")
        }

        ll3.setOnClickListener {
            openCamera("general", "3")
        }

        ll4.setOnClickListener {
            openCamera("general", "4")
        }
        ll5.setOnClickListener {
            openCamera("general", "5")
        }

        ll6.setOnClickListener {
            RxPermissions(requireActivity()).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {}
        }

        ll7.setOnClickListener {
            RxPermissions(requireActivity()).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {}
        }
        ll8.setOnClickListener {
            RxPermissions(requireActivity()).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {}
        }

        ll9.setOnClickListener {
            RxPermissions(requireActivity()).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {}
        }
        iv_float1.setOnClickListener {
            getBubbleConfig(1);
        }
        iv_float2.setOnClickListener {
            getBubbleConfig(2);
        }
        iv_float3.setOnClickListener {
            getBubbleConfig(3);
        }
        iv_float4.setOnClickListener {
            getBubbleConfig(4);
        }
        iv_float5.setOnClickListener {
            getBubbleConfig(5);
        }
        iv_float6.setOnClickListener {
            getBubbleConfig(6);
        }
        iv_float7.setOnClickListener {
            getBubbleConfig(7);
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {

    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_scan_main
    }

    /**
     * Loads the background image, sets the banner's image loader, sets up the order list, then
     * sizes fl_banner before loading a banner ad into it.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://upload.example/files/platform/sybjt/sy2.png",
            iv_bg1
        )

        xbanner.loadImage { banner, model, view, position ->
            val image = view.findViewById<ImageView>(
                R.id.item_img
            )
            // Each banner image path from ZjzBannerData is joined to a fixed prefix and loaded
            // with Glide.
            Glide.with(requireActivity())
                .load("http://upload.example/" + (model as ZjzBannerData).img).into(image)
        }
        xbanner.setOnItemClickListener { _, _, _, _ ->

        }
        //布局管理器
        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = manager
        // Items are spaced by 10 dp converted to pixels.
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)));
        recycler.adapter = scanAdapter


        // The banner width is the screen width minus 30 dp, and its height keeps a 300:45 ratio
        // with integer division. Example: 1080 px, with 30 dp being 90 px, gives a width of 990
        // and a height of 990*45/300 = 148.
        val width =
            requireActivity().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(
                30F
            )
        val params = fl_banner.layoutParams
        params.width = width
        val height = width * 45 / 300
        params.height = height
        fl_banner.layoutParams = params
        // Sizes are turned back into dp for AdBannerLoader. fl_banner is hidden on error and shown
        // on success.
        AdBannerLoader.loadBanner(
            requireActivity(), fl_banner, DensityUtils.px2dp(width),
            DensityUtils.px2dp(height),
            object : AdBannerLoader.BannerListener {
                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

                override fun onSuccess(ad: TTNativeExpressAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

            })
    }

    /**
     * Runs on every visibility: it reloads the orders, picks the section title from is_recommend1
     * (default true), reloads the bubbles, and restarts the shared bubble animation on all seven
     * frames.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)

        getScanOrder()


        val string = SPUtils.getInstance().get("is_recommend1", true)
        tv_title.text = if (string) "推荐功能" else "常用功能"

        refreshBubbles()

        for (layout in arrayListOf(
            fl_float1,
            fl_float2,
            fl_float3,
            fl_float4,
            fl_float5,
            fl_float6,
            fl_float7,
        )) {
            layout?.let {
                startAnim(it)
            }
        }
    }

    /**
     * Fetches the bubble config. When hidden_ids is empty, all seven bubbles are shown. Otherwise
     * each listed bubble is hidden and gets a countdown that shows it again, and bubbles not
     * listed keep their current visibility. Example: hidden_ids with id 3 and count_down 60 hides
     * iv_float3 and replaces timerC with a 60000 ms timer.
     */
    fun refreshBubbles() {
        val json = RetrofitManager.getInstance().getParams(
            BubbleTypeReq(
                1
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(MD5Coder.encode(json.plus(json.length)), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    var data = respDTO.data.busData

                    if (data.hidden_ids.isEmpty()) {
                        for (view in arrayListOf(
                            iv_float1,
                            iv_float2,
                            iv_float3,
                            iv_float4,
                            iv_float5,
                            iv_float6,
                            iv_float7
                        )) {
                            view.visibility = View.VISIBLE
                        }
                    } else {
                        for (ids in data.hidden_ids) {
                            // Ids outside 1 to 7 are skipped by continue, so no timer is made for
                            // them.
                            val view: ImageView = when (ids.id) {
                                1 -> iv_float1
                                2 -> iv_float2
                                3 -> iv_float3
                                4 -> iv_float4
                                5 -> iv_float5
                                6 -> iv_float6
                                7 -> iv_float7
                                else -> {
                                    continue
                                }
                            }

                            view.visibility = View.GONE

                            // count_down is multiplied by 1000 as an Int, then adding 0L turns the
                            // result into a Long of milliseconds. The tick interval is one second.
                            val scanCountDownTimer = ScanCountDownTimer(
                                ids.count_down * 1000 + 0L,
                                1000L,
                                view
                            )
                            // The slot's old timer is cancelled first, so it cannot show the
                            // bubble when its own, earlier end arrives.
                            when (ids.id) {
                                1 -> {
                                    timerA?.cancel()
                                    timerA = null
                                    timerA = scanCountDownTimer
                                }
                                2 -> {
                                    timerB?.cancel()
                                    timerB = null
                                    timerB = scanCountDownTimer
                                }
                                3 -> {
                                    timerC?.cancel()
                                    timerC = null
                                    timerC = scanCountDownTimer
                                }
                                4 -> {
                                    timerD?.cancel()
                                    timerD = null
                                    timerD = scanCountDownTimer
                                }
                                5 -> {
                                    timerE?.cancel()
                                    timerE = null
                                    timerE = scanCountDownTimer
                                }
                                6 -> {
                                    timerF?.cancel()
                                    timerF = null
                                    timerF = scanCountDownTimer
                                }
                                7 -> {
                                    timerG?.cancel()
                                    timerG = null
                                    timerG = scanCountDownTimer
                                }
                            }
                            scanCountDownTimer.start()
                        }
                    }
                }
            })
    }

    /**
     * Keeps a view hidden for the whole countdown and shows it when the countdown ends. Each tick
     * hides it again, so it stays gone even if something else showed it in between.
     */
    class ScanCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    // 按展示顺序延迟加载对应平台的插屏广告
    private fun dispatchByType(type: Int, delay: Long) {
        // Types 1 to 4 match the keys of the timestamp map in startTtz; any other value does
        // nothing.
        when (type) {
            1 -> postDelayed(delay) { loadCsjInterstitials() }
            2 -> postDelayed(delay) { loadGdtInterstitials() }
            3 -> postDelayed(delay) { loadKsInterstitials() }
            4 -> postDelayed(delay) { loadBdInterstitials() }
        }
    }

    override fun onBindViewModel(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Stops what outlives the view: the floating window, the float timer and all seven bubble
     * timers.
     */
    override fun onDestroy() {
        super.onDestroy()
        floatingWindow?.detach()
        disposable?.dispose()
        timerA?.cancel()
        timerB?.cancel()
        timerC?.cancel()
        timerD?.cancel()
        timerE?.cancel()
        timerF?.cancel()
        timerG?.cancel()
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Called on the main thread. Code 15003 reloads the order list, and all other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        when (msg.code) {
            15003 -> {
                getScanOrder()
            }

        }
    }

    /**
     * Starts one interstitial round. It stops any previous timer and zeroes openAdCount, adCount
     * and isAdShown; adTotal and ttzDuration come from getAKConfig4. It then shows a loading
     * dialog and requests ads from the four platforms. After 2 s a new floating window is placed
     * top-left, 1/15 of the screen height down, and 2 s later its timer starts.
     */
    fun startTtz() {
        disposable?.dispose()
        openAdCount = 0;
        adCount = 0;
        isAdShown = false;
        LoadingDialog.show(requireContext())
        val data = HashMap<Int, Long>();
        data.put(1, SPUtils.getInstance().get("key_ttz_csj_time", 0L));
        data.put(2, SPUtils.getInstance().get("key_ttz_gdt_time", 0L));
        data.put(3, SPUtils.getInstance().get("key_ttz_ks_time", 0L));
        data.put(4, SPUtils.getInstance().get("key_ttz_bd_time", 0L));

        // If no platform has recorded a show, all four are requested at once with no stagger.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L
        ) {
            loadCsjInterstitials();
            loadGdtInterstitials();
            loadKsInterstitials();
            loadBdInterstitials();
        } else {
            // 按上次展示时间从早到晚排序
            val data1 = data.entries.sortedWith(compareBy { it.value }).associate { it.toPair() }
            // associate builds a LinkedHashMap, so the sorted order survives. Example: csj 500,
            // gdt 0, ks 300, bd 900 gives [2, 3, 1, 4]: gdt at once, then ks at 800 ms, csj at
            // 1600 ms and bd at 2400 ms.
            val type =
                data1.entries.map {
                    it.key
                }
            // 第一个请求展示的广告
            val type1 = type[0]
            // 第二个请求展示的广告
            val type2 = type[1]
            // 第三个请求展示的广告
            val type3 = type[2]
            // 第四个请求展示的广告
            val type4 = type[3]
            Log.e("XXXXXXXXX", type.toString());

            when (type1) {
                1 -> loadCsjInterstitials()
                2 -> loadGdtInterstitials()
                3 -> loadKsInterstitials()
                4 -> loadBdInterstitials()
            }
            dispatchByType(type2, delayUnit)
            dispatchByType(type3, delayUnit * 2)
            dispatchByType(type4, delayUnit * 3)
        }
        // Two seconds after the requests, the loading dialog closes and any earlier floating
        // window is detached before the new one is made.
        postDelayed(2000) {
            LoadingDialog.cancel()
            floatingWindow?.detach()
            floatingWindow = FloatingWindow1.create(
                0,
                ScreenUtils.getScreenHeight() * 1 / 15,
                Gravity.LEFT or Gravity.TOP
            );

            // ttzView is set here, before the delayed startTimer call looks up its views.
            ttzView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false);
            floatingWindow?.attach(
                requireActivity() as BaseActivity,
                ttzView
            );
            floatingWindow?.show();

            val tv_tips = ttzView?.findViewById<TextView>(R.id.tv_tips)

            // The opening tip is built from ReplaceLetterUtils pieces. startTimer replaces it on
            // its first tick.
            tv_tips?.text =
                "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${
                    ReplaceLetterUtils.replaceText(
                        "hb_b"
                    )
                }"
            // The timer begins about 4 s after startTtz. Disposing first ensures that a second
            // startTtz in the meantime leaves only one interval running.
            postDelayed(2000) {
                disposable?.dispose()
                disposable = startTimer()
            }
        }
    }


}
