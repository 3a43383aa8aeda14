/*
 * Runs a vertical pager of full-screen video ads and a per-second watch timer that pays a coin
 * reward once enough ads have been watched long enough. The loaders read one cached JSON config,
 * pick ad codes from it and append loaded ads to drawAdapter as each SDK calls back. Event 3016
 * (or turning a page after a claim) calls loadAwardConfig, whose response adds the progress
 * overlay once and hands the reward rules to applyWelfareRewards, which starts the countdown. When
 * the target count is reached and an ad was clicked, requestCoinAward fetches a token and then
 * posts the award. The counters in STATE and in the instance fields are shared by the countdown,
 * onPageChanged and onPause, so a change to one of them affects all three.
 */
package com.zaltavia.module_video

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.FeedPortraitVideoView
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_video.adapters.DrawAdapter
import com.zaltavia.module_video.view.widgets.OnPageStateChangedListener
import com.zaltavia.module_video.view.widgets.RecyclerPagerView
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyImageView
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter registers the activity under this path, so callers open it by the path string, not by
 * class.
 */
@Route(name = "draw视频测试首页", path = "/moduleCoreVideo/DrawVideoActivity")
class DrawVideoActivity : BaseActivity(), OnPageStateChangedListener {

    /**
     * Values sit in the companion object, so they outlive one activity instance in the same
     * process; initView resets all of them except adState and watchEnough, and bindPageHolder,
     * loadAwardConfig and the countdown reset adState instead.
     */
    companion object STATE {
        /**
         * Incremented only when an award response arrives; onPause reads zero here as "nothing was
         * claimed" and then shows a failure toast.
         */
        var rewardCount = 0    //获取收益次数

        /**
         * Counts passing timer ticks for the current ad; it is set to 0 on every page bind, on
         * every config load and whenever it reaches duration_per.
         */
        var adState = 0    //当前视频已计时秒数

        var watchEnough = false

        /**
         * The countdown ticks only while this is true; it turns false when an ad reaches
         * duration_per, pausing the timer until onPageChanged sets it again.
         */
        var watchInsufficient = true  //是否观看不足

        /**
         * Required for the automatic claim; when the target is reached with this false, the tip
         * asks the user to tap instead.
         */
        var hasClickedAd = false   //是否点击了广告

        /**
         * Set by the countdown when at most one ad is left, and read by onPageChanged to show or
         * hide ll_double1.
         */
        var doubleLayoutVisible = false

        /**
         * Cleared by requestCoinAward to freeze the countdown during a claim; onPageChanged sees
         * false and starts a new round.
         */
        var loadingReward = true  //是否继续计时，领奖时置为false
    }

    var tipText = ""
    /**
     * Overlay inflated from float_kkz_layout on the first config response; until then every
     * findViewById through it yields null and applyWelfareRewards updates no views.
     */
    private var floatLayout: View? = null
    private var rootContainer: ViewGroup? = null
    /**
     * Compared with AppInfoUtils.getTopActivityName(); it must equal this class's fully qualified
     * name, or the screen counts as not in front and the countdown filter skips every tick.
     */
    private val TARGET_ACTIVITY_NAME = "com.zaltavia.module_video.DrawVideoActivity"

    override fun getLayoutId(): Int = R.layout.video_fragment_home
    /**
     * Third condition of the countdown filter; when false, ticks are dropped, so time spent while
     * another activity is on top is not counted.
     */
    private var topActivityVisible = true

    /**
     * Incremented only inside its own zero check, so it stays 0 or 1 and the overlay is added to
     * the content view at most once.
     */
    private var floatAttachCount = 0

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * The three views are looked up on first access, so the first use must come after the layout
     * from getLayoutId is in place; initView reaches it first by setting it as the adapter.
     */
    private val drawAdapter: DrawAdapter by lazy {
        DrawAdapter(
            arrayListOf(),
            findViewById(R.id.ll_scroll),
            findViewById(R.id.svg_scroll),
            findViewById(R.id.ll_double1)
        )
    }

    /**
     * Created and attached in initView, then detached in onPause only when the activity is
     * finishing.
     */
    var floatingWindow: FloatingWindow? = null
    var floatWindowView: View? = null
    var timerDisposable: Disposable? = null
    var countdownDisposable: Disposable? = null
    var pollDisposable: Disposable? = null
    /**
     * Ads completed in the current round; the countdown raises it and onPageChanged resets it
     * after a claim.
     */
    var currentCount = 0
    /**
     * Ads needed per round, taken from complete_count in applyWelfareRewards; it stays 0 until
     * that first runs.
     */
    var targetCount = 0

    /**
     * Every second it checks which activity is on top and shows or hides floatingWindow to match,
     * keeping topActivityVisible in step; disposing the old subscription first keeps a single
     * ticker running.
     */
    private fun startPollTimer() {
        // 确保任务唯一性
        pollDisposable?.let { if (!it.isDisposed) it.dispose() }  // 1. 清除旧任务
        // observeOn moves each tick to the main thread, so the floatingWindow show and hide calls
        // run there.
        pollDisposable = Observable.interval(1, TimeUnit.SECONDS) // 2. 创建新任务
            .subscribeOn(Schedulers.io())                      // 3. 指定后台线程
            .observeOn(AndroidSchedulers.mainThread())         // 4. 切换到主线程
            .doOnNext { currentTime ->
                val activityFullName = AppInfoUtils.getTopActivityName()
                if (activityFullName == TARGET_ACTIVITY_NAME) {
                    topActivityVisible = true
                    floatingWindow?.show()
                } else {
                    // 非目标Activity：隐藏悬浮窗
                    topActivityVisible = false
                    floatingWindow?.hide()
                }
                Log.e("XXXXXX", currentTime.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()                                      // 5. 启动订阅
    }

    // 在奖励弹窗中展示信息流广告
    private fun showNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Uses the activity ActivityManager reports as current rather than this, because the call
        // comes from a dialog callback; loadNativeExpress fills the two frame pairs handed over by
        // the dialog, and both listeners ignore completion.
        val mmTopActivity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(mmTopActivity)
        dialogNativeExpressManager.setRewardListener(
            object : DialogNativeExpressManager.DialogNativeExpressRewardListener() {
                override fun complete() {
                }
            })
        dialogNativeExpressManager.setCloseListener(object :
            DialogNativeExpressManager.DialogNativeExpressCloseListener() {
            override fun complete() {

            }

        })
        dialogNativeExpressManager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    // 根据当前广告类型切换播放容器
    private fun bindPageHolder(position: Int) {
        // Shows the container that fits the ad type at position and resets adState so the timer
        // counts the new video from zero. The holder for position must already be laid out;
        // otherwise findViewHolderForAdapterPosition gives null and the cast throws.
        currentPosition = position
        // 获取播放容器
        val viewHolder = findViewById<RecyclerPagerView>(R.id.recycler_pager_view)
            .findViewHolderForAdapterPosition(position) as BaseViewHolder
        val currentItem = drawAdapter.getItem(position)
        val videoParent = viewHolder.getView<FrameLayout>(R.id.video_parent)
        val gdtContainer = viewHolder.getView<NativeAdContainer>(R.id.gdt_container)
        val baiduContainer = viewHolder.getView<FeedPortraitVideoView>(R.id.baidu_container)
        val fl = viewHolder.getView<FrameLayout>(R.id.fl)
        val media = viewHolder.getView<MediaView>(R.id.media)
        // TTNativeExpressAd and KsDrawAd play in video_parent, NativeUnifiedADData in
        // gdt_container and NativeResponse in fl; an item of any other type changes no visibility
        // and leaves adState as it was.
        if (currentItem is TTNativeExpressAd) {
            //穿山甲短视频
            STATE.adState = 0
            gdtContainer?.visibility = View.GONE
            videoParent?.visibility = View.VISIBLE
            fl.visibility = View.GONE
        } else if (currentItem is NativeUnifiedADData) {
            //广点通短视频
            STATE.adState = 0
            gdtContainer?.visibility = View.VISIBLE
            videoParent?.visibility = View.GONE
            fl.visibility = View.GONE
        } else if (currentItem is KsDrawAd) {
            //快手短视频
            STATE.adState = 0
            gdtContainer?.visibility = View.GONE
            videoParent?.visibility = View.VISIBLE
            fl.visibility = View.GONE
        } else if (currentItem is NativeResponse) {
            //百度短视频
            STATE.adState = 0
            gdtContainer?.visibility = View.GONE
            videoParent?.visibility = View.GONE
            fl.visibility = View.VISIBLE
            // Both listeners are attached before mainPicVideoToVideoViewFlow starts playback in
            // baiduContainer; every callback is empty, so the timer alone tracks progress.
            this.runOnUiThread(Runnable {
                baiduContainer?.setAdInteractionListener(object :
                    NativeResponse.AdInteractionListener {
                    override fun onADExposed() {

                    }

                    override fun onADExposureFailed() {

                    }

                    override fun onADClicked() {

                    }

                    override fun onAdSwitch() {

                    }

                })
                // 构建视频播放生命周期事件监听器
                baiduContainer?.setVideoLifecycleListener(object :
                    NativeResponse.VideoLifecycleListener {
                    override fun onReady() {

                    }

                    override fun onComplete() {
                    }

                    override fun onVideoStart() {

                    }

                    override fun onPause() {

                    }

                    override fun onResume() {

                    }

                    override fun onError(p0: Int, p1: Int, p2: String?) {

                    }

                    override fun onCacheSuccess() {
                    }

                })
                currentItem.mainPicVideoToVideoViewFlow(
                    baiduContainer,
                    object : NativeResponse.PlayNewVideoCallBack {
                        override fun onEnter() {


                        }

                        override fun onReady() {
                        }

                        override fun onError(errorCode: Int) {
                        }
                    })

            }
            )
        }
    }

    /**
     * 当前页面位置
     */
    private var currentPosition = -100

    /**
     * Keeps every NativeUnifiedADData loaded so onResume can resume them and onDestroy can destroy
     * them; the adapter holds the same objects.
     */
    private var adDataList = ArrayList<NativeUnifiedADData>()

    /**
     * Starts the visibility ticker when usage-stats permission is granted; without it the screen
     * is treated as always in front. It then finds every reward entry with type_id 5 and ad_id 1
     * and acts on its can value.
     */
    private fun applyWelfareRewards(
        reward: ArrayList<WelfareInfoData.Rewards>,
        basicConfig: WelfareInfoData.Basic_Config
    ) {
        if (AppOpenUtils.hasUsageStatsPermission(this)) {
            // Disposing first keeps a single visibility ticker even when the config is loaded
            // again in each round.
            timerDisposable?.let { if (!it.isDisposed) it.dispose() }
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { currentTime ->
                    val activityFullName = AppInfoUtils.getTopActivityName()
                    topActivityVisible = activityFullName == TARGET_ACTIVITY_NAME
                    Log.e("XXXXXX", currentTime.toString())
                }
                .doOnComplete { }
                .doOnError { }
                .subscribe()
        } else {
            topActivityVisible = true
        }

        // All of these are null when floatLayout has not been inflated; the safe calls then skip
        // the UI updates while the timer still counts.
        val fl_progress =
            floatLayout?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress =
            floatLayout?.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips1 =
            floatLayout?.findViewById<TextView>(R.id.tv_tips1)
        val tv_current_num =
            floatLayout?.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum_num =
            floatLayout?.findViewById<TextView>(R.id.tv_sum_num)
        val iv_notes =
            floatLayout?.findViewById<ImageView>(R.id.iv_notes)
        fl_progress?.visibility = View.VISIBLE
        // A second matching entry would run its branch again; for can 0 that disposes and restarts
        // the countdown.
        for (rewards in reward) {
            if (rewards.type_id == 5 && rewards.ad_id == 1) {
                // 0 starts counting, 1 or 3 shows the rest notice, 2 shows the sold-out notice;
                // any other value leaves only fl_progress visible.
                when (rewards.can) {
                    0 -> {

                        // The toString().toInt() conversion throws NumberFormatException if the
                        // value's text is not an integer.
                        progress?.max = basicConfig.kan_kan_zhuan.duration_per.toString().toInt()
                        targetCount = basicConfig.kan_kan_zhuan.complete_count.toString().toInt()
                        tv_current_num?.text = "$currentCount"
                        tv_sum_num?.text = "$targetCount"
                        // 确保任务唯一性
                        countdownDisposable?.let {
                            if (!it.isDisposed) it.dispose()
                        }  // 1. 清除旧任务
                        // Disposing the previous countdown first keeps one timer, so ticks are not
                        // counted twice after a reload.
                        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS) // 2. 创建新任务
                            .subscribeOn(Schedulers.io())                      // 3. 指定后台线程
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter {
                                // All three must hold for a tick to count: the current ad is
                                // unfinished, no claim is running, and this screen is on top.
                                STATE.watchInsufficient && STATE.loadingReward && topActivityVisible
                            }
                            .doOnNext { currentTime ->
                                STATE.adState++
                                if (STATE.adState == basicConfig.kan_kan_zhuan.duration_per) {
                                    progress?.progress = STATE.adState
                                    currentCount++
                                    tv_current_num?.text = "$currentCount"
                                    STATE.adState = 0
                                    STATE.watchInsufficient = false
                                    if (currentCount >= targetCount) {
                                        // Past the target, a claim is sent automatically only if
                                        // an ad was clicked; otherwise the tip asks for a tap.
                                        if (STATE.hasClickedAd) {
                                            tv_tips1?.text =
                                                "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}完成"
                                            STATE.doubleLayoutVisible = false
                                            // The award request goes out only when
                                            // DoubleClick.isFastClick2() returns true; the
                                            // double-bang arguments throw if the overlay views
                                            // were never found.
                                            if (DoubleClick.isFastClick2()) {
                                                requestCoinAward(
                                                    progress!!,
                                                    tv_current_num!!
                                                )
                                            }
                                        } else {
                                            tv_tips1?.text =
                                                "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}完成，点击下方领奖"
                                        }
                                    } else {
                                        // True once at most one ad remains: with a target of 3,
                                        // finishing ad 2 gives 2 - 3 = -1 and shows it, while
                                        // finishing ad 1 gives -2 and hides it.
                                        STATE.doubleLayoutVisible =
                                            currentCount - targetCount >= -1
                                        tv_tips1?.text =
                                            "向上滑动下一个"
                                        progress?.progress = 0
                                        fl_progress?.visibility = View.GONE
                                        // onEvent handles 3043 by showing the finger-scroll hint
                                        // when ll_scroll is hidden.
                                        EventBus.getDefault().post(
                                            EventMessage<Any>(
                                                3043
                                            )
                                        )
                                    }
                                } else {
                                    // Below duration_per the ring shows the seconds counted so
                                    // far, and the ad stays unfinished.
                                    progress?.progress = STATE.adState
                                    STATE.watchInsufficient = true
                                }
                                Log.e("XXXXXX", currentTime.toString())
                            }
                            .doOnComplete { }
                            .doOnError { }
                            .subscribe()
                    }

                    // The countdown is not started in these branches, so any earlier countdown
                    // subscription keeps its state.
                    1, 3 -> {
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips1?.text = "请休息一下再领取"
                    }

                    2 -> {
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips1?.text = "今日已抢完 请明日再来哟"
                    }
                }
            }
        }
    }

    /**
     * Each loader reads the same cached config and appends asynchronously, so page order follows
     * the order of SDK callbacks, not of these calls.
     */
    private fun loadAllAds(): Unit {
        loadCsjAds()
        loadGdtAds()
        loadKsAds()
    }

    /**
     * Clears loadingReward before anything else so the countdown stops during the claim; it stays
     * false until onPageChanged starts a new round. The claim takes two requests: a token fetch,
     * then the award post with a token derived from it.
     */
    private fun requestCoinAward(

        progress: CircleProgressBar,
        tv_current_num: TextView
    ) {
        ReportManager.reportAction("领取看看赚" + ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l"))
        STATE.loadingReward = false
        val params: String = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // Each request is signed with the MD5 of its JSON body followed by the body's length in
        // characters.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getToken(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(data: RespDTO<SkinTokenData>) {
                    // The token is hashed with SHA-256, characters 10 to 39 are kept, hashed
                    // again, and characters 10 to 49 of that result go into the award request.
                    val token = MD5Coder.getSHA256StrJava(data.data.busData.token)
                    val token1 = token.substring(10, 40)
                    val token2 = MD5Coder.getSHA256StrJava(token1)
                    val token3 = token2.substring(10, 50)
                    val params1: String = RetrofitManager.getInstance()
                        .getParams(
                            WelfareNewAwardReq(
                                "5", "1", "", token3,
                                0,
                                SPUtils.getInstance().get("key_welfare_from", 1)
                            )
                        )
                    val body1 = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params1
                    )
                    val sign = MD5Coder.encode(params1 + params1.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .getWelfareAdAward(sign, body1)
                        .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                        .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(data: RespDTO<WelfareResultInfoData>) {

                                // rewardCount is raised before the coin_status check, so any award
                                // response stops the failure toast in onPause, whatever its
                                // status.
                                STATE.rewardCount++
                                val ll_scroll = findViewById<LinearLayout>(R.id.ll_scroll)
                                ll_scroll.visibility = View.VISIBLE
                                // Only the ring and the label are cleared here; currentCount
                                // itself is reset by onPageChanged once the user turns the page.
                                progress.progress = 0
                                tv_current_num.text = "0"

                                // 0 and -2 open the coin dialog with the returned amount, -1 and
                                // -3 show a toast, and other values show nothing.
                                when (data.data.busData.coin_status) {
                                    0, -2 -> {
                                        AccountDialog3_2.show(
                                            this@DrawVideoActivity,
                                            1,
                                            data.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // The dialog supplies its own ad frames, and this
                                                    // call fills them with a native express ad.
                                                    showNativeExpressDialog(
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

                                    -1 -> ToastUtil.showToast("未配置")

                                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")

                                }
                            }
                        })
                }
            })
    }


    /**
     * Takes the last style whose style_id is "42" and, within it, the last ad whose ad_id is "6".
     * Each remark string is used as a separate ad code; with no remarks the single code is used.
     * Nothing loads without a cached config or without style "42", and the double bangs throw if
     * ads, remark or code is missing.
     */
    private fun loadBaiduAdsFromConfig() {
        // 获取"ad_express_draw_new"对应的数据
        val ad111 = SPUtils.getInstance().get("ad_express_draw_new", "") ?: ""
        if (ad111.isNotEmpty()) {
            val bean1: AdConfig2Data.BusData =
                JsonUtils.fromJson(ad111, AdConfig2Data.BusData::class.java)
            var style42List: List<AdConfig2Data.Ads>? = null
            val styles = bean1.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "42") {
                        style42List = style.ads!!
                    }
                }
            }

            // 获取对应广告的remark列表与code
            var marketing222: List<String> = ArrayList()
            var code222 = ""
            if (style42List != null) {
                for (ad in style42List) {
                    if (ad.ad_id == "6") {
                        marketing222 = ad.remark!!
                        code222 = ad.code!!
                    }
                }
                if (marketing222.isNotEmpty()) {
                    for (str in marketing222) {
                        // Every remark gets the same 200 ms delay, so all requests go out together
                        // after about 200 ms rather than spaced apart.
                        LifecycleOwner.postDelayed(this, 200) {
                            loadBaiduPortraitAd(this, str)
                        }
                    }
                } else {
                    loadBaiduPortraitAd(this, code222)
                }
            }

        }
    }

    private fun loadBaiduPortraitAd(mActivity: Activity, mAdCode: String) {

        // downloadAppConfirmPolicy(1) is passed unchanged to the SDK request builder.
        BaiduNativeManager(mActivity, mAdCode).loadPortraitVideoAd(
            RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build(),
            object : BaiduNativeManager.PortraitVideoAdListener {
                override fun onNativeFail(errorCode: Int, message: String?) {
                    ToastUtil.showToast("baidu:" + message)
                    Log.e("adUtilsbaidu", errorCode.toString())
                    // The double bang throws if the SDK passes a null message.
                    Log.e("adUtilsbaidu", message!!)
                }

                override fun onNoAd(errorCode: Int, message: String?) {

                }

                override fun onNativeLoad(ads: List<NativeResponse>?) {
                    // Only the first ad of a batch is added; a null list throws at the double
                    // bang.
                    if (ads!!.isNotEmpty()) {
                        drawAdapter.addData(ads[0])
                    }
                }

                override fun onAdClick() {

                }

                // 视频播放落地页关闭时回调此接口
                override fun onLpClosed() {

                }

                override fun onVideoDownloadSuccess() {

                }

                override fun onVideoDownloadFailed() {

                }
            })
    }

    /**
     * Same config walk as the other loaders, but it picks the entry whose ad_id is "1" and loads
     * TTNativeExpressAd items.
     */
    private fun loadCsjAds() {
        // 获取"ad_express_draw_new"对应的数据
        val ad111 = SPUtils.getInstance().get("ad_express_draw_new", "") ?: ""
        if (ad111.isNotEmpty()) {
            val bean1: AdConfig2Data.BusData =
                JsonUtils.fromJson(ad111, AdConfig2Data.BusData::class.java)
            var style42List: List<AdConfig2Data.Ads>? = null
            val styles = bean1.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "42") {
                        style42List = style.ads!!
                    }
                }
            }
            var marketing222: List<String> = ArrayList()
            var code222 = ""
            if (style42List != null) {
                for (ad in style42List) {
                    if (ad.ad_id == "1") {
                        marketing222 = ad.remark!!
                        code222 = ad.code!!
                    }
                }
                if (marketing222.isNotEmpty()) {
                    for (str in marketing222) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadCsjExpressAd(this, str)
                        }
                    }
                } else {
                    loadCsjExpressAd(this, code222)
                }
            }

        }
    }

    /**
     * Does nothing when the manager holder gives null. It asks for one ad sized to the full screen
     * in dp and appends every ad returned.
     */
    private fun loadCsjExpressAd(mActivity: Activity, mAdCode: String) {
        val ttAdManager = AdLogUtils.AdManagerHolder.getManager()
        if (ttAdManager != null) {
            val ttAdNative = ttAdManager.createAdNative(mActivity)
            ttAdNative?.loadExpressDrawFeedAd(
                AdSlot.Builder()
                    .setCodeId(mAdCode)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(
                        DensityUtils.px2dp(ScreenUtils.getScreenWidth()).toFloat(),
                        DensityUtils.px2dp(ScreenUtils.getScreenHeight()).toFloat()
                    )
                    .setAdCount(1)
                    .build(),
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        LogUtils.e("adUtilscsj", code.toString() + "--error--" + message)
                    }

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                        if (ads.isNullOrEmpty()) {
                            // An empty result shows a toast and leaves the loading dialog up;
                            // initData still closes it after two seconds.
                            ToastUtil.showToast(" ad is null!")
                            return
                        }
                        drawAdapter.addData(ads)
                        LoadingDialog.cancel()
                    }
                }
            )
        }
    }

    /**
     * Same config walk, picking the entry whose ad_id is "2" and loading NativeUnifiedADData
     * items.
     */
    private fun loadGdtAds() {
        // 获取"ad_express_draw_new"对应的数据
        val ad111 = SPUtils.getInstance().get("ad_express_draw_new", "") ?: ""
        if (ad111.isNotEmpty()) {
            val bean1: AdConfig2Data.BusData =
                JsonUtils.fromJson(ad111, AdConfig2Data.BusData::class.java)
            var style42List: List<AdConfig2Data.Ads>? = null
            val styles = bean1.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "42") {
                        style42List = style.ads!!
                    }
                }
            }
            var marketing222: List<String> = ArrayList()
            var code222 = ""
            if (style42List != null) {
                for (ad in style42List) {
                    if (ad.ad_id == "2") {
                        marketing222 = ad.remark!!
                        code222 = ad.code!!
                    }
                }

                if (marketing222.isNotEmpty()) {
                    for (str in marketing222) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadGdtNativeAd(this, str)
                        }
                    }
                } else {
                    loadGdtNativeAd(this, code222)
                }
            }
        }
    }

    private fun loadGdtNativeAd(mActivity: Activity, mAdCode: String) {
        // loadData(1) asks for one ad; the loaded ads go to both adDataList and the adapter, so
        // lifecycle calls reach the same objects that are shown.
        NativeUnifiedAD(
            getContext(),
            mAdCode,
            object : NativeADUnifiedListener {
                override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                    if (ads.isNullOrEmpty()) {
                        return
                    }
                    adDataList.addAll(ads)
                    drawAdapter.addData(ads)
                    LoadingDialog.cancel()
                }

                override fun onNoAD(p0: AdError?) {
                    LogUtils.e("adUtilsgdt", p0?.errorCode.toString())
                    LogUtils.e("adUtilsgdt", p0?.errorMsg)
                }
            }
        ).loadData(1)
    }

    /**
     * Same config walk, picking the entry whose ad_id is "5" and loading KsDrawAd items.
     */
    private fun loadKsAds() {
        // 获取"ad_express_draw_new"对应的数据
        val ad111 = SPUtils.getInstance().get("ad_express_draw_new", "") ?: ""
        if (ad111.isNotEmpty()) {
            val bean1: AdConfig2Data.BusData =
                JsonUtils.fromJson(ad111, AdConfig2Data.BusData::class.java)
            var style42List: List<AdConfig2Data.Ads>? = null
            val styles = bean1.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "42") {
                        style42List = style.ads!!
                    }
                }
            }
            var marketing222: List<String> = ArrayList()
            var code222 = ""
            if (style42List != null) {
                for (ad in style42List) {
                    if (ad.ad_id == "5") {
                        marketing222 = ad.remark!!
                        code222 = ad.code!!
                    }
                }

                if (marketing222.isNotEmpty()) {
                    for (str in marketing222) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadKsDrawAd(this, str)
                        }
                    }
                } else {
                    loadKsDrawAd(this, code222)
                }
            }
        }
    }

    private fun loadKsDrawAd(mActivity: Activity, mAdCode: String) {
        // The code must parse as a Long; otherwise the method returns and nothing is requested.
        val mKsScene: KsScene = KsScene.Builder(mAdCode.toLongOrNull() ?: return)
            .adNum(1).build()
        val mKsLoadManager = KsAdSDK.getLoadManager()
        if (mKsLoadManager != null) {
            // A null load manager skips the request; a null ad list is ignored, while a null error
            // message throws at the double bang.
            mKsLoadManager.loadDrawAd(mKsScene, object : KsLoadManager.DrawAdListener {
                override fun onDrawAdLoad(ads: List<KsDrawAd>?) {
                    if (ads != null) {
                        drawAdapter.addData(ads)
                        LoadingDialog.cancel()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    Log.e("adUtilsks", code.toString())
                    Log.e("adUtilsks", msg!!)
                }

            })
        }
    }


    /**
     * Every callback is empty; an instance is set on svg_scroll when the scroll hint starts.
     */
    class SvgaCallback() : SVGACallback {
        override fun onPause() {

        }

        override fun onFinished() {

        }

        override fun onRepeat() {

        }

        override fun onStep(frame: Int, percentage: Double) {

        }

    }

    //动画
    private fun startScaleAnimation(iv: ImageView) {
        // Shrinks the view to 90% around its centre over 800 ms and then grows it back, repeating
        // without end, so one full pulse takes 1.6 s.
        val scaleAnimation =
            ScaleAnimation(
                1f, 0.9f, 1f, 0.9f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }


    override fun initData() {
        ReportManager.reportAction("进入看看赚页面")
        // The delayed cancel closes the loading dialog after two seconds even if no ad arrives;
        // the loaders close it sooner when ads load.
        LoadingDialog.show(this)
        LifecycleOwner.postDelayed(this, 2000) { LoadingDialog.cancel() }

        loadAllAds()
    }


    override fun initListener() {
        findViewById<MyImageView>(R.id.img_back).setOnClickListener(
            object :
            View.OnClickListener {
                override fun onClick(p0: View?) {
                    finish()
                }
            })

    }

    override fun initView() {
        // The companion values survive from any earlier instance, so each visit starts from a
        // fresh round.
        STATE.rewardCount = 0
        STATE.watchInsufficient = true
        STATE.loadingReward = true
        STATE.hasClickedAd = false
        STATE.doubleLayoutVisible = false
        topActivityVisible = true
        StatusBarUtils.transparencyBar(this)

        // Created with gravity top and left and a second argument of one eleventh of the screen
        // height; a 2200 px screen gives 200.
        floatingWindow = FloatingWindow.create(
            20,
            ScreenUtils.getScreenHeight() * 1 / 11,
            Gravity.TOP or Gravity.LEFT
        )
        floatWindowView = layoutInflater.inflate(R.layout.float_kkz_time, null, false)
        floatingWindow?.attach(this, floatWindowView)

        // The attached view starts at "0" until the timer updates it.
        floatWindowView?.findViewById<TextView>(R.id.tv_current_num)?.text = "0"



        // 初始化列表
        findViewById<RecyclerView>(R.id.recycler_pager_view).layoutManager = layoutManager
        // Setting the adapter is the first use of drawAdapter, which runs its lazy view lookups.
        findViewById<RecyclerView>(R.id.recycler_pager_view).adapter = drawAdapter

        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).run {
            // Page changes reach onPageChanged, which binds the new holder and moves the round
            // forward.
            addOnPageChangedListener(this@DrawVideoActivity)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        // Pull-down refresh is off; pulling up reloads all ads and ends the spinner after two
        // seconds, whether or not any ad has arrived.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadAllAds()
                LifecycleOwner.postDelayed(this@DrawVideoActivity, 2000) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()

                }
            }

        })


    }

    /**
     * The three Rx timers are disposed so no tick reaches the views of a destroyed activity, and
     * the loaded ad objects are destroyed and dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
        timerDisposable = null
        countdownDisposable?.dispose()
        countdownDisposable = null
        pollDisposable?.dispose()
        pollDisposable = null
        adDataList.forEach { it.destroy() }
        adDataList.clear()
    }

    /**
     * EventBus delivers on the main thread; 3012 reloads ads, 3016 loads the reward config, and
     * 3043 shows the scroll hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(objectEvent: EventMessage<Any?>) {

        if (objectEvent.getCode() == 3012) {
            loadAllAds()
        }
        if (objectEvent.getCode() == 3016) {
            val ll_scroll = findViewById<LinearLayout>(R.id.ll_scroll)
            val svg_scroll = findViewById<SVGAImageView>(R.id.svg_scroll)
            val ll_double = findViewById<LinearLayout>(R.id.ll_double1)
            loadAwardConfig(ll_scroll, svg_scroll, ll_double)
            // Returns so that a 3016 event goes no further through the checks below.
            return
        }

        if (objectEvent.getCode() == 3043) {
            // 滑动提示不可见时，展示手指滑动动画
            val parser = SVGAParser(this.getContext())

            val ll_scroll = findViewById<LinearLayout>(R.id.ll_scroll)
            // Only acts while ll_scroll is hidden, so repeated events do not restart the
            // animation.
            if (ll_scroll.visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.ll_scroll).visibility = View.VISIBLE
                // 初始化SVGA动画，启动此动画
                findViewById<SVGAImageView>(R.id.svg_scroll).clearsAfterStop = false
                parser.decodeFromAssets(
                    "finger_scroll.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            findViewById<SVGAImageView>(R.id.svg_scroll)?.let {
                                it.videoItem = videoItem
                                // Starts playback from frame 0 once the asset has been parsed; if
                                // parsing fails the view stays empty.
                                it.stepToFrame(0, true)
                            }
                        }

                        override fun onError() {}
                    })

                findViewById<SVGAImageView>(R.id.svg_scroll).callback =
                    SvgaCallback()
            }
            return
        }
    }


    override fun onFlingToOtherPosition() {
    }

    /**
     * Hides both hint layouts, then either starts a new round after a claim or resumes the timer
     * for the next ad. Example with target 3: at count 2 the timer resumes, while at count 3 it
     * stays paused, waiting for the claim.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        // 避免连续回调自己
        if (oldPosition != newPosition) {
            bindPageHolder(newPosition)
            val ll_double = findViewById<LinearLayout>(R.id.ll_double)
            ll_double.visibility = View.GONE
            val ll_scroll = findViewById<LinearLayout>(R.id.ll_scroll)
            ll_scroll.visibility = View.GONE
            // A cleared loadingReward means a claim was sent, so all counters are reset and
            // loadAwardConfig fetches fresh rules, which restarts the countdown.
            if (!STATE.loadingReward) {
                STATE.loadingReward = true
                currentCount = 0
                STATE.watchInsufficient = true
                STATE.adState = 0
                STATE.hasClickedAd = false
                val svg_scroll = findViewById<SVGAImageView>(R.id.svg_scroll)
                val ll_double1 = findViewById<LinearLayout>(R.id.ll_double1)
                loadAwardConfig(ll_scroll, svg_scroll, ll_double1)
            } else {
                STATE.watchInsufficient = currentCount != targetCount
            }

            // ll_double1 follows the flag the countdown last set, while ll_double above is always
            // hidden.
            if (STATE.doubleLayoutVisible) {
                findViewById<LinearLayout>(R.id.ll_double1).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_double1).visibility = View.GONE
            }
        }
    }

    override fun onPageDetachedFromWindow(position: Int) {
    }


    override fun enableDefaultFeature(): Boolean {
        return false
    }


    /**
     * Acts only when the activity is finishing: it detaches the window, and if nothing was claimed
     * it shows one reason, putting too few views ahead of no click.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            floatingWindow?.detach()
            if (STATE.rewardCount == 0) {
                // watchInsufficient is also true partway through an ad, so leaving mid-ad reports
                // too few views.
                if (STATE.watchInsufficient) {
                    ToastUtil.showToast("观看数量不足 领奖失败", 1)
                } else if (!STATE.hasClickedAd) {
                    ToastUtil.showToast("未点击广告 领奖失败", 1)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes each loaded NativeUnifiedADData when the activity comes back to the front.
        if (adDataList.isNotEmpty()) {
            for (data in adDataList) {
                data.resume()
            }
        }
    }

    /**
     * 加载悬浮窗看看赚配置
     */
    fun loadFloatAwardConfig(
        ll_scroll: LinearLayout,
        svg_scroll: SVGAImageView,
        ll_double: LinearLayout
    ) {
        // Resets adState, looks up views in floatWindowView and posts the same signed config
        // request as loadAwardConfig.
        STATE.adState = 0

        val parser = SVGAParser(this.getContext())

        val progress = floatWindowView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_bg = floatWindowView?.findViewById<ImageView>(R.id.iv_bg)
        val svg_award = floatWindowView?.findViewById<SVGAImageView>(R.id.svg_award)
        val fl_coin = floatWindowView?.findViewById<FrameLayout>(R.id.fl_coin)
        val tv_coin_num =
            floatWindowView?.findViewById<TextView>(R.id.tv_coin_num)
        val ll_num =
            floatWindowView?.findViewById<LinearLayout>(R.id.ll_num)
        val tv_current_num =
            floatWindowView?.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum_num =
            floatWindowView?.findViewById<TextView>(R.id.tv_sum_num)
        val fl_count_down =
            floatWindowView?.findViewById<FrameLayout>(R.id.fl_count_down)
        val ll_count_down =
            floatWindowView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tv_time =
            floatWindowView?.findViewById<TextView>(R.id.tv_time)
        val tv_notes2 =
            floatWindowView?.findViewById<TextView>(R.id.tv_notes2)
        val tv_notes = floatWindowView?.findViewById<TextView>(R.id.tv_notes)
        // 1. 首先请求广告配置
        val params: String = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(object :
                BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(data: RespDTO<WelfareInfoData>) {
                }
            })
    }

    /**
     * 加载看看赚配置
     */
    fun loadAwardConfig(
        ll_scroll: LinearLayout,
        svg_scroll: SVGAImageView,
        ll_double: LinearLayout
    ) {
        // Resets adState, then requests the reward config. The first response adds the overlay to
        // the content view; every response rebinds the overlay views to drawAdapter and starts the
        // timers through applyWelfareRewards.
        STATE.adState = 0

        // 1. 首先请求广告配置
        val params: String = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(object :
                BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(data: RespDTO<WelfareInfoData>) {
                    if (floatAttachCount == 0) {
                        val mActivity = this@DrawVideoActivity
                        val window = mActivity.window
                        val decor = window.decorView
                        val rootView = decor.rootView
                        // android.R.id.content is the activity's content frame, so the overlay is
                        // drawn above the pager.
                        rootContainer = rootView.findViewById(android.R.id.content)
                        floatLayout =
                            LayoutInflater.from(this@DrawVideoActivity.getContext())
                                .inflate(R.layout.float_kkz_layout, null)
                        rootContainer?.addView(floatLayout)
                        floatAttachCount++
                    }
                    // The double bangs throw if float_kkz_layout lacks any of these three views.
                    drawAdapter.bindFloatViews(

                        floatLayout?.findViewById<CircleProgressBar>(R.id.progress)!!,

                        floatLayout?.findViewById<TextView>(R.id.tv_current_num)!!,

                        floatLayout?.findViewById<TextView>(R.id.tv_tips1)!!

                    )
                    floatLayout?.findViewById<TextView>(R.id.tv_tips1)?.text = "等待计时完成"
                    // Runs on every config response, so each round restarts the countdown with the
                    // latest duration and count.
                    applyWelfareRewards(data.data.busData.rewards, data.data.busData.basic_config)
                }
            })
    }


}
