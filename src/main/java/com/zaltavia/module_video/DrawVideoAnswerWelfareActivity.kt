/*
 * Runs a vertical pager of full-screen draw-video ads filled by several ad loaders, with a
 * floating overlay that times how long the user watches. reloadAds reads the ad config from
 * SPUtils and asks each loader for ads, which are appended to adapterLazy as they arrive.
 * loadAwardConfig fetches the reward config and hands it to handleRewards, which starts a
 * one-second timer that fills the overlay progress ring. onPageChanged drives that timer through
 * the shared flags in the companion object (isEnoughWatchTime, needRefreshPage, doubleLayoutShow,
 * currentWatchNum). When the watch count reaches the configured total, requestAnswerAward claims
 * the reward; its success makes the next page change start a fresh round.
 */
package com.zaltavia.module_video

import android.app.Activity
import android.text.TextUtils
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
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.zaltavia.module_video.adapters.DrawAnswerWelfareAdapter
import com.zaltavia.module_video.view.widgets.OnPageStateChangedListener
import com.zaltavia.module_video.view.widgets.RecyclerPagerView
import com.zaltavia.module_video.widget.AnswerAwardOnlyCoinDialog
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
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * draw视频测试首页
 */

@Route(path = "/moduleCoreVideo/DrawVideoAnswerWelfareActivity", name = "draw视频测试首页")
class DrawVideoAnswerWelfareActivity : BaseActivity(), OnPageStateChangedListener {

    /**
     * Number of completed watches a round needs; handleRewards copies it from
     * kan_kan_zhuan.complete_count, and onPageChanged compares currentNum against it.
     */
    var completeCount = 0
    /**
     * Completed watches in the current round; the progress timer increments it each time
     * currentWatchNum reaches duration_per, and onPageChanged sets it back to 0 once an award has
     * been requested.
     */
    var currentNum = 0
    var lastCode = ""

    //前台检测
    var timerDisposable: Disposable? = null

    //广告计时器
    var progressDisposable: Disposable? = null
    var countDisposable: Disposable? = null

    /**
     * Overlay inflated from float_kkz_layout and added to the content view by loadAwardConfig;
     * floatShow ensures it is added only once, and handleRewards reads its progress ring and
     * texts.
     */
    private var floatLayout: View? = null
    /**
     * Content of floatingWindow, inflated in initView from float_kkz_time; this is a separate view
     * from floatLayout.
     */
    var floatWindowView: View? = null
    var floatingWindow: FloatingWindow? = null
    /**
     * The android.R.id.content view of this window, which floatLayout is added to.
     */
    private var rootContainer: ViewGroup? = null

    //本页是否在最上层
    private var isTopActivity = true
    override fun getLayoutId() = R.layout.video_fragment_home

    /**
     * Every ad loaded by requestGdtNative is kept here so that onResume can resume it and
     * onDestroy can destroy it and clear the list.
     */
    private var gdtAds = arrayListOf<NativeUnifiedADData>()

    /**
     * These flags live in the companion object, so they outlive any one instance; initView resets
     * most of them, but not currentWatchNum or stateFlag.
     */
    companion object {
        var stateFlag = false

        //是否显示双倍领取布局
        var doubleLayoutShow = false

        //是否点击了广告
        var isAdClick = false

        //当前广告已观看秒数
        var currentWatchNum = 0

        //已领取奖励次数
        var needWatchCount = 0

        // Gates the progress timer together with needRefreshPage and isTopActivity; the timer sets
        // it to false after each full watch so counting stops until onPageChanged sets it back to
        // true.
        var isEnoughWatchTime = true
        // Set to false by requestAnswerAward, which pauses the progress timer; the next
        // onPageChanged sees false, resets the round and reloads the config.
        var needRefreshPage = true
    }

    //主活动检测流
    private fun checkTopActivity() {
        if (countDisposable?.isDisposed == false) {
            countDisposable?.dispose()
        }
        countDisposable = Observable.interval(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_video.DrawVideoAnswerWelfareActivity") {
                    isTopActivity = true
                    floatingWindow?.show()
                } else {
                    isTopActivity = false
                    floatingWindow?.hide()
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
     * 开始显示弹窗广告位
     */
    private fun startDialogAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val topActivityT = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager = DialogNativeExpressManager(topActivityT)
        nativeExpressManager.setCallback {
        }
        nativeExpressManager.setListener {
        }
        nativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    //当前页位置
    private var yeNum = -100

    /**
     * Shows the container that matches the ad type at the given position and resets
     * currentWatchNum, so timing starts over on every newly shown page; yeNum remembers the
     * position.
     */
    private fun bindPageAd(position: Int) {

        yeNum = position

        // The holder is looked up by adapter position; it is null if that page is not laid out
        // yet, and the cast below would then throw.
        val findViewHolderForLayoutPosition =
            findViewById<RecyclerPagerView>(R.id.recycler_pager_view).findViewHolderForAdapterPosition(
                position
            )

        val baseViewHolder = findViewHolderForLayoutPosition as BaseViewHolder

        val adData = adapterLazy.getItem(position)

        val videoContainer = baseViewHolder.getView<FrameLayout>(R.id.video_parent)
        val gdtContainer = baseViewHolder.getView<NativeAdContainer>(R.id.gdt_container)
        val baiduContainer = baseViewHolder.getView<FeedPortraitVideoView>(R.id.baidu_container)
        val csjContainer = baseViewHolder.getView<FrameLayout>(R.id.fl)
        val media = baseViewHolder.getView<MediaView>(R.id.media)

        // TTNativeExpressAd and KsDrawAd use video_parent, NativeUnifiedADData uses gdt_container,
        // and NativeResponse uses the fl container; any other item type leaves visibility and
        // currentWatchNum unchanged.
        when (adData) {
            is TTNativeExpressAd -> {
                currentWatchNum = 0
                gdtContainer.visibility = View.GONE
                videoContainer.visibility = View.VISIBLE
                csjContainer.visibility=View.GONE
            }
            is NativeUnifiedADData -> {
                currentWatchNum = 0
                gdtContainer.visibility = View.VISIBLE
                videoContainer.visibility = View.GONE
                csjContainer.visibility=View.GONE
            }
            is KsDrawAd -> {
                currentWatchNum = 0
                gdtContainer.visibility = View.GONE
                videoContainer.visibility = View.VISIBLE
                csjContainer.visibility=View.GONE
            }
            is NativeResponse -> {
                currentWatchNum = 0
                gdtContainer.visibility = View.GONE
                videoContainer.visibility = View.GONE
                csjContainer.visibility=View.VISIBLE
                // The ad is set on the FeedPortraitVideoView and playback starts through
                // runOnUiThread, so it runs on the main thread even if this method is called from
                // elsewhere.
                runOnUiThread {
                    baiduContainer.setAdData(adData as XAdNativeResponse)
                    baiduContainer.play()
                }

            }
        }

    }


    /**
     * Handles three event codes: 3012 reloads ads, 3016 reloads the award config, and 3043 shows
     * the swipe hint. The progress timer posts 3043 after a watch finishes while the round is
     * still incomplete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 3012) {
            reloadAds()
        }

        if (message.code == 3016) {
            loadAwardConfig(findViewById<LinearLayout>(R.id.ll_scroll), findViewById<SVGAImageView>(R.id.svg_scroll), findViewById<LinearLayout>(R.id.ll_double1))
        }

        if (message.code == 3043) {
            val svgaParser = SVGAParser(context)
            // The finger animation is set up only while ll_scroll is hidden, so repeated 3043
            // events do not decode the asset again.
            if (findViewById<LinearLayout>(R.id.ll_scroll).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.ll_scroll).visibility = View.VISIBLE
                // clearsAfterStop is false so the last frame stays on screen after the animation
                // stops.
                findViewById<SVGAImageView>(R.id.svg_scroll).clearsAfterStop = false
                // Decoding runs asynchronously; onComplete checks that the view still exists
                // before it sets the item and starts from frame 0, and a failed decode leaves the
                // hint without animation.
                svgaParser.decodeFromAssets("finger_scroll.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (findViewById<SVGAImageView>(R.id.svg_scroll) != null) {
                            findViewById<SVGAImageView>(R.id.svg_scroll).setVideoItem(videoItem)
                            findViewById<SVGAImageView>(R.id.svg_scroll).stepToFrame(0, true)
                        }
                    }

                    override fun onError() {
                    }
                })
                findViewById<SVGAImageView>(R.id.svg_scroll).callback = object : SVGACallback {
                    override fun onFinished() {
                    }

                    override fun onPause() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(i: Int, v: Double) {
                    }
                }
            }
        }

    }


    /**
     * The adapter is built on first use and receives the scroll hint views and ll_double1, so the
     * activity and the adapter act on the same hint widgets; it must not be touched before
     * setContentView, because it calls findViewById.
     */
    private val adapterLazy by lazy {
        DrawAnswerWelfareAdapter(mutableListOf(), findViewById(R.id.ll_scroll), findViewById(R.id.svg_scroll),findViewById(R.id.ll_double1))
    }

    private val layoutManagerLazy by lazy {
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }
    private var floatShow = 0

    /**
     * The loading dialog is closed after 2 seconds even if no loader returns an ad; a successful
     * loader may close it earlier.
     */
    override fun initData() {
        //进入看看赚页面
        ReportManager.reportAction("进入看看赚页面")
        LoadingDialog.show(this)
        postDelayed(2000) {
            LoadingDialog.cancel()
        }
        //加载广告
        reloadAds()
    }

    /**
     * The back button only calls finish; onPause then detaches the floating window and shows the
     * failure toasts.
     */
    override fun initListener() {
        findViewById<MyImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Resets the shared companion flags, because a previous instance may have left them changed,
     * then builds the floating window and the pager.
     */
    override fun initView() {

        // needWatchCount is the number of awards claimed on this visit; onPause reads 0 as
        // "nothing claimed".
        needWatchCount = 0
        isEnoughWatchTime = true
        needRefreshPage = true
        isAdClick = false
        doubleLayoutShow = false
        isTopActivity = true
        StatusBarUtils.transparencyBar(this)

        /**
         * 浮窗
         */
        floatingWindow = FloatingWindow.create(20, ScreenUtils.getScreenHeight() * 1 / 11, Gravity.TOP or Gravity.LEFT)
        // The floating window content is inflated with no parent and attached through
        // floatingWindow. It receives 20 and one eleventh of the screen height with integer
        // division, so a 2200 px screen gives 200.
        floatWindowView = layoutInflater.inflate(R.layout.float_kkz_time, null, false)
        floatingWindow?.attach(this, floatWindowView)
        floatWindowView?.findViewById<TextView>(R.id.tv_current_num)?.text = "0"

        // The pager reports page changes to this activity through OnPageStateChangedListener,
        // which is how onPageChanged runs.
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).layoutManager = layoutManagerLazy
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).adapter = adapterLazy
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).addOnPageChangedListener(this)
        // Pull-to-refresh is off; only load-more is on, and it appends another batch from every
        // loader without clearing earlier pages.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            reloadAds()
            // The load-more spinner is stopped after a fixed 2 seconds, whether or not any ads
            // have arrived by then.
            postDelayed(2000) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
    }


    /**
     * Each of the three timers is disposed only if it is still active, then set to null. Without
     * this, the interval streams would keep updating views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timerDisposable != null) {
            if (!timerDisposable!!.isDisposed) {
                timerDisposable!!.dispose()
            }
            timerDisposable = null
        }
        if (progressDisposable != null) {
            if (!progressDisposable!!.isDisposed) {
                progressDisposable!!.dispose()
            }
            progressDisposable = null
        }
        //销毁监控主活动方法
        if (countDisposable != null) {
            if (!countDisposable!!.isDisposed) {
                countDisposable!!.dispose()
            }
            countDisposable = null
        }
        // Loaded ads are released here; the list is then cleared so the same ads are not destroyed
        // twice.
        gdtAds.forEach { it.destroy() }
        gdtAds.clear()
    }


    fun loadFloatAwardConfig(
        ll_scroll: LinearLayout,
        svg_scroll: SVGAImageView,
        ll_double: LinearLayout,
        svg_click: SVGAImageView
    ) {
        currentWatchNum = 0
        val svgaParser = SVGAParser(context)
        val progress = floatWindowView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivBg = floatWindowView?.findViewById<ImageView>(R.id.iv_bg)
        floatWindowView?.findViewById<SVGAImageView>(R.id.svg_award)
        val flCoin = floatWindowView?.findViewById<FrameLayout>(R.id.fl_coin)
        floatWindowView?.findViewById<TextView>(R.id.tv_coin_num)
        val llNum = floatWindowView?.findViewById<LinearLayout>(R.id.ll_num)
        val tvCurrentNum = floatWindowView?.findViewById<TextView>(R.id.tv_current_num)
        val tvSumNum = floatWindowView?.findViewById<TextView>(R.id.tv_sum_num)
        val flCountDown = floatWindowView?.findViewById<FrameLayout>(R.id.fl_count_down)
        val llCountDown = floatWindowView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tvTime = floatWindowView?.findViewById<TextView>(R.id.tv_time)
        val tvNotes2 = floatWindowView?.findViewById<TextView>(R.id.tv_notes2)
        val tvNotes = floatWindowView?.findViewById<TextView>(R.id.tv_notes)
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signStr = params + params.length
        val signValue = MD5Coder.encode(signStr)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(signValue, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                }
            })
    }

    /**
     * Fetches the reward config and, on success, sets up the overlay and passes rewards and
     * basic_config to handleRewards. It is called on event 3016 and by onPageChanged once an award
     * has been requested. currentWatchNum is reset first, so a reload always starts timing from
     * zero.
     */
    fun loadAwardConfig(ll_scroll: LinearLayout, svg_scroll: SVGAImageView, ll_double: LinearLayout) {
        currentWatchNum = 0
        // The body is the JSON from getParams, and the sign is the MD5 of that JSON followed by
        // its length as text; a body of 12 characters is signed as the body plus "12".
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signStr = params + params.length
        val signValue = MD5Coder.encode(signStr)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(signValue,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // 悬浮布局只添加一次
                    if (floatShow == 0) {
                        // The overlay is added to the content view only on the first response, so
                        // later reloads reuse the same floatLayout instead of stacking copies.
                        rootContainer = this@DrawVideoAnswerWelfareActivity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
                        floatLayout = LayoutInflater.from(this@DrawVideoAnswerWelfareActivity.getContext()).inflate(R.layout.float_kkz_layout, null)
                        rootContainer?.addView(floatLayout);
                        floatShow++
                    }
                    // The adapter receives the overlay's progress ring, counter and tip text; the
                    // !! means float_kkz_layout must contain all three ids, or this throws.
                    adapterLazy.setFloatViews(
                        floatLayout?.findViewById<CircleProgressBar>(R.id.progress)!!,
                        floatLayout?.findViewById<TextView>(R.id.tv_current_num)!!,
                        floatLayout?.findViewById<TextView>(R.id.tv_tips1)!!,
                    )

                    floatLayout?.findViewById<TextView>(R.id.tv_tips1)?.setText("等待计时完成")
                    // Dereferences data.busData directly, so a response without data would throw
                    // here inside onNext.
                    handleRewards(t.data.busData.rewards, t.data.busData.basic_config)
                }
            })
    }


    /**
     * Each real page change binds the new page, hides the double and scroll hints, then either
     * starts a new round or decides whether timing may go on.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            bindPageAd(newPosition)

            findViewById<LinearLayout>(R.id.ll_double).visibility=View.GONE

            findViewById<LinearLayout>(R.id.ll_scroll).visibility=View.GONE

            // needRefreshPage is false only after requestAnswerAward, so this branch clears the
            // round counters and click flag and fetches the config again, which restarts the
            // timers in handleRewards.
            if (!needRefreshPage){
                needRefreshPage=true
                currentNum=0
                isEnoughWatchTime = true
                currentWatchNum = 0
                isAdClick=false
                loadAwardConfig(findViewById<LinearLayout>(R.id.ll_scroll), findViewById<SVGAImageView>(R.id.svg_scroll),findViewById<LinearLayout>(R.id.ll_double1))
            }else{
                // Timing resumes on a new page only while the round is unfinished; with
                // completeCount 3, currentNum 3 keeps the timer stopped, and currentNum 1 lets it
                // count again.
                if (currentNum == completeCount) {
                    isEnoughWatchTime = false
                } else {
                    isEnoughWatchTime = true
                }
            }


            // ll_double1 follows doubleLayoutShow, which the progress timer sets true when one
            // watch is still missing.
            if (doubleLayoutShow){
                findViewById<LinearLayout>(R.id.ll_double1).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_double1).visibility=View.GONE
            }
        }


    }

    override fun onFlingToOtherPosition() {

    }

    override fun onPageDetachedFromWindow(position: Int) {
    }


    /**
     * The checks run only when the activity is finishing, not on every pause to the background.
     */
    override fun onPause() {

        super.onPause()

        if (isFinishing){

            //手动移除view
            floatingWindow?.detach()
            //没点领取
            if (needWatchCount == 0) {
                // With no award claimed, isEnoughWatchTime true gives the "not enough watched"
                // toast, which covers leaving while the timer can still run. Otherwise, isAdClick
                // false gives the "ad not clicked" toast, and if both fail nothing is shown.
                if (isEnoughWatchTime==true){
                    ToastUtil.showToast("观看数量不足 领奖失败", 1)
                }else if (isAdClick==false){
                    ToastUtil.showToast("未点击广告 领奖失败", 1)
                }
            }
        }



    }


    /**
     * Ads kept in gdtAds are resumed each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (gdtAds.isNotEmpty()) {
            gdtAds.forEach {
                it.resume()
            }
        }
    }

    override fun enableTitleBar() = false

    /**
     * Starts the foreground check and the per-second watch timer for the reward entry with type_id
     * 5 and ad_id 1, or shows a rest or sold-out message, depending on that entry's can value.
     */
    private fun handleRewards(
        value: ArrayList<WelfareInfoData.Rewards>,
        groupNeedConfig: WelfareInfoData.Basic_Config
    ) {

        // With usage-stats permission, a one-second interval checks the top activity by name and
        // updates isTopActivity. Without it, isTopActivity stays true, so the timer counts even
        // when this page is not in front. Any earlier interval is disposed first, so reloads do
        // not stack checks.
        if (AppOpenUtils.hasUsageStatsPermission(this)){
            if (timerDisposable?.isDisposed == false) {
                timerDisposable?.dispose()
            }
            timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val name = AppInfoUtils.getTopActivityName()
                    if (name == "com.zaltavia.module_video.DrawVideoAnswerWelfareActivity") {
                        isTopActivity = true
                    } else {
                        isTopActivity = false
                    }
                    Log.e("XXXXXX", it.toString())
                }
                .doOnComplete {
                }
                .doOnError {
                }
                .subscribe()
        }else{
            isTopActivity = true
        }


        val flProgressA = floatLayout?.findViewById<FrameLayout>(R.id.fl_progress)
        val progressA = floatLayout?.findViewById<CircleProgressBar>(R.id.progress)
        val tvTipsA = floatLayout?.findViewById<TextView>(R.id.tv_tips1)
        val tvCurrentNumA = floatLayout?.findViewById<TextView>(R.id.tv_current_num)
        val tvSUMNumA = floatLayout?.findViewById<TextView>(R.id.tv_sum_num)
        val tvNoteA = floatLayout?.findViewById<ImageView>(R.id.iv_notes)
        // The progress frame is shown first; the can values 1, 2 and 3 hide it again.
        flProgressA?.visibility = View.VISIBLE
        // Only entries with type_id 5 and ad_id 1 are acted on; if several match, each one
        // restarts the timer and the last one decides the overlay state.
        for (i in value) {
            if (i.type_id == 5 && i.ad_id == 1) {
                if (i.can == 0) {
                    // The ring's maximum equals duration_per, so one full ring is one completed
                    // watch.
                    progressA?.max = groupNeedConfig.kan_kan_zhuan.duration_per
                    completeCount = groupNeedConfig.kan_kan_zhuan.complete_count
                    tvCurrentNumA?.text = currentNum.toString()
                    tvSUMNumA?.text = completeCount.toString()
                    // The previous timer is disposed before a new one starts, so each config
                    // reload leaves exactly one progress timer running.
                    if (progressDisposable?.isDisposed == false) {
                        progressDisposable!!.dispose()
                    }
                    progressDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter {
                            // A tick counts only while timing is allowed, no award request is
                            // pending and this page is on top; skipped ticks do not add seconds.
                            isEnoughWatchTime && needRefreshPage&&isTopActivity
                        }
                        .doOnNext {
                            //每秒累加1
                            currentWatchNum += 1
                            // Worked case with duration_per 15 and completeCount 3: the 15th
                            // counted tick fills the ring, raises currentNum to 1, resets the
                            // seconds and sets isEnoughWatchTime to false. The timer then stays
                            // stopped until the user swipes to another page.
                            if (currentWatchNum == groupNeedConfig.kan_kan_zhuan.duration_per) {
                                progressA?.progress = currentWatchNum
                                currentNum++
                                tvCurrentNumA?.text = currentNum.toString()
                                currentWatchNum = 0
                                isEnoughWatchTime = false
                                // The round is complete; if isAdClick is already true the award is
                                // requested now, otherwise the tip asks the user to tap below to
                                // claim.
                                if (currentNum >= completeCount) {
                                    if (isAdClick) {
                                        tvTipsA?.text =
                                            ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                                "rw_w"
                                            ) + "完成"
                                        doubleLayoutShow = false
                                        // The request is sent only when DoubleClick.isFastClick2()
                                        // returns true.
                                        if (DoubleClick.isFastClick2()) {
                                            requestAnswerAward(progressA!!, tvCurrentNumA!!)
                                        }
                                    } else {
                                        tvTipsA?.text =
                                            ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                                "rw_w"
                                            ) + "完成，点击下方领奖"
                                    }
                                } else {
                                    // True exactly when one watch is left: with completeCount 3,
                                    // currentNum 2 gives -1 and shows the double layout, while
                                    // currentNum 1 gives -2 and hides it.
                                    doubleLayoutShow = currentNum - completeCount >= -1
                                    tvTipsA?.text = "向上滑动下一个"
                                    progressA?.progress=0
                                    flProgressA?.visibility = View.GONE
                                    // The ring is reset and hidden, and event 3043 shows the swipe
                                    // hint through onEvent, telling the user to scroll to the next
                                    // video.
                                    EventBus.getDefault().post(EventMessage<Any>(3043))
                                }
                            } else {
                                progressA?.progress = currentWatchNum
                                isEnoughWatchTime = true
                            }
                            Log.e("XXXXXX", it.toString())
                        }
                        .doOnComplete {
                        }
                        .doOnError {
                        }
                        .subscribe()
                } else if (i.can == 1) {
                    // can 1 and can 3 both hide the progress frame and show the note with "please
                    // rest a while before claiming".
                    flProgressA?.visibility = View.GONE
                    tvNoteA?.visibility = View.VISIBLE
                    tvTipsA?.text = "请休息一下再领取"
                } else if (i.can == 2) {
                    // can 2 shows the message that today's rewards are gone; any other can value
                    // leaves the overlay as it was set above.
                    flProgressA?.visibility = View.GONE
                    tvNoteA?.visibility = View.VISIBLE
                    tvTipsA?.text = "今日已抢完 请明日再来哟"
                } else if (i.can == 3) {
                    flProgressA?.visibility = View.GONE
                    tvNoteA?.visibility = View.VISIBLE
                    tvTipsA?.text = "请休息一下再领取"
                }
            }
        }
    }

    /**
     * Starts the three loaders one after another; each reads the same config and appends its
     * results on its own, so page order follows the order in which ads arrive.
     */
    private fun reloadAds() {
        loadCsjAds()
        loadGdtAds()
        loadKsAds()
    }

    /**
     * 观看总时长完成请求领取奖励
     */
    private fun requestAnswerAward(progressA: CircleProgressBar, tvCurrentNumA: TextView) {
        // needRefreshPage is set to false before the request, which stops the progress timer at
        // once and makes the next page change start a new round.
        ReportManager.reportAction("领取答题看看赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        needRefreshPage = false
        // The reward request sends AnswerAwardReq with the fixed values 6, 4 and 0, plus the
        // key_welfare_from value saved in SPUtils (0 if absent), and is signed the same way as the
        // config request.
        val params = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                6, 4,
                0,
                SPUtils.getInstance()
                    .get("key_welfare_from", 0)
            )
        )
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signStr = params + params.length
        val signValue = MD5Coder.encode(signStr)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(signValue,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // On success, the claimed count rises, which stops onPause from showing a
                    // failure toast, and the swipe hint is shown. The overlay ring and counter are
                    // reset before the award dialog opens.
                    needWatchCount += 1
                    findViewById<LinearLayout>(R.id.ll_scroll).visibility = View.VISIBLE
                    progressA.progress = 0
                    tvCurrentNumA.text = "0"
                    // The dialog is shown on whatever activity ActivityManager reports as current,
                    // not necessarily this one.
                    AnswerAwardOnlyCoinDialog.show(
                        ActivityManager.getInstance().currentActivity(),
                        4,
                        it.data.busData
                    ) {
                    }
                }
            })
    }


    private fun loadBaiduAds() {
        val adMap = SPUtils.getInstance()["ad_express_draw_new", ""]
        var guitar = ""
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        if (!TextUtils.isEmpty(adMap)) {
            val beans = JsonUtils.fromJson(adMap, AdConfig2Data.BusData::class.java)
            if (beans.styles != null) {
                for (i in 0 until beans.styles.size) {
                    if (beans.styles[i].style_id == "42") {
                        adList = beans.styles[i].ads!!
                    }
                }
            }
            var remark = arrayListOf<String>()
            if (adList != null) {
                for (i in adList) {
                    if (i.ad_id == "6") {
                        remark = i.remark!!
                        guitar = i.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200) {
                            requestBaiduPortrait(this, index)
                        }
                    }
                } else {
                    requestBaiduPortrait(this, guitar)
                }
            }
        }
    }

    private fun requestBaiduPortrait(activity: Activity, code: String) {
        BaiduNativeManager(activity, code).loadPortraitVideoAd(
            RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build(), object : BaiduNativeManager.PortraitVideoAdListener {
                override fun onNativeFail(code: Int, reason: String?) {
                    ToastUtil.showToast("baidu:" + reason)
                    Log.e("adUtilsbaidu", code.toString())
                    Log.e("adUtilsbaidu", reason!!)
                }

                override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                    if (!p0.isNullOrEmpty()) {
                        adapterLazy.addData(p0!![0])
                    }
                }

                override fun onAdClick() {
                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onLpClosed() {
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onNoAd(code: Int, reason: String?) {
                }

            }
        )
    }

    /**
     * Reads the draw-ad config saved under ad_express_draw_new, finds the style with style_id
     * "42", then takes the ad entry with ad_id "1". If it has remark codes, each one is requested;
     * otherwise its single code is requested. An empty or missing config does nothing.
     */
    private fun loadCsjAds() {
        val adMap = SPUtils.getInstance()["ad_express_draw_new", ""]
        var guitar = ""
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        if (!TextUtils.isEmpty(adMap)) {
            val beans = JsonUtils.fromJson(adMap, AdConfig2Data.BusData::class.java)
            if (beans.styles != null) {
                // If several styles have id "42", the last one wins; the !! means the matching
                // style must have a non-null ads list.
                for (i in 0 until beans.styles.size) {
                    if (beans.styles[i].style_id == "42") {
                        adList = beans.styles[i].ads!!
                    }
                }
            }
            var remark = arrayListOf<String>()
            if (adList != null) {
                // The last entry with ad_id "1" gives remark and code, and both must be non-null,
                // or !! throws.
                for (i in adList) {
                    if (i.ad_id == "1") {
                        remark = i.remark!!
                        guitar = i.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        // Every remark code is scheduled with the same 200 ms delay, so all the
                        // requests go out at about the same moment, one ad each.
                        postDelayed(200) {
                            requestCsjExpress(this, index)
                        }
                    }
                } else {
                    // With no remark codes, the single code is used; if no entry matched, code
                    // stays at its starting value.
                    requestCsjExpress(this, guitar)
                }
            }
        }
    }

    private fun requestCsjExpress(activity: Activity, code: String) {
        // If the ad manager holder returns null, nothing is requested.
        val mTTAdManager = AdLogUtils.AdManagerHolder.getAdManager()
        mTTAdManager?.let {
            val mTTAdNative = it.createAdNative(activity)
            // Each request asks for one express draw ad sized to the full screen, with width and
            // height passed through DensityUtils.px2dp.
            mTTAdNative?.loadExpressDrawFeedAd(
                AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(
                        DensityUtils.px2dp(ScreenUtils.getScreenWidth()).toFloat(),
                        DensityUtils.px2dp(ScreenUtils.getScreenHeight()).toFloat()
                    )
                    .setAdCount(1).build(),
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        LogUtils.e("adUtilscsj", code.toString() + "--error--" + message)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        // An empty or null result shows a toast and adds nothing, and the loading
                        // dialog stays until initData's 2-second close.
                        if (ads == null || ads.isEmpty()) {
                            ToastUtil.showToast(" ad is null!")
                            return
                        }

                        // Loaded ads are appended after the existing pages, and the first
                        // successful load closes the loading dialog.
                        adapterLazy.addData(ads!!)
                        LoadingDialog.cancel()
                    }
                })
        }
    }

    /**
     * Works like loadCsjAds, but takes the entry with ad_id "2" and sends its codes to
     * requestGdtNative.
     */
    private fun loadGdtAds() {
        val adMap = SPUtils.getInstance()["ad_express_draw_new", ""]
        var guitar = ""
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        if (!TextUtils.isEmpty(adMap)) {
            val beans = JsonUtils.fromJson(adMap, AdConfig2Data.BusData::class.java)
            if (beans.styles != null) {
                for (i in 0 until beans.styles.size) {
                    if (beans.styles[i].style_id == "42") {
                        adList = beans.styles[i].ads!!
                    }
                }
            }
            var remark = arrayListOf<String>()
            if (adList != null) {
                for (i in adList) {
                    if (i.ad_id == "2") {
                        remark = i.remark!!
                        guitar = i.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200) {
                            requestGdtNative(this, index)
                        }
                    }
                } else {
                    requestGdtNative(this, guitar)
                }
            }
        }
    }

    private fun requestGdtNative(activity: Activity, code: String) {
        val nativeUnifiedAD = NativeUnifiedAD(
            getContext(), code,
            object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    if (ads.isNotEmpty()) {
                        // Loaded ads go both into gdtAds, for resume and destroy in the lifecycle,
                        // and into the adapter as pages.
                        gdtAds.addAll(ads)
                        adapterLazy.addData(ads)
                        LoadingDialog.cancel()
                    }
                }

                override fun onNoAD(adError: AdError?) {
                    LogUtils.e("adUtilsgdt", adError?.errorCode.toString())
                    LogUtils.e("adUtilsgdt", adError?.errorMsg)
                }
            }
        )
        // Asks for one ad per code.
        nativeUnifiedAD.loadData(1)
    }

    /**
     * Works like loadCsjAds, but takes the entry with ad_id "5" and sends its codes to
     * requestKsDraw.
     */
    private fun loadKsAds() {
        val adMap = SPUtils.getInstance()["ad_express_draw_new", ""]
        var guitar = ""
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        if (!TextUtils.isEmpty(adMap)) {
            val beans = JsonUtils.fromJson(adMap, AdConfig2Data.BusData::class.java)
            if (beans.styles != null) {
                for (i in 0 until beans.styles.size) {
                    if (beans.styles[i].style_id == "42") {
                        adList = beans.styles[i].ads!!
                    }
                }
            }
            var remark = arrayListOf<String>()
            if (adList != null) {
                for (i in adList) {
                    if (i.ad_id == "5") {
                        remark = i.remark!!
                        guitar = i.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    for (index in remark) {
                        postDelayed(200) {
                            requestKsDraw(this, index)
                        }
                    }
                } else {
                    requestKsDraw(this, guitar)
                }
            }
        }
    }

    private fun requestKsDraw(activity: Activity, code: String) {
        // The code must parse as a Long; a non-numeric code returns before any request is made.
        val s = KsScene.Builder(code.toLongOrNull() ?: return).adNum(1).build()
        val l: KsLoadManager? = KsAdSDK.getLoadManager()
        l?.loadDrawAd(s, object : KsLoadManager.DrawAdListener {
            override fun onDrawAdLoad(p0: MutableList<KsDrawAd>?) {
                // A non-null list is appended even if it is empty, and it still closes the loading
                // dialog.
                if (p0 != null) {
                    adapterLazy.addData(p0)
                    LoadingDialog.cancel()
                }
            }

            override fun onError(p0: Int, p1: String?) {
                Log.e("adUtilsks", p0.toString())
                Log.e("adUtilsks", p1!!)
            }
        })
    }

    /**
     * 启动icon闪动动画
     * @param    iv ImageView
     */
    private fun startIconAnimation(iv: ImageView) {
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.setRepeatCount(-1)
        scaleAnimation.setRepeatMode(Animation.REVERSE)
        iv.startAnimation(scaleAnimation)
    }


}
