/*
 * Runs a vertical pager of draw-video ads with a watch-time reward bubble laid over it. Ads from
 * four SDK types are fetched using codes read from a cached JSON config and appended to
 * bubbleAdapter, and bindAdItem switches the visible container for whichever type lands on the
 * current page. loadAdAwardConfig fetches the reward config, inflates the bubble overlay once, and
 * then calls applyWelfareRewards. That starts a one-second countdown whose ticks count only while
 * watchEnabled, bubbleReady and canCountDown are all true. The companion flags carry the round
 * state between the countdown, page changes, event handlers and the reward request.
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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import app.report.ReportManager
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.FeedPortraitVideoView
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.XAdNativeResponse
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
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_video.adapters.DrawSkinBubbleAdapter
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Routed screen that hosts the ad pager, the floating counter window and the reward bubble; it
 * also listens for page changes from RecyclerPagerView.
 */
@Route(path = "/moduleCoreVideo/DrawVideoSkinBubbleActivity", name = "draw视频测试首页")
class DrawVideoSkinBubbleActivity : BaseActivity(), OnPageStateChangedListener {

    /**
     * Rounds needed before the reward can be claimed, copied from kan_kan_zhuan.complete_count
     * when a round timer starts; it stays 0 until then.
     */
    var completeCount: Int = 0

    /**
     * Companion fields are static, so their values outlive one instance; initView resets
     * viewCount, watchEnabled, bubbleReady, doubleBubbleShown and adClicked on each new screen,
     * but watchCount is reset only by the load and bind paths.
     */
    companion object {

        var rewardPending = false

        /**
         * True once only one round is left (completedRounds - completeCount >= -1), and then the
         * ll_double1 hint is shown on every page change.
         */
        var doubleBubbleShown = false

        /**
         * Gates the countdown: it goes false when a round fills, and onPageChanged sets it true
         * again unless all rounds are done.
         */
        var watchEnabled = true

        /**
         * Read when the last round finishes, to choose between claiming at once and telling the
         * user to claim, and in onPause to pick the failure toast.
         */
        var adClicked = false

        /**
         * Seconds counted in the current round; it is compared with duration_per, so it must be
         * reset to 0 when a round ends or a page is bound.
         */
        var watchCount = 0

        /**
         * Successful reward claims on this screen; onPause shows a failure toast only while it is
         * still 0.
         */
        var viewCount = 0

        /**
         * Cleared by completeBubbleReward to freeze the countdown; the next page change sees it
         * false, resets the round state and reloads the config.
         */
        var bubbleReady = true
    }

    /**
     * Reward overlay inflated once into android.R.id.content by loadAdAwardConfig;
     * applyWelfareRewards looks up its progress and text views.
     */
    private var bubbleView: View? = null
    private var rootContainer: ViewGroup? = null

    override fun enableToolbar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.video_fragment_home

    var pageTag: String = ""

    /**
     * Vertical and not reversed, so the pager moves through the ads top to bottom.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this@DrawVideoSkinBubbleActivity, RecyclerView.VERTICAL, false)
    }
    /**
     * Built lazily, so the three overlay views it receives are looked up on first use (initView,
     * after the layout exists); it starts with an empty list that the ad loaders append to.
     */
    private val bubbleAdapter: DrawSkinBubbleAdapter by lazy {
        DrawSkinBubbleAdapter(
            ArrayList(),
            findViewById<LinearLayout>(R.id.ll_scroll),
            findViewById<SVGAImageView>(R.id.svg_scroll),
            findViewById<LinearLayout>(R.id.ll_double1)
        )
    }

    /**
     * The loading dialog is closed after 2 s at the latest; each ad load callback that adds items
     * closes it earlier.
     */
    override fun initData() {
        ReportManager.reportAction("进入看看赚页面")
        LoadingDialog.show(this)
        postDelayed(2000) {
            LoadingDialog.cancel()
        }
        refreshAllAds()
    }

    /**
     * The back image only finishes the activity; the cleanup happens in onPause and onDestroy.
     */
    override fun initListener() {
        findViewById<MyImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Round flags are reset before any ad or timer can fire, because the static values may still
     * hold a previous screen's state.
     */
    override fun initView() {
        viewCount = 0
        watchEnabled = true
        bubbleReady = true
        doubleBubbleShown = false
        adClicked = false
        // Stays true until a top-activity poll reports another screen in front.
        canCountDown = true
        StatusBarUtils.transparencyBar(this)
        // Window is placed 20 px from the left and a ninth of the screen height from the top; with
        // integer maths a 2200 px screen gives y = 2200 * 1 / 11 = 200.
        floatingWindow = FloatingWindow.create(20, ScreenUtils.getScreenHeight() * 1 / 11, Gravity.TOP or Gravity.LEFT)
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(
            R.layout.float_kkz_time,
            null,
            false
        )
        floatWindowView = view
        floatingWindow?.attach(this, view)
        // The counter on the floating window starts at "0"; loadAdAwardWithViews can later
        // overwrite it.
        floatWindowView?.findViewById<TextView>(R.id.tv_current_num)?.text = "0"
        val rvPager = findViewById<RecyclerPagerView>(R.id.recycler_pager_view)
        rvPager.layoutManager = layoutManager
        rvPager.adapter = bubbleAdapter
        rvPager.addOnPageChangedListener(this)
        // Pull-down refresh is off; only load-more is used, and it appends more ads instead of
        // replacing the list.
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setEnableRefresh(false)
        refresh.setEnableLoadMore(true)
        // Each load-more request refetches all three ad sources, and the footer is closed after a
        // fixed 2 s whether or not any ad arrived.
        refresh.setOnLoadMoreListener {
            refreshAllAds()
            postDelayed(2000) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
    }

    /**
     * Floating counter window attached in initView and detached in onPause when the activity is
     * finishing.
     */
    var floatingWindow: FloatingWindow? = null
    /**
     * Inflated float_kkz_time view held by the floating window; loadAdAwardWithViews reads its
     * progress, timer and count views, and setFloatWindowView can replace it.
     */
    private var floatWindowView: View? = null
    /**
     * Number of times the bubble overlay was inflated; 0 means loadAdAwardConfig must still create
     * and add bubbleView.
     */
    private var floatCount = 0
    /**
     * Failure toasts appear only when leaving for good (isFinishing), not when the screen is just
     * covered.
     */
    override fun onPause() {
        super.onPause()
        if (this.isFinishing()) {
            floatingWindow?.detach()
            // With no claim made, a round still in progress (watchEnabled) gives the too-few-views
            // toast; otherwise a missing ad click gives the not-clicked toast; if both checks
            // fail, no toast is shown.
            if (viewCount == 0) {
                if (watchEnabled) {
                    ToastUtil.showToast("观看数量不足 领奖失败", 1)
                } else if (!adClicked) {
                    ToastUtil.showToast("未点击广告 领奖失败", 1)
                }
            }
        }
    }

    /**
     * Only the unified native items kept in adList are resumed here; the other ad types live only
     * in the adapter.
     */
    override fun onResume() {
        super.onResume()
        if (adList.isNotEmpty()) {
            for (data in adList) {
                data.resume()
            }
        }
    }

    /**
     * The three loaders run one after another without waiting; each appends its own results to the
     * adapter when its callback fires, so the order of items depends on which response comes
     * first.
     */
    private fun refreshAllAds() {
        loadCsjAds()
        loadGdtAds()
        loadKsAds()
    }

    override fun onPageDetachedFromWindow(position: Int) {
    }

    /**
     * Polls the top activity for applyWelfareRewards; replaced each time that method runs.
     */
    var topActivityDisposable: Disposable? = null
    /**
     * One-second round timer; applyWelfareRewards disposes the old one before it creates a new
     * one, so only one timer counts at a time.
     */
    var countDownDisposable: Disposable? = null
    var topPollDisposable: Disposable? = null
    /**
     * Finished rounds in the current cycle; onPageChanged resets it to 0 after a claim, and it is
     * compared with completeCount.
     */
    var completedRounds = 0
    /**
     * False while another screen is in front, so the countdown skips those seconds.
     */
    private var canCountDown = true

    /**
     * All three interval streams are disposed and the unified native ads are destroyed, so no
     * one-second tick touches views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        topActivityDisposable?.dispose()
        topActivityDisposable = null
        countDownDisposable?.dispose()
        countDownDisposable = null
        topPollDisposable?.dispose()
        topPollDisposable = null
        adList.forEach { it.destroy() }
        adList.clear()
    }

    /**
     * Holds -100 until bindAdItem first stores a real position.
     */
    private var currentPosition = -100

    /**
     * Only NativeUnifiedADData items from loadGdtAd; the local adList variables in the loader
     * methods are separate lists of code strings that hide this field.
     */
    private var adList = ArrayList<NativeUnifiedADData>()

    /**
     * Reacts to EventMessage codes: 3012 refetches ads, 3016 reloads the reward config, and 3043
     * shows the swipe hint (this class posts 3043 itself when a round ends early).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3012) {
            refreshAllAds()
        }
        if (event.code == 3016) {
            loadAdAwardConfig(
                findViewById<LinearLayout>(R.id.ll_scroll),
                findViewById<SVGAImageView>(R.id.svg_scroll),
                findViewById<LinearLayout>(R.id.ll_double1)
            )
        }
        // The hint animation is decoded and set up only when ll_scroll is hidden, so repeated 3043
        // events while it is visible do nothing.
        if (event.code == 3043) {
            var parser = SVGAParser(getContext())
            if (findViewById<LinearLayout>(R.id.ll_scroll).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.ll_scroll).visibility = View.VISIBLE
                // Keeping the last frame after stopping leaves the finger graphic on screen
                // instead of blanking the view.
                findViewById<SVGAImageView>(R.id.svg_scroll).clearsAfterStop = false
                parser?.decodeFromAssets("finger_scroll.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        val svgaImageView = findViewById<SVGAImageView>(R.id.svg_scroll)
                        if (svgaImageView != null) {
                            svgaImageView.setVideoItem(videoItem)
                            // Steps to frame 0 and plays from there; a decode error leaves the
                            // view empty.
                            svgaImageView.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {
                    }
                })
                findViewById<SVGAImageView>(R.id.svg_scroll).callback = object : SVGACallback {
                    override fun onPause() {}

                    override fun onRepeat() {}

                    override fun onStep(frame: Int, percentage: Double) {}

                    override fun onFinished() {}
                }
            }
        }
    }

    /**
     * Ignores calls where the position did not change, so repeated page callbacks do not rebind
     * the ad or reset the round.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            bindAdItem(newPosition)
            findViewById<LinearLayout>(R.id.ll_double).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_scroll).visibility = View.GONE
            // bubbleReady is false only after a claim, so the first page change after a claim
            // starts a new cycle: counters go to 0 and the config is fetched again, which restarts
            // the timer.
            if (!bubbleReady) {
                bubbleReady = true
                completedRounds = 0
                watchEnabled = true
                watchCount = 0
                adClicked = false
                loadAdAwardConfig(
                    findViewById<LinearLayout>(R.id.ll_scroll),
                    findViewById<SVGAImageView>(R.id.svg_scroll),
                    findViewById<LinearLayout>(R.id.ll_double1)
                )
            } else {
                // Without a claim, counting resumes on a new page unless all rounds are done; with
                // completeCount 3, completedRounds 2 enables it and 3 disables it.
                if (completedRounds != completeCount) {
                    watchEnabled = true
                } else {
                    watchEnabled = false
                }
            }
            // The double hint follows the flag set by the countdown and pulses while it is shown.
            if (doubleBubbleShown) {
                findViewById<LinearLayout>(R.id.ll_double1).visibility = View.VISIBLE
                pulseText(findViewById<TextView>(R.id.tv_tips1))
            } else {
                findViewById<LinearLayout>(R.id.ll_double1).visibility = View.GONE
            }
        }
    }

    /**
     * Scales the view between 100% and 90% around its centre, 800 ms each way, reversing forever;
     * fillAfter keeps the last scale if the animation stops.
     */
    private fun pulseImage(iv: ImageView) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Because of REVERSE mode, one full shrink-and-grow cycle takes 1600 ms.
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Same endless 100%–90% pulse as pulseImage, for a TextView.
     */
    private fun pulseText(iv: TextView) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    override fun onFlingToOtherPosition() {
    }

    /**
     * Each second it checks which activity is on top: when it is this screen, counting is allowed
     * and the floating window is shown; otherwise counting stops and the window is hidden.
     */
    private fun startTopActivityPoll() {
        topPollDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        topPollDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong: Long ->
                if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_video.DrawVideoSkinBubbleActivity") {
                    canCountDown = true
                    floatingWindow?.show()
                } else {
                    canCountDown = false
                    floatingWindow?.hide()
                }
                Log.e("XXXXXX", aLong.toString())
            }.doOnComplete { }.doOnError {
            }.subscribe()
    }

    /**
     * Passes the dialog's ad slots to DialogNativeExpressManager, built for whichever activity
     * ActivityManager reports as current; the show and dismiss callbacks do nothing.
     */
    private fun showNativeExpressInDialog(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val mActivity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(mActivity)
        manager.setShowCallback(object : DialogNativeExpressManager.DialogNativeExpressShowCallback {
            override fun show() {
            }
        })
        manager.setDismissCallback(object : DialogNativeExpressManager.DialogNativeExpressDismissCallback {
            override fun dismiss() {
            }
        })
        manager.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    /**
     * Binds only the holder that is currently laid out at position; for each of the four ad types
     * it resets watchCount so a new page starts a fresh round, and any other item type leaves
     * views and count unchanged.
     */
    private fun bindAdItem(position: Int) {
        currentPosition = position
        // Assumes the holder at this position exists and is a BaseViewHolder; the cast throws if
        // findViewHolderForAdapterPosition returns null.
        val viewHolder =
            findViewById<RecyclerPagerView>(R.id.recycler_pager_view)
                .findViewHolderForAdapterPosition(position) as BaseViewHolder
        val adItem = bubbleAdapter.getItem(position)
        val video_parent = viewHolder.getView<FrameLayout>(R.id.video_parent)
        val gdt_container = viewHolder.getView<NativeAdContainer>(R.id.gdt_container)
        val baidu_container = viewHolder.getView<FeedPortraitVideoView>(R.id.baidu_container)
        val fl = viewHolder.getView<FrameLayout>(R.id.fl)
        val media = viewHolder.getView<MediaView>(R.id.media)
        // The TTNativeExpressAd and KsDrawAd types share video_parent, the NativeUnifiedADData
        // type uses gdt_container, and the NativeResponse type uses fl.
        if (adItem is TTNativeExpressAd) {
            watchCount = 0
            gdt_container.visibility = View.GONE
            video_parent.visibility = View.VISIBLE
            fl.visibility = View.GONE
        } else if (adItem is NativeUnifiedADData) {
            watchCount = 0
            gdt_container.visibility = View.VISIBLE
            video_parent.visibility = View.GONE
            fl.visibility = View.GONE
        } else if (adItem is KsDrawAd) {
            watchCount = 0
            gdt_container.visibility = View.GONE
            video_parent.visibility = View.VISIBLE
            fl.visibility = View.GONE
        } else if (adItem is NativeResponse) {
            watchCount = 0
            gdt_container.visibility = View.GONE
            video_parent.visibility = View.GONE
            fl.visibility = View.VISIBLE
            // Posted to the UI thread so setAdData and play run there even if this is called from
            // elsewhere.
            runOnUiThread {
                baidu_container.setAdData(adItem as XAdNativeResponse)
                baidu_container.play()
            }
        }
    }

    /**
     * Replaces the view that loadAdAwardWithViews reads its float widgets from.
     */
    fun setFloatWindowView(v: View?) {
        this.floatWindowView = v
    }

    fun getFloatWindowView(): View? = floatWindowView

    /**
     * Starts one watch-and-earn round from the fetched config; only a reward with type_id 5 and
     * ad_id 1 is acted on, and its can value picks either the timer (0) or a rest or sold-out
     * message (1–3).
     */
    private fun applyWelfareRewards(
        reward: ArrayList<WelfareInfoData.Rewards>,
        b: WelfareInfoData.Basic_Config
    ) {
        // With usage-stats access, canCountDown follows the real top activity every second;
        // without it counting is always allowed.
        if (AppOpenUtils.hasUsageStatsPermission(this@DrawVideoSkinBubbleActivity)) {
            topActivityDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            // Any earlier poll is disposed first, so repeated calls keep only one poll running.
            topActivityDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong: Long ->
                    var topActivityName = AppInfoUtils.getTopActivityName()
                    if (topActivityName == "com.zaltavia.module_video.DrawVideoSkinBubbleActivity") {
                        canCountDown = true
                    } else {
                        canCountDown = false
                    }
                    Log.e("XXXXXX", aLong.toString())
                }.doOnComplete { }.doOnError {
                }.subscribe()
        } else {
            // Nothing can detect another app in front here, so counting never pauses for that
            // reason.
            canCountDown = true
        }
        // These views come from bubbleView, so they stay null, and their updates are skipped, if
        // the overlay has not been inflated yet.
        var fl_progress = bubbleView?.findViewById<FrameLayout>(R.id.fl_progress)
        var progress = bubbleView?.findViewById<CircleProgressBar>(R.id.progress)
        var tv_tips = bubbleView?.findViewById<TextView>(R.id.tv_tips1)
        var tv_current_num = bubbleView?.findViewById<TextView>(R.id.tv_current_num)
        var tv_sum_num = bubbleView?.findViewById<TextView>(R.id.tv_sum_num)
        var iv_notes = bubbleView?.findViewById<ImageView>(R.id.iv_notes)
        fl_progress?.visibility = View.VISIBLE
        // When several rewards match, each one is processed in turn; a matching can 0 entry
        // restarts the timer.
        for (rewards in reward) {
            if (rewards.type_id == 5 && rewards.ad_id == 1) {
                when (rewards.can) {
                    // The progress max is one round's length in seconds; with duration_per 15, the
                    // ring fills after 15 counted ticks.
                    0 -> {
                        progress?.max = b.kan_kan_zhuan.duration_per
                        completeCount = b.kan_kan_zhuan.complete_count
                        tv_current_num?.text = "${completedRounds}"
                        tv_sum_num?.text = "${completeCount}"
                        countDownDisposable?.let {
                            if (!it.isDisposed) {
                                it.dispose()
                            }
                        }
                        // interval emits every second from 0; the value is only logged, and the
                        // round is driven by watchCount.
                        val cd: Observable<Long> = Observable.interval(1, TimeUnit.SECONDS)
                        countDownDisposable =
                            cd.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter {
                                    // Ticks are dropped, not delayed, while any gate is false, so
                                    // time spent on another screen or after a round ends is not
                                    // counted.
                                    watchEnabled && bubbleReady && canCountDown
                                }
                                .doOnNext { aLong: Long ->
                                    watchCount++
                                    if (watchCount == b.kan_kan_zhuan.duration_per) {
                                        progress?.progress = watchCount
                                        completedRounds++
                                        tv_current_num?.text = completedRounds.toString()
                                        watchCount = 0
                                        // Counting stops until the user swipes; onPageChanged
                                        // turns it back on when rounds remain.
                                        watchEnabled = false
                                        // Last round: if adClicked, the reward is requested at
                                        // once; otherwise the tip asks the user to claim below.
                                        if (completedRounds >= completeCount) {
                                            if (adClicked) {
                                                tv_tips?.text =
                                                    ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                                        "rw_w"
                                                    ) + "完成"
                                                doubleBubbleShown = false
                                                // The claim runs only when DoubleClick.isFastClick2
                                                // returns true; the !! calls assume bubbleView
                                                // supplied both views.
                                                if (DoubleClick.isFastClick2()) {
                                                    completeBubbleReward(
                                                        progress!!,
                                                        tv_current_num!!
                                                    )
                                                }
                                            } else {
                                                tv_tips?.text =
                                                    ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                                        "rw_w"
                                                    ) + "完成，点击下方领奖"
                                            }
                                        } else {
                                            // With completeCount 3: after round 1, 1 - 3 = -2
                                            // gives false; after round 2, -1 gives true, so the
                                            // double hint appears while one round is left.
                                            doubleBubbleShown =
                                                completedRounds - completeCount >= -1
                                            tv_tips?.text = "向上滑动下一个"
                                            progress?.progress = 0
                                            fl_progress?.visibility = View.GONE
                                            // Posts 3043 so onEvent shows the swipe hint
                                            // animation.
                                            EventBus.getDefault()
                                                .post(EventMessage<Any>(3043))
                                        }
                                    } else {
                                        // Also the branch of every tick before the round fills; it
                                        // sets watchEnabled back to true, which is already true
                                        // there because of the filter.
                                        tv_tips?.text = "等待计时完成"
                                        progress?.progress = watchCount
                                        watchEnabled = true
                                    }
                                    Log.e("XXXXXX", aLong.toString())
                                }
                                .doOnComplete { }
                                .doOnError { }
                                .subscribe() // 触发任务开始
                    }

                    // For can 1, 2 and 3 the timer is not started, and any timer already running
                    // keeps going.
                    1 -> {
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.text = "请休息一下再领取"
                    }

                    2 -> {
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.text = "今日已抢完 请明日再来哟"
                    }

                    3 -> {
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.text = "请休息一下再领取"
                    }
                }
            }
        }
    }

    /**
     * Claims the bubble reward: setting bubbleReady to false first freezes the countdown, so no
     * tick can re-trigger a claim while the request is in flight.
     */
    private fun completeBubbleReward(b: CircleProgressBar, c: TextView) {
        ReportManager.reportAction("领取皮肤气泡看看赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        // Also marks the round as finished for onPageChanged, which resets the state on the next
        // swipe.
        bubbleReady = false
        // The JSON params form the request body, and the same string is used for the sign header.
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 5, "1", 0))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is MD5 of the params followed by their length as text; a 20-character
        // params string is hashed as params + "20".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).completeBubbleAward(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    // Counting the claim here, on a response, is what stops onPause from showing a
                    // failure toast.
                    viewCount++
                    findViewById<LinearLayout>(R.id.ll_scroll).visibility = View.VISIBLE
                    b.progress = 0
                    c.text = "0"
                    // coin_status picks the outcome: -1 shows a toast, 0 and -2 open the coin
                    // dialog, -3 shows a sold-out toast, and any other value shows nothing.
                    when (dto.data.busData.coin_status) {
                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }

                        // The dialog is shown on whatever activity ActivityManager reports as
                        // current, and it fills its ad slots through showNativeExpressInDialog.
                        0, -2 -> {
                            val mActivity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(
                                mActivity,
                                1,
                                dto.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        flLayout: FrameLayout,
                                        flContainer: FrameLayout,
                                        flLayoutCsj: FrameLayout,
                                        flContainerCsj: FrameLayout
                                    ) {
                                        showNativeExpressInDialog(
                                            flLayout,
                                            flContainer,
                                            flLayoutCsj,
                                            flContainerCsj
                                        )
                                    }

                                    override fun complete() {

                                    }
                                })
                        }

                        -3 -> {
                            // -3 shows only a toast; the reset progress and counter from above
                            // stay.
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                    }
                }
            })
    }

    /**
     * Fetches the same award config as loadAdAwardConfig but fills the floating window from
     * initView; only a reward with type_id 1 and mode 2 changes the display, and the SVGA and
     * layout parameters are not read.
     */
    fun loadAdAwardWithViews(
        ll_scroll: LinearLayout,
        svg_scroll: SVGAImageView,
        ll_double: LinearLayout,
        svg_click: SVGAImageView
    ) {
        watchCount = 0
        var parser: SVGAParser? = null
        parser = SVGAParser(getContext())
        // Each widget is looked up once before the request, so a view passed later to
        // setFloatWindowView is not seen by this response.
        val progress_bubble = floatWindowView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_bg = floatWindowView?.findViewById<ImageView>(R.id.iv_bg)
        val svg_award = floatWindowView?.findViewById<SVGAImageView>(R.id.svg_award)
        val fl_coin = floatWindowView?.findViewById<FrameLayout>(R.id.fl_coin)
        val tv_coin_num = floatWindowView?.findViewById<TextView>(R.id.tv_coin_num)
        val ll_num = floatWindowView?.findViewById<LinearLayout>(R.id.ll_num)
        val tv_current_num = floatWindowView?.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum_num = floatWindowView?.findViewById<TextView>(R.id.tv_sum_num)
        val fl_count_down = floatWindowView?.findViewById<FrameLayout>(R.id.fl_count_down)
        val ll_count_down = floatWindowView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tv_time = floatWindowView?.findViewById<TextView>(R.id.tv_time)
        val tv_notes2 = floatWindowView?.findViewById<TextView>(R.id.tv_notes2)
        val tv_notes = floatWindowView?.findViewById<TextView>(R.id.tv_notes)
        // Null params still give a body and an MD5 sign built the same way as in the claim
        // request.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(b: RespDTO<WelfareInfoData>) {
                    fl_count_down?.visibility = View.VISIBLE
                    // The ring max is set from viewTime before the rewards loop and again in
                    // status 0.
                    progress_bubble?.max = b.data.busData.basic_config.viewTime
                    for (rewards in b.data.busData.rewards) {
                        // Status 0 shows the countdown; 1, 2 and 3 hide all countdown, count, coin
                        // and note views.
                        if (rewards.type_id == 1 && rewards.mode == 2) {
                            when (rewards.status) {
                                0 -> {
                                    progress_bubble?.max = b.data.busData.basic_config.viewTime

                                    ll_count_down?.visibility = View.VISIBLE
                                    ll_num?.visibility = View.GONE
                                    tv_current_num?.text = "${completedRounds}"
                                    tv_sum_num?.text = "${completeCount}"

                                    // A zero seconds or times value shows 00:00 with the coin and
                                    // the second note instead of a running time.
                                    if (rewards.seconds == 0 || rewards.times == 0) {
                                        tv_time?.text = "00:00"
                                        fl_coin?.visibility = View.VISIBLE
                                        tv_notes2?.visibility = View.VISIBLE
                                        tv_notes?.visibility = View.GONE
                                    } else {
                                        fl_coin?.visibility = View.GONE
                                        // Seconds are split into mm:ss; 125 gives 125 / 60 = 2 and
                                        // 125 % 60 = 5, shown as "02:05".
                                        val totalSeconds = rewards.seconds
                                        val minutes = totalSeconds / 60
                                        val remainingSeconds = totalSeconds % 60
                                        val formattedTime =
                                            String.format("%02d:%02d", minutes, remainingSeconds)
                                        tv_current_num?.text = "${rewards.times_cur}"
                                        tv_sum_num?.text = "${rewards.times}"
                                        tv_time?.text = formattedTime
                                        tv_notes?.visibility = View.VISIBLE
                                        tv_notes2?.visibility = View.GONE
                                    }
                                }

                                // Statuses 1, 2 and 3 have the same effect and leave the
                                // fl_count_down frame visible but empty.
                                1 -> {
                                    ll_count_down?.visibility = View.GONE
                                    ll_num?.visibility = View.GONE
                                    fl_coin?.visibility = View.GONE
                                    tv_notes2?.visibility = View.GONE
                                    tv_notes?.visibility = View.GONE
                                }

                                2 -> {
                                    ll_count_down?.visibility = View.GONE
                                    ll_num?.visibility = View.GONE
                                    fl_coin?.visibility = View.GONE
                                    tv_notes2?.visibility = View.GONE
                                    tv_notes?.visibility = View.GONE
                                }

                                3 -> {
                                    ll_count_down?.visibility = View.GONE
                                    ll_num?.visibility = View.GONE
                                    fl_coin?.visibility = View.GONE
                                    tv_notes2?.visibility = View.GONE
                                    tv_notes?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Fetches the award config and hands it to applyWelfareRewards, after making sure the bubble
     * overlay exists and the adapter has its views; called from onEvent 3016 and from
     * onPageChanged after a claim.
     */
    fun loadAdAwardConfig(
        ll_scroll: LinearLayout,
        svg_scroll: SVGAImageView,
        ll_double: LinearLayout
    ) {
        // Resets the round seconds before the request, so a timer started later counts from 0.
        watchCount = 0
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(b: RespDTO<WelfareInfoData>) {
                    // First call only: the overlay is added to the content root, the adapter gets
                    // its views, and the rewards are applied 2 s later, after the opening message
                    // has been shown.
                    if (floatCount == 0) {
                        var topActivity = this@DrawVideoSkinBubbleActivity
                        val decorView = topActivity.window.decorView
                        val rootView = decorView.rootView
                        // The overlay is added to the window's content frame, so it sits above the
                        // activity layout.
                        rootContainer = rootView.findViewById(android.R.id.content)
                        var layoutInflater = LayoutInflater.from(getContext())
                        bubbleView = layoutInflater.inflate(R.layout.float_kkz_layout, null)
                        rootContainer?.addView(bubbleView)
                        // Incremented after addView so later responses reuse bubbleView instead of
                        // adding a second overlay.
                        floatCount = floatCount + 1
                        // The !! calls require float_kkz_layout to contain progress,
                        // tv_current_num and tv_tips1.
                        bubbleAdapter.setFloatViews(
                            bubbleView?.findViewById<CircleProgressBar>(R.id.progress)!!,
                            bubbleView?.findViewById<TextView>(R.id.tv_current_num)!!,
                            bubbleView?.findViewById<TextView>(R.id.tv_tips1)!!
                        )
                        bubbleView?.findViewById<TextView>(R.id.tv_tips1)?.text =
                            "恭喜获得看看${ReplaceLetterUtils.replaceText("hb_h")}${
                                ReplaceLetterUtils.replaceText(
                                    "hb_b"
                                )
                            }"
                        // The 2 s delay leaves the greeting visible before applyWelfareRewards
                        // starts the round timer.
                        postDelayed(2000) {
                            applyWelfareRewards(
                                b.data.busData.rewards,
                                b.data.busData.basic_config
                            )
                        }
                    } else {
                        // Later calls rebind the same views and apply the rewards at once with a
                        // waiting tip.
                        bubbleAdapter.setFloatViews(
                            bubbleView?.findViewById<CircleProgressBar>(R.id.progress)!!,
                            bubbleView?.findViewById<TextView>(R.id.tv_current_num)!!,
                            bubbleView?.findViewById<TextView>(R.id.tv_tips1)!!
                        )
                        bubbleView?.findViewById<TextView>(R.id.tv_tips1)?.text = "等待计时完成"
                        applyWelfareRewards(
                            b.data.busData.rewards,
                            b.data.busData.basic_config
                        )
                    }
                }
            })
    }

    /**
     * Same config lookup as the other loaders, with ad_id "6", loading each ad through
     * loadBaiduAd.
     */
    private fun loadBaiduAds() {
        val adConfig =
            SPUtils.getInstance().get("ad_express_draw_new", "")
        // An empty or missing cached config loads nothing.
        if (!adConfig.isNullOrEmpty()) {
            val adsData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var rdAdCode = ""
            var adList: ArrayList<String> = ArrayList()
            var adxList: ArrayList<AdConfig2Data.Ads>? = null
            // When several styles have style_id "42", the last one wins; the !! requires it to
            // have an ads list.
            adsData.styles?.let {
                for (ads in it) {
                    if (ads.style_id == "42") {
                        adxList = ads.ads!!
                    }
                }
            }
            // A remark list loads one ad per listed code, each posted with the same 200 ms delay;
            // an empty list falls back to the entry's single code.
            adxList?.let {
                for (ads in it) {
                    if (ads.ad_id == "6") {
                        adList = ads.remark!!
                        rdAdCode = ads.code!!
                    }
                }
                // With no entry for this ad_id, adList stays empty and rdAdCode stays "", so one
                // request is still made with an empty code.
                if (adList.isNotEmpty()) {
                    for (id in adList) {
                        postDelayed(200) {
                            loadBaiduAd(this, id)
                        }
                    }
                } else {
                    loadBaiduAd(this@DrawVideoSkinBubbleActivity, rdAdCode)
                }
            }
        }
    }

    /**
     * Same lookup as loadBaiduAds for ad_id "1"; each code is loaded through loadCsjAd.
     */
    private fun loadCsjAds() {
        val adConfig =
            SPUtils.getInstance().get("ad_express_draw_new", "")
        if (!adConfig.isNullOrEmpty()) {
            val adsData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var rdAdCode = ""
            var adList: ArrayList<String> = ArrayList()
            var adxList: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                for (ads in it) {
                    if (ads.style_id == "42") {
                        adxList = ads.ads!!
                    }
                }
            }
            // A later entry with the same ad_id overwrites the remark list and code taken from an
            // earlier one.
            adxList?.let {
                for (ads in it) {
                    if (ads.ad_id == "1") {
                        adList = ads.remark!!
                        rdAdCode = ads.code!!
                    }
                }
                if (adList.isNotEmpty()) {
                    for (id in adList) {
                        postDelayed(200) {
                            loadCsjAd(this, id)
                        }
                    }
                } else {
                    loadCsjAd(this@DrawVideoSkinBubbleActivity, rdAdCode)
                }
            }
        }
    }

    private fun loadCsjAd(mActivity: Activity, id: String) {
        // When AdManagerHolder has no manager, mTTAdNative is null and no request is sent.
        val mTTAdNative = AdManagerHolder.getManager()?.createAdNative(mActivity)
        mTTAdNative?.loadExpressDrawFeedAd(
            AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    DensityUtils.px2dp(ScreenUtils.getScreenWidth()).toFloat(),
                    DensityUtils.px2dp(ScreenUtils.getScreenHeight()).toFloat()
                ).setAdCount(1).build(),
            object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // An empty or null result shows a toast, and the loading dialog is left to the
                    // 2 s timeout.
                    if (ads == null || ads.isEmpty()) {
                        ToastUtil.showToast(" ad is null!")
                    } else {
                        bubbleAdapter.addData(ads)
                        LoadingDialog.cancel()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogUtils.e("adUtilscsj", code.toString() + "--error--" + message)
                }
            })
    }

    /**
     * Same lookup for ad_id "5", loading through loadKsDrawAd.
     */
    private fun loadKsAds() {
        val adConfig =
            SPUtils.getInstance().get("ad_express_draw_new", "")
        if (!adConfig.isNullOrEmpty()) {
            val adsData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var rdAdCode = ""
            var adList: ArrayList<String> = ArrayList()
            var adxList: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                for (ads in it) {
                    if (ads.style_id == "42") {
                        adxList = ads.ads!!
                    }
                }
            }
            adxList?.let {
                for (ads in it) {
                    if (ads.ad_id == "5") {
                        adList = ads.remark!!
                        rdAdCode = ads.code!!
                    }
                }
                if (adList.isNotEmpty()) {
                    for (id in adList) {
                        postDelayed(200) {
                            loadKsDrawAd(this, id)
                        }
                    }
                } else {
                    loadKsDrawAd(this@DrawVideoSkinBubbleActivity, rdAdCode)
                }
            }
        }
    }

    /**
     * Asks the portrait video manager for ads with this code and adds only the first response to
     * the adapter.
     */
    private fun loadBaiduAd(mActivity: Activity, id: String) {
        val mBaiduNativeManager = BaiduNativeManager(mActivity, id)
        mBaiduNativeManager.loadPortraitVideoAd(RequestParameters.Builder()
            .downloadAppConfirmPolicy(1).build(), object : BaiduNativeManager.PortraitVideoAdListener {
            override fun onNativeLoad(list: List<NativeResponse>?) {
                // Only list[0] is used even when more ads come back.
                if (!list.isNullOrEmpty()) {
                    bubbleAdapter.addData(list!![0])
                }
            }

            override fun onNoAd(code: Int, message: String?) {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onAdClick() {
            }

            override fun onLpClosed() {
            }

            // The !! on message throws if the SDK reports a failure without a message.
            override fun onNativeFail(code: Int, message: String?) {
                ToastUtil.showToast("baidu:${message}")
                Log.e("adUtilsbaidu", code.toString())
                Log.e("adUtilsbaidu", message!!)
            }
        })
    }

    /**
     * Same lookup for ad_id "2", loading through loadGdtAd.
     */
    private fun loadGdtAds() {
        val adConfig =
            SPUtils.getInstance().get("ad_express_draw_new", "")
        if (!adConfig.isNullOrEmpty()) {
            val adsData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var rdAdCode = ""
            var adList: ArrayList<String> = ArrayList()
            var adxList: ArrayList<AdConfig2Data.Ads>? = null
            adsData.styles?.let {
                for (ads in it) {
                    if (ads.style_id == "42") {
                        adxList = ads.ads!!
                    }
                }
            }
            adxList?.let {
                for (ads in it) {
                    if (ads.ad_id == "2") {
                        adList = ads.remark!!
                        rdAdCode = ads.code!!
                    }
                }
                if (adList.isNotEmpty()) {
                    for (id in adList) {
                        postDelayed(200) {
                            loadGdtAd(this, id)
                        }
                    }
                } else {
                    loadGdtAd(this@DrawVideoSkinBubbleActivity, rdAdCode)
                }
            }
        }
    }

    /**
     * Requests one unified native ad; loaded items go both to the adapter and to adList, so
     * onResume and onDestroy can resume and destroy them.
     */
    private fun loadGdtAd(mActivity: Activity, id: String) {
        val listener = object : NativeADUnifiedListener {
            override fun onNoAD(error: AdError?) {
                LogUtils.e("adUtilsgdt", (error?.errorCode).toString())
                LogUtils.e("adUtilsgdt", error?.errorMsg)
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                if (ads.isNotEmpty()) {
                    // Added to adList before the adapter, so even items that are never shown are
                    // destroyed in onDestroy.
                    adList.addAll(ads)
                    bubbleAdapter.addData(ads)
                    LoadingDialog.cancel()
                }
            }
        }
        val adManager = NativeUnifiedAD(getContext(), id, listener)
        adManager.loadData(1)
    }

    /**
     * Loads draw ads for a numeric code; a code that does not parse as a Long returns before any
     * request.
     */
    private fun loadKsDrawAd(mActivity: Activity, id: String) {
        val scene = KsScene.Builder(id.toLongOrNull() ?: return).adNum(1).build()
        val manager: KsLoadManager? = KsAdSDK.getLoadManager()
        manager?.loadDrawAd(scene, object : KsLoadManager.DrawAdListener {
            override fun onDrawAdLoad(ad: List<KsDrawAd>?) {
                // A non-null list is added even when empty, and the loading dialog is closed in
                // that case too.
                if (ad != null) {
                    bubbleAdapter.addData(ad)
                    LoadingDialog.cancel()
                }
            }

            override fun onError(code: Int, message: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", message!!)
            }
        })
    }
}
