/*
 * Runs a vertical pager of draw-style video ads with a floating progress panel that counts viewing
 * seconds and, once enough rounds are complete, asks the server for an answer award. initView sets
 * up the floating window, the pager and load-more, and initData starts the three ad loaders, whose
 * callbacks append results to recyclerAdapter. Page changes go to onPageChanged, which binds the
 * new page and decides whether counting may continue or a new cycle starts. refreshAwardView
 * fetches the reward config, inflates the overlay once and hands it to handleWelfareRewards. That
 * method's one-second timer advances awardTaskStatus only while canReward, adPendingReward and
 * isForeground are all true. The flags live in the companion, so they outlast any one activity
 * instance.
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
import com.baidu.mobads.sdk.api.XAdNativeResponse
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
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
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_video.adapters.DrawAnswerBubbleAdapter
import com.zaltavia.module_video.view.widgets.OnPageStateChangedListener
import com.zaltavia.module_video.view.widgets.RecyclerPagerView
import com.zaltavia.module_video.widget.AnswerAwardMoneyAndCoinDialog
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
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * ARouter resolves this activity by the route path. Implementing OnPageStateChangedListener lets
 * RecyclerPagerView report page switches through onPageChanged.
 */
@Route(path = "/moduleCoreVideo/DrawVideoAnswerActivity", name = "draw视频测试首页")
class DrawVideoAnswerBubbleActivity : BaseActivity(), OnPageStateChangedListener {
    /**
     * Rounds finished in the current cycle, shown in tv_current_num. It returns to 0 on the first
     * page change after an award request.
     */
    var currentNum = 0
    /**
     * Rounds needed for an award, copied from kan_kan_zhuan.complete_count. It stays 0 until the
     * config arrives, which affects the canReward check in onPageChanged.
     */
    var completeCount = 0

    /**
     * These flags are static, so a new launch would see the last run's values. initView resets all
     * of them except adShown and awardTaskStatus.
     */
    companion object {
        var adShown = false
        /**
         * Drives ll_double1 on page change. It becomes true once currentNum is within one round of
         * completeCount, and false when the final round finishes with adClicked set.
         */
        var doubleVisible = false
        /**
         * Read when the final round finishes: if true, the award is requested at once; otherwise
         * the tip asks the user to claim below. onPause also reads it to choose the failure toast.
         */
        var adClicked = false
        //当前一轮已计时的秒数
        var awardTaskStatus = 0
        /**
         * Counts award responses that reached onNext. onPause treats 0 as "no award in this
         * visit".
         */
        var adLoadCount = 0
        /**
         * Cleared when a round completes, which freezes the timer until the next page change
         * allows counting again.
         */
        var canReward = true
        /**
         * Cleared by requestAnswerAward before the network call. While false the timer is frozen,
         * and the next page change takes this as the signal to start a fresh cycle.
         */
        var adPendingReward = true
    }
    /**
     * Overlay inflated from float_kkz_layout and attached to android.R.id.content. It is created
     * only once, guarded by pagePosition.
     */
    private var contentView: View? = null
    private var rootContainer: ViewGroup? = null
    /**
     * Used only as an inflate-once guard for contentView: 0 means the overlay has not been added
     * yet.
     */
    private var pagePosition = 0

    /**
     * Positioned at x 20 and y one eleventh of the screen height; on a 2200 px screen that is y
     * 200.
     */
    var floatingWindow: FloatingWindow? = null
    var floatWindowView: View? = null
    /**
     * Each interval timer is kept so a restart can dispose the old one first and onDestroy can
     * stop all three.
     */
    var ticketDisposable: Disposable? = null
    var awardDisposable: Disposable? = null
    var countdownDisposable: Disposable? = null
    /**
     * Every second, checks whether this activity is the top one; the floating window is shown and
     * isForeground set when it is, hidden and cleared when not. Ticks arrive on the main thread,
     * so the window calls are safe to make there.
     */
    private fun startPollingTimer() {
        // Disposing first ensures two polling intervals never run side by side.
        countdownDisposable?.let { if (!it.isDisposed) it.dispose() }
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l ->
                if (AppInfoUtils.getTopActivityName() == DrawVideoAnswerBubbleActivity::class.java.name) {
                    isForeground = true
                    floatingWindow?.show()
                } else {floatingWindow?.hide()
                    isForeground = false
                }
                Log.e("XXXXXX", "$l")
            }.doOnComplete { }.doOnError { }.subscribe()
    }
    /**
     * Builds a DialogNativeExpressManager on whichever activity ActivityManager reports as
     * current, with no-op show and close listeners, and loads into the two layout/container pairs.
     */
    private fun showDialogNativeExpress(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val dialogNativeExpressManager =
            DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setOnShowListener { }
        dialogNativeExpressManager.setOnCloseListener { }

        dialogNativeExpressManager.loadAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }
    /**
     * Created on first use, vertical and not reversed, to match the pager's up/down swiping.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }
    /**
     * Holds -100 until bindPageView records the first bound position.
     */
    private var currentPosition = -100


    /**
     * Shows the container that matches the ad type at position and resets the round's second
     * counter. The holder is looked up directly, so the page must already be laid out when this
     * runs.
     */
    private fun bindPageView(position: Int) {
        currentPosition = position
        val viewHolder =
            findViewById<RecyclerPagerView>(R.id.recycler_pager_view).findViewHolderForAdapterPosition(
                position
            ) as BaseViewHolder
        //item数据类型判断
        val anyItem = recyclerAdapter.getItem(position)
        val videoParent: FrameLayout = viewHolder.getView(R.id.video_parent)
        //gdt的容器
        val gdtContainer = viewHolder.getView<NativeAdContainer>(R.id.gdt_container)
        val baiduContainer: FeedPortraitVideoView = viewHolder.getView(R.id.baidu_container)
        val flBdMain: FrameLayout = viewHolder.getView(R.id.fl)
        val gdtMv = viewHolder.getView<MediaView>(R.id.media)


        // Express and KsDrawAd items render in video_parent, NativeUnifiedADData in gdt_container,
        // and NativeResponse in fl. Any other item type leaves both the views and awardTaskStatus
        // untouched.
        if (anyItem is TTNativeExpressAd) {
            awardTaskStatus = 0
            gdtContainer.visibility = View.GONE
            videoParent.visibility = View.VISIBLE
            flBdMain.visibility = View.GONE
        } else if (anyItem is NativeUnifiedADData) {
            awardTaskStatus = 0
            gdtContainer.visibility = View.VISIBLE
            videoParent.visibility = View.GONE
            flBdMain.visibility = View.GONE
        } else if (anyItem is KsDrawAd) {
            awardTaskStatus = 0
            gdtContainer.visibility = View.GONE
            videoParent.visibility = View.VISIBLE
            flBdMain.visibility = View.GONE

        } else if (anyItem is NativeResponse) {
            awardTaskStatus = 0
            gdtContainer.visibility = View.GONE
            videoParent.visibility = View.GONE
            flBdMain.visibility = View.VISIBLE
            // runOnUiThread runs the block at once on the main thread and posts it otherwise. The
            // cast requires the Baidu response to be an XAdNativeResponse.
            runOnUiThread {
                baiduContainer.setAdData(anyItem as XAdNativeResponse)
            }
        }

    }


    /**
     * Only the entry with type_id 5 and ad_id 1 is acted on; every other reward entry passes
     * through the when blocks without effect. A second matching entry would replace the first
     * one's timer, because awardDisposable is disposed before reuse.
     */
    private fun handleWelfareRewards(
        reward: ArrayList<WelfareInfoData.Rewards>,
        basicConfig: WelfareInfoData.Basic_Config
    ) {
        //有使用情况权限时按前台页面判断是否计时
        if (AppOpenUtils.hasUsageStatsPermission(this@DrawVideoAnswerBubbleActivity)) {
            // Replaces any earlier polling, so repeated config refreshes keep a single foreground
            // check running.
            ticketDisposable?.let { if (!it.isDisposed) it.dispose() }
            ticketDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { l ->
                    isForeground =
                        AppInfoUtils.getTopActivityName() == DrawVideoAnswerBubbleActivity::class.java.name
                    Log.e("XXXXXX", "$l")
                }.doOnComplete { }.doOnError { }.subscribe()
        } else {
            // With no permission there is no polling at all, so counting never pauses when the app
            // is in the background.
            isForeground=true
        }
        // contentView is null until refreshAwardView inflates it, so every lookup and update here
        // is null-safe.
        val flProgress = contentView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = contentView?.findViewById<CircleProgressBar>(R.id.progress)
        val tvTips1 = contentView?.findViewById<TextView>(R.id.tv_tips1)
        val tvCurrentNum = contentView?.findViewById<TextView>(R.id.tv_current_num)
        val tvSumNum = contentView?.findViewById<TextView>(R.id.tv_sum_num)
        val ivNotes = contentView?.findViewById<ImageView>(R.id.iv_notes)
        flProgress?.visibility = View.VISIBLE
        reward.forEach { k ->
            when (k.type_id) {
                5 -> {
                    when (k.ad_id) {
                        1 -> {
                            when (k.can) {
                                //可以继续领取
                                0 -> {
                                    // The bar's maximum equals the seconds per round, so with
                                    // duration_per 15 each tick fills one fifteenth of it.
                                    progress?.max = basicConfig.kan_kan_zhuan.duration_per

                                    completeCount=basicConfig.kan_kan_zhuan.complete_count
                                    tvCurrentNum?.text="$currentNum"
                                    tvSumNum?.text="$completeCount"
                                    awardDisposable?.let { if (!it.isDisposed) it.dispose() }

                                    // Ticks every second, but the filter drops a tick unless all
                                    // three flags hold. A background app, a finished round or a
                                    // pending award request therefore pauses counting without
                                    // losing progress.
                                    awardDisposable =
                                        Observable.interval(1, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .filter { return@filter canReward && adPendingReward && isForeground }
                                            .doOnNext { l ->
                                                awardTaskStatus+=1

                                                // Example with duration_per 10 and complete_count 3:
                                                // the tenth passing tick makes currentNum 1, which
                                                // is below 3, so the swipe hint appears and counting
                                                // stops. After the third round currentNum is 3, and
                                                // the award branch runs.
                                                if (awardTaskStatus == basicConfig.kan_kan_zhuan.duration_per) {
                                                    progress?.progress = awardTaskStatus
                                                    currentNum+=1
                                                    tvCurrentNum?.text="$currentNum"
                                                    awardTaskStatus=0
                                                    // Counting stays stopped until onPageChanged sets
                                                    // canReward back to true, so each round needs a
                                                    // swipe to a new page.
                                                    canReward = false
                                                    if (currentNum>= completeCount){
                                                        if (adClicked) {
                                                            tvTips1?.text =
                                                                ReplaceLetterUtils.replaceText("rw_r").plus(
                                                                    ReplaceLetterUtils.replaceText(
                                                                        "rw_w"
                                                                    )
                                                                ).plus("完成")
                                                            doubleVisible = false

                                                            // The award is requested only when
                                                            // DoubleClick.isFastClick2() returns true for this
                                                            // tick.
                                                            if (DoubleClick.isFastClick2()) {
                                                                requestAnswerAward(progress!!,tvCurrentNum!!)
                                                            }
                                                        }else{
                                                            tvTips1?.text =
                                                                ReplaceLetterUtils.replaceText("rw_r").plus(
                                                                    ReplaceLetterUtils.replaceText(
                                                                        "rw_w"
                                                                    )
                                                                ).plus("完成，点击下方领奖")
                                                        }

                                                    }else{

                                                        // True when currentNum is at least completeCount -
                                                        // 1; with completeCount 3, after the second round 2
                                                        // - 3 = -1 gives true.
                                                        doubleVisible= if ( currentNum-completeCount >=-1) true else false
                                                        tvTips1?.text =
                                                            "向上滑动下一个"
                                                        progress?.progress = 0
                                                        flProgress?.visibility = View.GONE
                                                        // onEvent in this class handles this code by showing
                                                        // the finger-scroll hint.
                                                        EventBus.getDefault().post(EventMessage<Any>(3043))

                                                    }

                                                } else {
                                                    progress?.progress = awardTaskStatus
                                                    canReward = true
                                                }

                                                Log.e("XXXXXX", "$l")

                                            }.doOnComplete { }.doOnError { }.subscribe()
                                }
                                //不可以继续领取
                                1,3 -> {
                                    flProgress?.visibility = View.GONE
                                    ivNotes?.visibility = View.VISIBLE
                                    tvTips1?.text = "请休息一下再领取"
                                }
                                //今日达到上限
                                2 -> {
                                    flProgress?.visibility = View.GONE
                                    ivNotes?.visibility = View.VISIBLE
                                    tvTips1?.text = "今日已抢完 请明日再来哟"
                                }
                            }

                        }
                    }
                }
            }

        }
    }


    var pendingCode: String = ""
    /**
     * NativeUnifiedADData objects are kept here so onResume can resume them and onDestroy can
     * destroy them.
     */
    private var nativeAds: ArrayList<NativeUnifiedADData> = arrayListOf()
    /**
     * Looks up the scroll and double views once and hands them to the adapter. It must not be
     * touched before the layout is set; initView first touches it when assigning the pager's
     * adapter.
     */
    private val recyclerAdapter by lazy {
        val list = ArrayList<Any>()
        val llScroll = findViewById<LinearLayout>(R.id.ll_scroll)
        val svgScroll = findViewById<SVGAImageView>(R.id.svg_scroll)
        val llDouble1 = findViewById<LinearLayout>(R.id.ll_double1)
        DrawAnswerBubbleAdapter(list, llScroll, svgScroll, llDouble1)
    }

    /**
     * Calls the three loaders in turn. Results are appended in whatever order their callbacks
     * arrive.
     */
    private fun loadAllAds() {
        //穿山甲draw
        loadCsjConfigAds()
        //广点通draw
        loadGdtConfigAds()
        //快手
        loadKsConfigAds()
    }

    /**
     * Ends the current cycle: adPendingReward is cleared before the call, so further ticks are
     * filtered out while the request is in flight. On success it resets the progress widgets
     * passed in and shows the award dialog.
     */
    private fun requestAnswerAward(
        progress: CircleProgressBar,
        tv_current_num: TextView
    ) {

        ReportManager.reportAction("领取答题看看赚"+ReplaceLetterUtils.replaceText("jl_j").plus(ReplaceLetterUtils.replaceText("jl_l")))


        adPendingReward = false
        // The signature is the MD5 of the serialised body followed by its length in decimal; a
        // 42-character body is signed as MD5(body + "42"). showAwardConfig and refreshAwardView
        // use the same scheme.
        var objs = RetrofitManager.getInstance().getParams(AnswerAwardReq(5, 4, 0))
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), objs)
        val sign =
            MD5Coder.encode(objs + objs.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(sign,requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>(){
                // adPendingReward is set back to true only by onPageChanged, not here, so the next
                // cycle starts with the next swipe.
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    adLoadCount++
                    val llScroll = findViewById<LinearLayout>(R.id.ll_scroll)
                    llScroll.visibility = View.VISIBLE
                    progress.progress = 0
                    tv_current_num.text = "0"
                    AnswerAwardMoneyAndCoinDialog.show(
                        ActivityManager.getInstance().currentActivity(),4,
                        t.data.busData) { }

                }

            })


    }



    /**
     * Resets the round's second counter, looks up the floating window's widgets, and requests the
     * award config with the same signed empty-params body as refreshAwardView.
     */
    fun showAwardConfig(
        llScroll: LinearLayout,
        svgScroll: SVGAImageView,
        llDouble: LinearLayout,svgClick: SVGAImageView
    ) {
        awardTaskStatus=0
        val parser = SVGAParser(getContext())
        val progress = floatWindowView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivBg = floatWindowView?.findViewById<ImageView>(R.id.iv_bg)
        val svgAward = floatWindowView?.findViewById<SVGAImageView>(R.id.svg_award)
        val flCoin = floatWindowView?.findViewById<FrameLayout>(R.id.fl_coin)
        val tvCoinNum = floatWindowView?.findViewById<TextView>(R.id.tv_coin_num)
        val llNum = floatWindowView?.findViewById<LinearLayout>(R.id.ll_num)
        val tvCurrentNum = floatWindowView?.findViewById<TextView>(R.id.tv_current_num)
        val tvSumNum = floatWindowView?.findViewById<TextView>(R.id.tv_sum_num)
        val flCountDown = floatWindowView?.findViewById<FrameLayout>(R.id.fl_count_down)
        val llCountDown = floatWindowView?.findViewById<LinearLayout>(R.id.ll_count_down)

        val tvTime = floatWindowView?.findViewById<TextView>(R.id.tv_time)
        val tvNotes2 = floatWindowView?.findViewById<TextView>(R.id.tv_notes2)
        val tvNotes = floatWindowView?.findViewById<TextView>(R.id.tv_notes)
        //请求获取领奖配置和倍数配置
        var objs = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            objs
        )
        val sign = MD5Coder.encode(objs + objs.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(
                object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareInfoData>) {
                    }
                }
            )

    }

    /**
     * Resets the second counter and fetches the reward config. On response it ensures the overlay
     * exists, points the adapter at the overlay's progress views, and restarts counting through
     * handleWelfareRewards.
     */
    fun refreshAwardView( llScroll: LinearLayout,
                                 svgScroll: SVGAImageView,
                                 llDouble: LinearLayout) {
        awardTaskStatus= 0
        //请求获取领奖配置和倍数配置
        var objs = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), objs)
        val sign =
            MD5Coder.encode(objs + objs.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(sign,requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>(){
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // Without this guard, every refresh would stack another overlay onto the
                    // content root.
                    if (pagePosition == 0) {
                        rootContainer = this@DrawVideoAnswerBubbleActivity.window.decorView.rootView.findViewById(android.R.id.content)
                        contentView = LayoutInflater.from(getContext()).inflate(R.layout.float_kkz_layout, null)
                        rootContainer?.addView(contentView)
                        pagePosition++
                    }
                    // Gives the adapter the same progress, counter and tip views that the timer
                    // updates, so both write to one set of widgets.
                    recyclerAdapter.setProgressViews(   contentView?.findViewById<CircleProgressBar>(R.id.progress)!!, contentView?.findViewById<TextView>(R.id.tv_current_num)!!,
                        contentView?.findViewById<TextView>(R.id.tv_tips1)!!)
                    contentView?.findViewById<TextView>(R.id.tv_tips1)?.text = "等待计时完成"

                    handleWelfareRewards(
                        t.data.busData.rewards,
                        t.data.busData.basic_config)


                }

            })


    }

    /**
     * Pulses the image between 100% and 90% around its centre, 800 ms each way, reversing forever.
     * fillAfter keeps the last frame when the animation stops.
     */
    private fun startScaleAnimation(iv: ImageView) {
        val animation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 800L
        animation.fillAfter = true
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        iv.startAnimation(animation)
    }

    override fun getLayoutId(): Int = R.layout.video_fragment_home

    override fun enableToolbar(): Boolean = false

    /**
     * Resets the static flags first, because a previous run may have left them changed.
     */
    override fun initView() {
        adLoadCount = 0
        adClicked = false
        doubleVisible = false
        canReward = true
        adPendingReward = true
        isForeground = true
        StatusBarUtils.transparencyBar(this)


        //初始化浮窗

        floatingWindow = FloatingWindow.create(20, ScreenUtils.getScreenHeight() * 1 / 11, Gravity.LEFT or Gravity.TOP)
        // Inflated with no parent so FloatingWindow.attach can host it.
        floatWindowView = layoutInflater.inflate(R.layout.float_kkz_time, null, false)
        floatingWindow?.attach(this, floatWindowView)
        floatWindowView?.findViewById<TextView>(R.id.tv_current_num)?.text = "0"

        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).layoutManager = layoutManager
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).adapter = recyclerAdapter
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view)
            .addOnPageChangedListener(this)


        // Pull-to-refresh is off and load-more is on. Each load-more request reloads all ads and
        // ends the spinner after 2 s, whether or not any ad has arrived.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadAllAds()
                    LifecycleOwner.postDelayed(this@DrawVideoAnswerBubbleActivity, 2000L) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()

                    }

                }

            })
    }


    /**
     * The loading dialog closes after 2 s at most. Each successful ad callback also cancels it, so
     * the first ad can close it sooner.
     */
    override fun initData() {
        ReportManager.reportAction("进入看看赚页面")
        LoadingDialog.show(this)
        LifecycleOwner.postDelayed(this, 2000L) {
            LoadingDialog.cancel()
        }

        loadAllAds()

    }


    override fun initListener() {
        findViewById<MyImageView>(R.id.img_back).setOnClickListener { finish() }
    }

    /**
     * Binds the new page and hides both hints before the flag checks. doubleVisible is applied
     * last, so it reflects whatever the timer last set.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            bindPageView(newPosition)
            findViewById<LinearLayout>(R.id.ll_double).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_scroll).visibility=View.GONE

            when {
               // An award was requested, so this swipe opens a new cycle: counters and flags
               // reset, and the config is fetched again.
               !adPendingReward -> {
                   adPendingReward = true
                   currentNum=0
                    canReward=true
                   awardTaskStatus=0
                   adClicked = false
                    refreshAwardView(findViewById<LinearLayout>(R.id.ll_scroll),
                   findViewById<SVGAImageView>(R.id.svg_scroll),
                   findViewById<LinearLayout>(R.id.ll_double1))
                }

                // Blocks counting once the target is reached without a request. Before the config
                // arrives both values are 0, so 0 == 0 also sets canReward false.
                currentNum==completeCount->     canReward=false
                else -> canReward=true

            }



            if (doubleVisible) findViewById<LinearLayout>(R.id.ll_double1).visibility=View.VISIBLE else findViewById<LinearLayout>(R.id.ll_double1).visibility=View.GONE




        }
    }

    override fun onFlingToOtherPosition() {
    }

    /**
     * Stopping the intervals keeps ticks from touching views after destruction. The native ads are
     * destroyed and the list cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        ticketDisposable?.dispose()
        ticketDisposable = null

        awardDisposable?.dispose()
        awardDisposable = null

        countdownDisposable?.dispose()
        countdownDisposable = null

        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
    }

    override fun onPageDetachedFromWindow(position: Int) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3012) {
            //刷新事件
            loadAllAds()

        }
        if (event.code == 3016) {
            refreshAwardView(
                findViewById<LinearLayout>(R.id.ll_scroll),
                findViewById<SVGAImageView>(R.id.svg_scroll),
                findViewById<LinearLayout>(R.id.ll_double1)
            )

        }
        if (event.code == 3043) {
            val parser = SVGAParser(getContext())

            // The hint is decoded and started only while hidden, so repeated 3043 events do not
            // restart the animation.
            if (findViewById<LinearLayout>(R.id.ll_scroll).visibility==View.GONE) {
                findViewById<LinearLayout>(R.id.ll_scroll).visibility=View.VISIBLE
                // Keeps the last drawn frame visible after playback stops instead of clearing it.
                findViewById<SVGAImageView>(R.id.svg_scroll).setClearsAfterStop(false)
                parser.decodeFromAssets(
                    "finger_scroll.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // The view may be gone when the asynchronous decode finishes, so the
                            // callback returns early.
                            val mSVGAImageView = findViewById<SVGAImageView>(R.id.svg_scroll) ?: return
                            //设置视频实体
                            mSVGAImageView.setVideoItem(videoItem)
                            //定位到第几帧
                            mSVGAImageView.stepToFrame(0, true)
                        }

                        override fun onError() {

                        }
                    }
                )
                findViewById<SVGAImageView>(R.id.svg_scroll).setCallback(object : SVGACallback {
                    override fun onPause() {
                    }

                    override fun onFinished() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }
                })

            }

        }

    }
    /**
     * Same pattern as the other config loaders. It reads the stored JSON, and does nothing if that
     * is empty. It takes the ads of the style whose id is "42" (the last match wins), then the
     * entry whose ad_id selects this SDK (again the last match wins). If that entry's remark list
     * is not empty, one load per remark code is scheduled; otherwise the single code is loaded.
     */
    private fun loadBaiduConfigAds(){
        var adCode = SPUtils.getInstance().get("ad_express_draw_new", "")
        var remarks:ArrayList<String> = arrayListOf()
        adCode?.takeIf { it.isNotEmpty() }?.let {
            val busData = JsonUtils.fromJson(it, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.forEach {
                if (it.style_id == "42"){
                    ads = it.ads!!
                }
            }
            var baiduCode  = ""
            ads?.let {
                it.forEach {
                    if (it.ad_id == "6"){
                        remarks = it.remark!!
                        baiduCode = it.code!!
                    }
                }

                if(remarks.isNotEmpty()){
                    //聚合加载
                    remarks.forEach {
                        // Every remark load uses the same 200 ms delay, so they fire together
                        // rather than one after another.
                        LifecycleOwner.postDelayed(this@DrawVideoAnswerBubbleActivity,200){
                                this.loadBaiduAd(this@DrawVideoAnswerBubbleActivity,it)
                        }

                    }
                }else{
                    //单独的平台加载
                    this.loadBaiduAd(this,baiduCode)
                }


            }
        }
    }
    /**
     * Requests portrait video ads with download confirmation policy 1. Only the first returned
     * response is appended to the pager.
     */
    private fun loadBaiduAd(context: Activity,adCode:String) {
        val baiduNativeManager = BaiduNativeManager(context, adCode)
        baiduNativeManager.loadPortraitVideoAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
            object : BaiduNativeManager.PortraitVideoAdListener {

                override fun onNativeFail(p0: Int, p1: String?) {
                    ToastUtil.showToast("baidu:"+p1)
                    Log.e("adUtilsbaidu", p0.toString())
                    Log.e("adUtilsbaidu", p1!!)
                }

                override fun onAdClick() {
                }

                override fun onLpClosed() {
                }


                override fun onNativeLoad(nrAdList: List<NativeResponse>?) {
                    if (nrAdList!!.isNotEmpty()) {
                        recyclerAdapter.addData(nrAdList[0])
                    }
                }

                override fun onNoAd(p0: Int, p1: String?) {
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onVideoDownloadSuccess() {
                }

            })

    }
    //获取穿山甲的配置
    private fun loadCsjConfigAds() {
        var adCode = SPUtils.getInstance().get("ad_express_draw_new", "")
        var remarks:ArrayList<String> = arrayListOf()
        adCode?.takeIf { it.isNotEmpty() }?.let {
            val busData = JsonUtils.fromJson(it, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.forEach {
                if (it.style_id == "42"){
                    ads = it.ads!!
                }
            }
            var csjCode  = ""
            ads?.let {
                it.forEach {
                    if (it.ad_id == "1"){
                        remarks = it.remark!!
                        csjCode = it.code!!
                    }
                }

                if(remarks.isNotEmpty()){
                    //聚合加载
                    remarks.forEach {
                        LifecycleOwner.postDelayed(this@DrawVideoAnswerBubbleActivity,200){
                            this.loadCsjExpressAd(this@DrawVideoAnswerBubbleActivity,it)
                        }

                    }
                }else{
                    //单独的平台加载
                    this.loadCsjExpressAd(this,csjCode)
                }


            }
        }

    }
    /**
     * Nothing is requested when AdManagerHolder has no TTAdManager. The accepted size is the full
     * screen in pixels, converted through DensityUtils.px2dp.
     */
    private fun loadCsjExpressAd(context: Activity,adCode:String) {
        var mTTAdNative: TTAdNative? = null
        val ttAdManager: TTAdManager? = AdManagerHolder.getTTAdManager()
        if (ttAdManager != null) {
        mTTAdNative = ttAdManager.createAdNative(context)
        }


        val mExpressContainerWidth = ScreenUtils.getScreenWidth()
        val mExpressContainerHeight = ScreenUtils.getScreenHeight()
        if (mTTAdNative != null) {
            mTTAdNative?.loadExpressDrawFeedAd(
                AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(
                        DensityUtils.px2dp(mExpressContainerWidth).toFloat(),
                        DensityUtils.px2dp(mExpressContainerHeight).toFloat()
                    )
                    .setAdCount(1) //请求广告数量为1到3条
                    .build(),
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, msg: String?) {
                        LogUtils.e(
                            "adUtilscsj", "$code--error--$msg"
                        )
                    }

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                        // A null or empty result shows a toast and appends nothing, leaving the
                        // loading dialog to its 2 s timeout.
                        if (ads.isNullOrEmpty()) {
                            ToastUtil.showToast(" ad is null!")
                            return
                        }
                        recyclerAdapter.addData(ads)
                        LoadingDialog.cancel()
                    }

                })
        }

    }
    //获取广点通的配置
    private fun loadGdtConfigAds() {

        var adCode = SPUtils.getInstance().get("ad_express_draw_new", "")
        var remarks:ArrayList<String> = arrayListOf()
        adCode?.takeIf { it.isNotEmpty() }?.let {
            val busData = JsonUtils.fromJson(it, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.forEach {
                if (it.style_id == "42"){
                    ads = it.ads!!
                }
            }
            var gdtCode  = ""
            ads?.let {
                it.forEach {
                    if (it.ad_id == "2"){
                        remarks = it.remark!!
                        gdtCode = it.code!!
                    }
                }

                if(remarks.isNotEmpty()){
                    //聚合加载
                    remarks.forEach {
                        LifecycleOwner.postDelayed(this@DrawVideoAnswerBubbleActivity,200){
                            this.loadGdtAd(this@DrawVideoAnswerBubbleActivity,it)
                        }

                    }
                }else{
                    //单独的平台加载
                    this.loadGdtAd(this,gdtCode)
                }


            }
        }

    }


    /**
     * Written by the polling timers and read by the award timer's filter.
     */
    private var isForeground = true//后台停止计时 否则计时
    /**
     * Requests one ad using getContext() and adCode. Loaded items go into nativeAds for lifecycle
     * calls and into the pager.
     */
    private fun loadGdtAd(context: Activity,adCode:String) {

        val mNativeUnifiedAD =
            NativeUnifiedAD(getContext(), adCode, object :
                NativeADUnifiedListener {
                override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                    if (p0.isNotEmpty()) {
                        nativeAds.addAll(p0)
                        recyclerAdapter.addData(p0)
                        LoadingDialog.cancel ()
                    }
                }

                override fun onNoAD(error: AdError?) {
                    LogUtils.e("adUtilsgdt", error?.errorCode.toString())
                    LogUtils.e("adUtilsgdt", error?.errorMsg)
                }
            })
        mNativeUnifiedAD.loadData(1)
    }

    /**
     * Uses the ad entry whose ad_id is "5" and feeds its codes to loadKsDrawAd.
     */
    private fun loadKsConfigAds() {
        var adCode = SPUtils.getInstance().get("ad_express_draw_new", "")
        var remarks:ArrayList<String> = arrayListOf()
        adCode?.takeIf { it.isNotEmpty() }?.let {
            val busData = JsonUtils.fromJson(it, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.forEach {
                if (it.style_id == "42"){
                    ads = it.ads!!
                }
            }
            var ksCode  = ""
            ads?.let {
                it.forEach {
                    if (it.ad_id == "5"){
                        remarks = it.remark!!
                        ksCode = it.code!!
                    }
                }

                if(remarks.isNotEmpty()){
                    //聚合加载
                    remarks.forEach {
                        LifecycleOwner.postDelayed(this@DrawVideoAnswerBubbleActivity,200){
                            this.loadKsDrawAd(this@DrawVideoAnswerBubbleActivity,it)
                        }

                    }
                }else{
                    //单独的平台加载
                    this.loadKsDrawAd(this,ksCode)
                }


            }
        }


    }
    private fun loadKsDrawAd (context: Activity,adCode:String){
        //传入对应渠道的广告id
        val posId = adCode.toLongOrNull() ?: return
        val scene: KsScene = KsScene.Builder(posId)
            .adNum(1)
            .build()
        val mKsLoadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        mKsLoadManager?.loadDrawAd(scene, object :
            KsLoadManager.DrawAdListener {
            override fun onDrawAdLoad(adList: List<KsDrawAd>?) {
                // A null list is ignored. An empty list appends nothing but still cancels the
                // loading dialog.
                if (adList != null) {

                    recyclerAdapter.addData(adList)
                    LoadingDialog.cancel ()
                }
            }

            override fun onError(p0: Int, p1: String?) {
                Log.e("adUtilsks", p0.toString())
                Log.e("adUtilsks", p1!!)
            }


        })
    }


    /**
     * Runs its checks only when the activity is finishing. If no award response arrived, the toast
     * depends on the flags: canReward still true means the round was not finished; otherwise the
     * reason shown is a missing ad click, and only when adClicked is false.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing){
            floatingWindow?.detach()

            if ( adLoadCount==0){

                if (canReward) {
                    ToastUtil.showToast("观看数量不足 领奖失败",1)
                } else{
                    if (!adClicked) {
                      ToastUtil.showToast("未点击广告 领奖失败",1)
                    }
                }
            }
        }
    }

    /**
     * Each kept NativeUnifiedADData is resumed whenever the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (nativeAds.isNotEmpty()) {
            nativeAds.forEach {
                it.resume()
            }
        }
    }


}
