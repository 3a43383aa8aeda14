/*
 * Shows a vertical, page-by-page feed of draw video ads and ties page changes to a reward timer
 * shown in a floating window. loadAds reads the cached ad configuration under key
 * ad_express_draw_new and picks each network's slot code from style 42. Each network's load
 * callback appends its ads to drawAdapter, so pages arrive in whatever order the callbacks finish.
 * When RecyclerPagerView reports a new page, onPageChanged calls bindCurrentItem to show the
 * container that matches the ad's type, resets the shared counters kept as static state on
 * DrawTestAdapter, and, while isStarted is false, opens the floating window, which asks the server
 * for reward progress. requestCoinReward chains token and award requests into award dialogs, and
 * onDestroy disposes the shared timers and destroys the held unified ads.
 */
package com.zaltavia.module_video

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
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
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_video.adapters.DrawTestAdapter
import com.zaltavia.module_video.adapters.WelfareInfoObserver
import com.zaltavia.module_video.view.widgets.OnPageStateChangedListener
import com.zaltavia.module_video.view.widgets.RecyclerPagerView
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyImageView
import com.zaltavia.view.dialog.AccountDialog3_2

import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver

import org.greenrobot.eventbus.Subscribe

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so other modules can open the screen by its route
 * string. It implements OnPageStateChangedListener so the pager reports page changes back here.
 */
@Route(path = "/moduleCoreVideo/DrawVideoTestActivity" , name = "draw视频测试首页")
class DrawVideoTestActivity : BaseActivity() ,
    OnPageStateChangedListener {

    /**
     * Adapter position of the page last bound by bindCurrentItem. It starts at -100 so that no
     * adapter position can equal it before the first bind.
     */
    private var currentPosition = -100

    /**
     * Holds the unified ads from loadGdtAd as well as the adapter does, so that onResume can
     * resume each one and onDestroy can destroy them and drop them.
     */
    private var nativeAds = ArrayList<NativeUnifiedADData>()



    /** 布局管理器*/
    private val layoutManager: LinearLayoutManager by lazy {
        // Vertical and not reversed, so item 0 is the top page and ads appended by later loads
        // land below the current page.
        LinearLayoutManager(this@DrawVideoTestActivity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * 翻页适配器
     */
    /**初始化适配器*/
    private val drawAdapter: DrawTestAdapter by lazy {
        // Starts empty and is filled only by the ad load callbacks. The three views passed in are
        // looked up on the activity, so the adapter must not be touched before the content view
        // exists.
        DrawTestAdapter(mutableListOf<Any>(), findViewById(R.id.svg_scroll), findViewById(R.id.ll_double), findViewById(R.id.svg_click))
    }


    /**
     * The ids looked up directly on the activity, such as recycler_pager_view, refresh, img_back,
     * ll_double, svg_scroll and svg_click, must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.video_fragment_home
    }

    /**
     * Starts one round of ad loads; the pager stays empty until some network's callback appends
     * data.
     */
    override fun initData() {
        loadAds()
    }




    /**
     * The back image simply finishes the activity, which leads to onPause with isFinishing set and
     * then onDestroy.
     */
    override fun initListener() {
        findViewById<MyImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Wires the pager to its layout manager, its adapter and this page listener, then turns
     * pull-to-refresh off and pull-up load-more on.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(this@DrawVideoTestActivity)
        //设置适配器
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).layoutManager = layoutManager
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).adapter = drawAdapter
        findViewById<RecyclerPagerView>(R.id.recycler_pager_view).addOnPageChangedListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        // Each pull-up requests another round of ads. The footer closes after a fixed 2000 ms
        // because load results are never reported back to the refresh layout, so it closes whether
        // or not an ad has arrived.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener { refreshLayout ->
            loadAds()
            LifecycleOwner.postDelayed(this@DrawVideoTestActivity,2000){findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()}
        }
    }

    /**
     * Delivered on the main thread. Only event code 3012 is handled, and it starts the same round
     * of ad loads as a load-more pull.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        when (message.code) {
            3012 -> {
                loadAds()
            }
        }
    }




    /**
     * 加载广告
     */
    private fun loadAds(){
        // The three loads run independently and asynchronously, and each appends only its own
        // results. loadBaiduAd is not part of this round.
        loadTouTiaoAd(this@DrawVideoTestActivity)
        loadGdtAd(this@DrawVideoTestActivity)
        loadKuaishouAd(this@DrawVideoTestActivity)
    }


    /**
     * Follows the same configuration lookup as the other loaders, takes the code of ad_id 6, and
     * requests portrait video ads. Only the first returned response is appended as a page, and
     * bindCurrentItem later shows it in fl and records its impression.
     */
    private fun loadBaiduAd(activity: Activity) {
        val key = "ad_express_draw_new"
        var baiduCodeId = ""
        //网络配置参数
        var saveSplashJson: String? = SPUtils.getInstance().get(key, "")
        // When the cached configuration is missing or empty, no request is made at all.
        if (!saveSplashJson.isNullOrEmpty()) {
            val configBean = JsonUtils.fromJson(
                saveSplashJson,
                AdConfig2Data.BusData::class.java
            )
            val styles: java.util.ArrayList<AdConfig2Data.Style>? = configBean.styles
            var ads: java.util.ArrayList<AdConfig2Data.Ads?>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    // The loop does not break, so if several styles carry id 42, the last one
                    // supplies the ads list.
                    if (styles[i].style_id == "42") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                // The last entry with ad_id 6 wins as well. If no entry matches, baiduCodeId stays
                // empty and the request is built with an empty code.
                for (j in ads.indices) {
                    when (ads[j]?.ad_id) {
                        "6" -> baiduCodeId = ads[j]?.code!!
                    }
                }
            }

            val adManager = BaiduNativeManager(activity, baiduCodeId)
            val listener: RequestParameters = RequestParameters.Builder().downloadAppConfirmPolicy(
                1
            ).build()
            adManager.loadPortraitVideoAd(listener, object : BaiduNativeManager.PortraitVideoAdListener {
                override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                    val  isEmpty:  Boolean?;
                    // Despite its name, isEmpty is true when the list has at least one item, false
                    // when the list is empty, and null when the list is null. A true value adds
                    // list[0] and ignores the rest.
                    isEmpty = if (list != null) !list.isEmpty() else null
                    if (  isEmpty!!) {
                        drawAdapter.addData(list!!.get(0))
                    }
                }

                // Shows the failure message as a toast and logs the code and the message under the
                // tag adUtilsbaidu.
                override fun onNativeFail(p0: Int, p1: String?) {
                    ToastUtil.showToast("baidu:$p1");
                    Log.e("adUtils" + "baidu", p0.toString());
                    Log.e("adUtils" + "baidu", p1!!);
                }

                override fun onAdClick() {

                }

                override fun onLpClosed() {

                }


                override fun onVideoDownloadFailed() {

                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onNoAd(p0: Int, p1: String?) {

                }

            });


        }
    }

    /**
     * Takes the code of ad_id 1 from style 42 and requests one express draw ad. Its accepted size
     * is the full screen converted to dp. The returned list is appended, and bindCurrentItem shows
     * those pages in video_parent.
     */
    private fun loadTouTiaoAd(activity: Activity) {
        val key = "ad_express_draw_new"
        var touTiaoCodeId = ""
        //网络配置参数
        var saveSplashJson: String? = SPUtils.getInstance().get(key, "")
        // Same configuration parsing as loadBaiduAd. Only the ad_id matched below differs.
        if (!saveSplashJson.isNullOrEmpty()) {
            val configBean = JsonUtils.fromJson(
                saveSplashJson,
                AdConfig2Data.BusData::class.java
            )
            val styles: java.util.ArrayList<AdConfig2Data.Style>? = configBean.styles
            var ads: java.util.ArrayList<AdConfig2Data.Ads?>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "42") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (j in ads.indices) {
                    when (ads[j]?.ad_id) {
                        "1" -> touTiaoCodeId = ads[j]?.code!!
                    }
                }
            }

            // If AdManagerHolder yields no manager, mTTAdNative is null and the safe call below
            // skips the request without any callback.
            val mTTAdNative: TTAdNative? =
                AdManagerHolder.getAdManager()?.createAdNative(activity)
            //feed广告请求类型参数
            //feed广告请求类型参数
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(touTiaoCodeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(ScreenUtils.getScreenWidth()).toFloat(), DensityUtils.px2dp(ScreenUtils.getScreenHeight()).toFloat())
                .setAdCount(1)
                .build()
            //调用feed广告异步请求接口
            //调用feed广告异步请求接口
            mTTAdNative?.loadExpressDrawFeedAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(p0: Int, p1: String?) {
                    LogUtils.e("adUtils" + "csj", p0.toString() + "--error--" + p1);
                }

                // A null or empty result shows a toast and adds nothing. Otherwise the whole
                // returned list is passed to addData.
                override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                    if (p0 == null || p0.isEmpty()) {
                        ToastUtil.showToast(" ad is null!")
                        return
                    }
                    drawAdapter.addData(p0)
                }
            })


        }
    }

    /**
     * Takes the code of ad_id 2 and asks NativeUnifiedAD for one ad. Loaded items go both into
     * nativeAds, for the lifecycle calls, and into the adapter, where bindCurrentItem shows them
     * in gdt_container.
     */
    private fun loadGdtAd(activity: Activity) {
        val key = "ad_express_draw_new"
        var gdtCodeId = ""
        //网络配置参数
        var saveSplashJson: String? = SPUtils.getInstance().get(key, "")
        if (!saveSplashJson.isNullOrEmpty()) {
            val configBean = JsonUtils.fromJson(
                saveSplashJson,
                AdConfig2Data.BusData::class.java
            )
            val styles: java.util.ArrayList<AdConfig2Data.Style>? = configBean.styles
            var ads: java.util.ArrayList<AdConfig2Data.Ads?>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "42") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (j in ads.indices) {
                    when (ads[j]?.ad_id) {
                        "2" -> gdtCodeId = ads[j]?.code!!
                    }
                }
            }

            val adListener: NativeADUnifiedListener =
                object : NativeADUnifiedListener {
                    // A failed load only writes the error code and message to the log; the pager
                    // gets nothing.
                    override fun onNoAD(p0: AdError?) {
                        LogUtils.e("adUtils" + "gdt", p0?.errorCode.toString());
                        LogUtils.e("adUtils" + "gdt", p0?.errorMsg);
                    }

                    // Empty lists are skipped, so nativeAds grows only with delivered ads.
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        if (!p0.isEmpty()) {
                            nativeAds.addAll(p0)
                            drawAdapter.addData(p0)
                        }
                    }
                }
            // NativeUnifiedAD receives the listener in its constructor, so the listener is built
            // first. loadData then starts the asynchronous fetch, and its results come back
            // through onADLoaded.
            val nativeUnifiedAD =
                NativeUnifiedAD(
                    getContext(),
                    gdtCodeId,
                    adListener
                )
            //调用 NativeUnifiedAD 对象的 loadData 方法执行拉取广告的操作，调用此方法时，请传入拉取广告数量，
            // 这个数量 SDK 会尽量匹配，但可能不能满足您指定的数量
            nativeUnifiedAD.loadData(1)
        }
    }

    /**
     * Takes the code of ad_id 5 and requests one draw ad through KsAdSDK. Any non-null result list
     * is handed to addData, including an empty one, and bindCurrentItem shows these pages in
     * video_parent.
     */
    private fun loadKuaishouAd(activity: Activity) {
        val key = "ad_express_draw_new"
        var kuaishouCodeId = ""
        //网络配置参数
        var saveSplashJson: String? = SPUtils.getInstance().get(key, "")
        if (!saveSplashJson.isNullOrEmpty()) {
            val configBean = JsonUtils.fromJson(
                saveSplashJson,
                AdConfig2Data.BusData::class.java
            )
            val styles: java.util.ArrayList<AdConfig2Data.Style>? = configBean.styles
            var ads: java.util.ArrayList<AdConfig2Data.Ads?>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "42") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (j in ads.indices) {
                    when (ads[j]?.ad_id) {
                        "5" -> kuaishouCodeId = ads[j]?.code!!
                    }
                }
            }

            // Kuaishou takes the code id as a number. An empty or non-numeric id loads no
            // Kuaishou ad.
            val scene: KsScene = KsScene.Builder(kuaishouCodeId.toLongOrNull() ?: return).adNum(1).build()
            // If getLoadManager yields null, the safe call skips the load and neither callback
            // runs.
            KsAdSDK.getLoadManager()?.loadDrawAd(scene, object : KsLoadManager.DrawAdListener {
                override fun onDrawAdLoad(p0: MutableList<KsDrawAd>?) {
                    if (p0 != null) {
                        drawAdapter.addData(p0)
                    }
                }

                // Errors are only logged under the tag adUtilsks; nothing is shown to the user.
                override fun onError(p0: Int, p1: String?) {
                    Log.e("adUtils" + "ks", p0.toString());
                    Log.e("adUtils" + "ks", p1!!);
                }
            })
        }
    }




    /**
     * 广告加载监听
     */
    private class AdLoadListener() : TTAdNative.NativeExpressAdListener {

        // 请求广告失败的回调
        override fun onError(code: Int, message: String?) {}

        /**
         * Both branches end without any action, so ads loaded through showDialogNativeExpress
         * report nothing back to this screen.
         */
        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
            if (ads == null || ads.isEmpty()) {
                return
            }
        }

    }



    /**
     * Interaction listener for the dialog's express ad. Every method is empty, so render, show,
     * click and dismiss events change nothing here.
     */
    private class AdExpressListener() : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onRenderSuccess(view: View, p1: Float, p2: Float) {
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
        }

        override fun onAdDismiss() {
        }

        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }


    }

    /**
     * Stops the timers kept in DrawTestAdapter's static state and releases the unified ads.
     * Nulling each handle after disposing it leaves the null checks ready for the next screen that
     * starts new timers.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This refers to the static holder on DrawTestAdapter, not to drawAdapter, so disposing
        // here affects every user of those fields.
        val drawTestState = DrawTestAdapter

        if (drawTestState.progressDisposable !== null) {
            drawTestState.progressDisposable?.dispose()
            drawTestState.progressDisposable = null
        }

        if (drawTestState.countDisposable !== null) {
            drawTestState.countDisposable?.dispose()
            drawTestState.countDisposable = null
        }
        // Each unified ad is destroyed before the list is cleared, so a later onResume has nothing
        // left to resume.
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
    }

    /**
     * floatingWindow lives in the companion and would outlive this instance. It is detached only
     * when the activity is really finishing, so an ordinary pause leaves it in place.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            floatingWindow?.detach()
        }
    }

    /**
     * Each held unified ad gets resume() every time the activity returns to the foreground. The
     * empty check only skips the loop.
     */
    override fun onResume() {
        super.onResume()
        if (!nativeAds.isEmpty()) {
            for (data in nativeAds) {
                data.resume()
            }
        }
    }


    override fun onFlingToOtherPosition() {
    }

    /**
     * Binds the new page and resets the watch counter. It shows or hides the double-reward prompt
     * according to isShowDouble, opens the floating window once per reward cycle, and finally
     * clears isDouble so that a double choice does not carry over to the next page.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {

        // A repeated report for the same page returns early, so counters and animations are not
        // reset when the pager settles on the item it already shows.
        if (oldPosition == newPosition) {
            return
        }

        bindCurrentItem(newPosition)
        val drawTestState = DrawTestAdapter
        drawTestState.watchTime = 0

        Log.e("XXXXXXXXX", drawTestState.isShowDouble.toString())
        // With isShowDouble set, the double prompt and the finger animation are shown. Setting
        // clearsAfterStop to false keeps the last frame drawn after playback stops.
        if (drawTestState.isShowDouble) {
            findViewById<LinearLayout>(R.id.ll_double).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg_click).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg_click).clearsAfterStop = false
            // 播放SVGA动画
            // 播放SVGA动画
            SVGAParser(getContext()).decodeFromAssets("finger_click.svga", object : SVGAParser.ParseCompletion {
                // Decoding finishes asynchronously, so the view is looked up again here.
                // stepToFrame(0, true) starts playback from the first frame.
                override fun onComplete(p0: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg_click) != null) {
                        findViewById<SVGAImageView>(R.id.svg_click).videoItem = p0
                        findViewById<SVGAImageView>(R.id.svg_click).stepToFrame(0, true)
                    }
                }

                override fun onError() {

                }
            });
            // The callback is attached right away, before decoding ends, and all of its methods
            // are empty.
            findViewById<SVGAImageView>(R.id.svg_click).callback = ClickAnimationCallback()
        } else {
            // Only ll_double is hidden here; svg_click keeps whatever visibility it had before.
            findViewById<LinearLayout>(R.id.ll_double).visibility = View.GONE
        }

        // isStarted is set here and cleared at the start of requestCoinReward. The progress reset
        // and the floating window therefore happen on the first page change and again after each
        // reward request, not on every swipe.
        if (!drawTestState.isStarted) {
            drawTestState.isStarted = true
            drawTestState.progress = 0
            drawTestState.isCounting = true
            drawTestState.watchTime = 0
            showFloatWindow(findViewById(R.id.svg_scroll), findViewById(R.id.ll_double), findViewById(R.id.svg_click))
        }

        // Runs for every real page change, whichever branch was taken above.
        drawTestState.isDouble = false
    }

    override fun onPageDetachedFromWindow(position: Int) {
    }



    /**
     * Records the position, then switches the page's containers by item type. TTNativeExpressAd
     * and KsDrawAd use video_parent, NativeUnifiedADData uses gdt_container, and NativeResponse
     * uses fl and also gets an impression record. Any other item type leaves the containers
     * unchanged.
     */
    private fun bindCurrentItem(position: Int) {
        currentPosition = position

        //获取当前view
        val holder: RecyclerView.ViewHolder? =
            findViewById<RecyclerPagerView>(R.id.recycler_pager_view).findViewHolderForAdapterPosition(position)
        // The cast to BaseViewHolder gives access to getView by id. The item at the same position
        // then decides which of the three containers is made visible.
        val holderBase: BaseViewHolder = holder as BaseViewHolder
        val data: Any? = drawAdapter.getItem(position)

        val video_parent: FrameLayout = holderBase.getView<FrameLayout>(R.id.video_parent)
        val gdt_container: NativeAdContainer = holderBase.getView<NativeAdContainer>(R.id.gdt_container)
        val baidu_container: FeedPortraitVideoView = holderBase.getView<FeedPortraitVideoView>(R.id.baidu_container)
        val fl: FrameLayout = holderBase.getView<FrameLayout>(R.id.fl)
        val media: MediaView = holderBase.getView<MediaView>(R.id.media)

        if(data is TTNativeExpressAd){
            DrawTestAdapter.watchTime = 0
            gdt_container.visibility = View.GONE
            video_parent.visibility = View.VISIBLE
            fl.visibility = View.GONE

        }else if(data is NativeUnifiedADData){
            DrawTestAdapter.watchTime = 0
            gdt_container.visibility = View.VISIBLE
            video_parent.visibility = View.GONE
            fl.visibility = View.GONE

        }else if(data is KsDrawAd){
            DrawTestAdapter.watchTime = 0
            gdt_container.visibility = View.GONE
            video_parent.visibility = View.VISIBLE
            fl.visibility = View.GONE

        }else if(data is NativeResponse){
            DrawTestAdapter.watchTime = 0
            gdt_container.visibility = View.GONE
            video_parent.visibility = View.GONE
            fl.visibility = View.VISIBLE

            // runOnUiThread runs the impression at once when it is called on the UI thread and
            // posts it otherwise.
            runOnUiThread(BaiduExposeRunnable(baidu_container, data));
        }
    }



    /**
     * Keeps the portrait view and the response until run() executes. recordImpression reports the
     * response as shown in that view, and a null item makes run do nothing.
     */
    private class BaiduExposeRunnable(private var rv: FeedPortraitVideoView?, private var item: NativeResponse?) : Runnable {
        override fun run() {
            if (item != null) {
                item!!.recordImpression(rv)
            }
        }


    }


    /**
     * 加载插屏广告
     */
    private fun showDialogNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        // Builds a new DialogNativeExpressManager for whichever activity is in front and hands it
        // the dialog's four containers. Both listeners are attached before showNativeExpress is
        // called.
        val activity = ActivityManager.getInstance().currentActivity()
        val adManager = DialogNativeExpressManager(activity)
        adManager.setNativeExpressAdListener(AdLoadListener())
        adManager.setExpressAdInteractionListener(AdExpressListener())

        adManager.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * 请求获取金币皮肤token
     */
    private fun requestCoinReward(
        iv_bg: ImageView,
        svg_award: SVGAImageView,
        fl_coin: FrameLayout,
        tv_coin_num: TextView,
        tv_notes: TextView,
        svg_scroll: SVGAImageView,
        ll_double: LinearLayout,
        svg_click: SVGAImageView
    ) {
        // Two paths follow, chosen by isDouble. With isDouble set, a token request leads to an
        // award request and its dialog, and then a second token-and-award pair sends the extraId
        // from the first award. Otherwise a single token request goes to CoinTokenObserver.
        // isStarted and extraId are cleared first.
        DrawTestAdapter.isStarted = false
        DrawTestAdapter.extraId = ""
        if (DrawTestAdapter.isDouble) {
            // Every request in this class is signed the same way: MD5Coder.encode is applied to
            // the params string with its length appended, and the result is sent with that params
            // string as a JSON body. For params "abc", the signed input is "abc3".
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // The server token is hashed and cut to characters 10 through 39, which is
                        // 30 characters. That is hashed again and cut to characters 10 through 49,
                        // which is 40 characters. substring throws if a hash result is shorter
                        // than the end index.
                        var token: String = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        token = token.substring(10, 40)
                        token = MD5Coder.getSHA256StrJava(token)
                        token = token.substring(10, 50)
                        // This first award request passes an empty extraId and two trailing
                        // numbers, 0 and 1. The second award request further down passes the
                        // stored extraId and leaves those two numbers out.
                        val params_2 = RetrofitManager.getInstance()
                            .getParams(
                                WelfareNewAwardReq(
                                    "5",
                                    "1",
                                    "",
                                    token,
                                    0
                                    ,
                                    1
                                )
                            )
                        val body_2 = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params_2
                        )
                        val sign_2 = MD5Coder.encode(params_2 + params_2.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getWelfareAdAward(sign_2, body_2)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                                    //金币状态  -3-今日抢完 -1-未配置
                                    when (dto.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                        }
                                    }

                                    // Stored in DrawTestAdapter's shared state so that the nested
                                    // second award request can read it.
                                    DrawTestAdapter.extraId = dto.data.busData.extraId
                                    val activity = ActivityManager.getInstance().currentActivity()
                                    // The dialog's showNativeExpress hook calls back into
                                    // showDialogNativeExpress to fill its ad containers; complete
                                    // does nothing.
                                    AccountDialog3_2.show(activity, 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun complete() {

                                        }

                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showDialogNativeExpress(
                                                fl_layout, fl_container, fl_layout_csj, fl_container_csj
                                            )
                                        }
                                    })



                                    // The second token request starts as soon as the first dialog
                                    // has been shown, not after the user closes it.
                                    val params_3 = RetrofitManager.getInstance().getParams(null)

                                    val body_3 = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        params_3
                                    )
                                    val sign_3 = MD5Coder.encode(params_3 + params_3.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getToken(sign_3, body_3)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<SkinTokenData>>() {
                                            override fun onNext(dto: RespDTO<SkinTokenData>) {
                                                // Same derivation as the first token: hash, keep
                                                // characters 10 to 39, hash again, keep characters
                                                // 10 to 49.
                                                var ALLTOKEN: String = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                                                ALLTOKEN = ALLTOKEN.substring(10, 40)
                                                ALLTOKEN = MD5Coder.getSHA256StrJava(ALLTOKEN)
                                                ALLTOKEN = ALLTOKEN.substring(10, 50)
                                                val params_4 = RetrofitManager.getInstance()
                                                    .getParams(
                                                        WelfareNewAwardReq(
                                                            "5",
                                                            "1",
                                                            DrawTestAdapter.extraId,
                                                            ALLTOKEN
                                                        )
                                                    )
                                                val body_4 = RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    params_4
                                                )
                                                val sign_4 = MD5Coder.encode(params_4 + params_4.length)
                                                RetrofitManager.getInstance().getmRetrofit()
                                                    .create(CommonService::class.java)
                                                    .getWelfareAdAward(sign_4, body_4)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object :
                                                        BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                                        override fun onNext(dto: RespDTO<WelfareResultInfoData>) {

                                                            val activity = ActivityManager.getInstance().currentActivity()
                                                            // Shows a second dialog with the coin amount from
                                                            // the second award, wired to the same native express
                                                            // hook.
                                                            AccountDialog3_2.show(activity, 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                                override fun complete() {

                                                                }

                                                                override fun showNativeExpress(
                                                                    fl_layout: FrameLayout,
                                                                    fl_container: FrameLayout,
                                                                    fl_layout_csj: FrameLayout,
                                                                    fl_container_csj: FrameLayout
                                                                ) {
                                                                    showDialogNativeExpress(
                                                                        fl_layout, fl_container, fl_layout_csj, fl_container_csj
                                                                    )
                                                                }
                                                            })


                                                        }
                                                    })
                                            }
                                        })
                                }
                            })
                    }
                })
        } else {
            // Without isDouble, only the token is fetched. CoinTokenObserver receives the result
            // together with the views.
            val params_3 = RetrofitManager.getInstance().getParams(null)
            val body_3 = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params_3
            )
            val sign_3 = MD5Coder.encode(params_3 + params_3.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(sign_3, body_3)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(
                    CoinTokenObserver(
                        this,
                        iv_bg,
                        fl_coin,
                        tv_coin_num,
                        svg_award,
                        svg_scroll,
                        ll_double,
                        svg_click
                    )
                )
        }
    }


    /**
     * 初始化悬浮窗
     */
    fun showFloatWindow(svg_scroll: SVGAImageView, ll_double: LinearLayout, svg_click: SVGAImageView) {
        // Creates the floating timer window and inflates float_kkz_time into it. It then asks the
        // server for the reward config, and WelfareInfoObserver gets the adapter and every widget
        // to render the answer. The second argument to create is the screen height times 1, then
        // divided by 11 with integer division, so a 2200 px screen gives 200.
        DrawTestAdapter.watchTime = 0
        floatingWindow = FloatingWindow.create(
            20,
            ScreenUtils.getScreenHeight() * 1 / 11,
            Gravity.LEFT or Gravity.TOP
        )
        val activity = ActivityManager.getInstance().currentActivity()
        // floatView and floatingWindow are companion fields, so each call overwrites the
        // references kept from any earlier call.
        floatView = activity.layoutInflater.inflate(R.layout.float_kkz_time, null, false)
        if (null != floatingWindow) {
            // The cast requires the activity in front to be a BaseActivity.
            val act = ActivityManager.getInstance().currentActivity() as BaseActivity
            floatingWindow!!.attach(act, floatView)
        }
        // floatView is nullable, so every lookup is null-safe, and any view that cannot be found
        // reaches WelfareInfoObserver as null.
        val progressBar: CircleProgressBar? = floatView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_bg: ImageView? = floatView?.findViewById<ImageView>(R.id.iv_bg)
        val svg_award: SVGAImageView? = floatView?.findViewById<SVGAImageView>(R.id.svg_award)
        val fl_coin: FrameLayout? = floatView?.findViewById<FrameLayout>(R.id.fl_coin)
        val tv_coin_num: TextView? = floatView?.findViewById<TextView>(R.id.tv_coin_num)
        val ll_num: LinearLayout? = floatView?.findViewById(R.id.ll_num)
        val tv_current_num: TextView? = floatView?.findViewById<TextView>(R.id.tv_current_num)
        val tv_sun_num: TextView? = floatView?.findViewById<TextView>(R.id.tv_sum_num)
        val tv_notes: TextView? = floatView?.findViewById<TextView>(R.id.tv_notes)


        // 查询进度
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getAdAwardNewConfig(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(
                    WelfareInfoObserver(
                        drawAdapter,
                        ll_num,
                        progressBar,
                        tv_current_num,
                        tv_sun_num,
                        iv_bg,
                        svg_award,
                        fl_coin,
                        tv_coin_num,
                        tv_notes,
                        svg_scroll,
                        ll_double,
                        svg_click
                    )
                )


    }

    override fun isSlideBackEnabled(): Boolean {
        return false
    }


    /**
     * 金币皮肤token回调
     */
    private class CoinTokenObserver(
        private val activity: DrawVideoTestActivity,
        private val iv_bg: ImageView,
        private val fl_coin: FrameLayout,
        private val tv_coin_num: TextView,
        private val svg_award: SVGAImageView,
        private val svg_scroll: SVGAImageView,
        private val ll_double: LinearLayout,
        private val svg_click: SVGAImageView
    ) : BaseObserver<RespDTO<SkinTokenData>>() {
        /**
         * The constructor keeps the activity and the widgets, but onNext ignores the token
         * response and uses none of them.
         */
        override fun onNext(t: RespDTO<SkinTokenData>) {
        }
    }


    /**
     * 点击动画回调
     */
    private class ClickAnimationCallback : SVGACallback {
        /**
         * Every callback is empty, so finish, pause, repeat and step events change nothing. The
         * animation behaves only as set up in onPageChanged.
         */
        override fun onFinished() {
        }

        override fun onPause() {
        }

        override fun onRepeat() {
        }

        override fun onStep(frame: Int, percentage: Double) {
        }
    }

    /**
     * Fields in the companion are shared by all instances and outlive any one activity.
     * showFloatWindow assigns both, and onPause detaches the window only when the activity is
     * finishing.
     */
    companion object {
        /**
         * 悬浮窗工具类
         */
        var floatingWindow: FloatingWindow? = null
        /**
         * The inflated float_kkz_time view given to the window. showFloatWindow reads its child
         * views right after assigning it.
         */
        var floatView: View? = null
    }
}
