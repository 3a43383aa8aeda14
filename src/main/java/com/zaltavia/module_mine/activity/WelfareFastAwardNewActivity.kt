/*
 * Drives an award page that shows coin amounts and countdowns from a server config, plays a
 * rewarded video from one of five ad SDKs when a video tile is tapped, and fills two three-column
 * grids with feed ads from four SDKs. A config load stores per-source switches and coin keys and
 * restarts the tile timers. On a first load it also walks the sort_res action list: showAwardItem
 * reads a 1-based position and starts one SDK's loader, and that loader's callback calls it again
 * with the next position, directly or after a second GDT batch, until the last position hands
 * primaryAds and secondaryAds to the grids. Reward plays share adClicked, adFlagV and adFlagW with
 * showFloatingWindow, and each close handler turns them into the allAward argument of
 * requestVideoAward, whose TokenSubscriber gets a token, posts the award and reloads the config.
 * The companion object holds the entry source in sCounter and forwards to private members so SDK
 * listeners and nested classes can reach them.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.display.AdDisplayHelper
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.zaltavia.frame.common.manager.ActivityManager
import ad.duoyou.AdConfig
import java.util.ArrayList
import java.util.HashMap
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView
import app.report.ReportManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import android.util.Log
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.util.AdManagerHolder
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import androidx.recyclerview.widget.GridLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.kwad.sdk.api.KsRewardVideoAd
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_welfare_task_new.*
import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.zaltavia.view.dialog.AccountDialog3_2
import ad.duoyou.VoiceRewardManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.WelfareNewAwardReq

/**
 * Reached by path through ARouter; initData reads the entry source from the "obj" int extra of the
 * starting intent.
 */
@Route(path = "/moduleMine/WelfareNewActivity",name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity(){

    /**
     * Held in a field because onAdLoaded calls show() through it; showRewardVideo builds and
     * assigns a new instance before every load, so only the latest play is reachable here.
     */
    var baiduRewardAd: RewardVideoAd? = null
    /**
     * Kept so onVideoCached can call showAD on the instance whose loadAD it answers;
     * showGdtRewardAd assigns it before calling loadAD, which that callback relies on.
     */
    var qqRewardAd: RewardVideoAD? = null

    /**
     * Each showFloatingWindow call that wins its roll creates a new window and replaces this
     * reference; the click and close callbacks of every player detach whichever window is current,
     * and onDestroy detaches it once more.
     */
    private var floatingWindow: FloatingWindow? = null
    var floatWindowView: View? = null
    /**
     * Set to true when the playing ad is clicked, but only while the current activity has the
     * floating permission, and reset to false by each tile tap before a play. TT, GDT and Sigmob
     * closes read it directly and Baidu and KS closes through isRewardPending, always as one
     * condition for allAward 1.
     */
    private var adClicked = false
    /**
     * Holds the outcome of the floating-window roll in showFloatingWindow; after that the TT
     * onRewardVerify overwrites it with the verification result and the GDT onReward sets it to
     * true. isVideoPlayed returns it, and the TT and GDT closes report nothing while it is false.
     */
    var adFlagV = false
    /**
     * Written only through setRewardVerified: the Baidu and KS verify callbacks set it and the
     * tile taps clear it. getRewardPending returns it; the Baidu and KS closes report nothing
     * while it is false, and the TT, GDT and Sigmob closes need it for allAward 1.
     */
    var adFlagW = false
    /**
     * Percent chance that showFloatingWindow shows its window, taken from click_rate on each
     * config load. With 30, rolls 1 to 30 show the window and 31 to 100 set adFlagV false; 0 never
     * shows it, and 100 or more always does.
     */
    private var adStep = 0

    companion object {
        /**
         * Entry source written by initData from the "obj" extra; TokenSubscriber sends it with
         * every award request through getAwardCount. Being static, it holds the value from
         * whichever instance ran initData last.
         */
        var sCounter: Int = 0
        fun getAwardCount(): Int {
            return sCounter
        }

        fun setAwardCount(value: Int) {
            sCounter = value
        }
        /**
         * One step of the ad chain: loaders call this, or showAwardItem directly, with the next
         * 1-based position once their SDK has answered; isFirst true clears all collected ads
         * first.
         */
        @JvmStatic
        fun continueLoading(activity: WelfareFastAwardNewActivity,isFirst: Boolean,positions: Int,list: ArrayList<Int>){
            activity.showAwardItem(isFirst,positions,list)
        }
        @JvmStatic
        fun getAwardAdapter(activity: WelfareFastAwardNewActivity):WelfareFastAwardNewAdapter{
            return activity.adapter
        }

        @JvmStatic
        fun getImgAwardAdapter(activity: WelfareFastAwardNewActivity):WelfareFastAwardImgNewAdapter{
            return activity.imgAdapter
        }

        /**
         * The companion route to requestVideoAward, used by the KS close listener, which passes
         * the activity explicitly; the other players call the private overload of the same name.
         */
        @JvmStatic
        fun updateAward(activity: WelfareFastAwardNewActivity,type: String,value: String,allAward: Int){
            activity.requestVideoAward(type,value,allAward)
        }

        @JvmStatic
        fun forwardLoadBaiduFeedAd(activity: WelfareFastAwardNewActivity, index: Int, list: ArrayList<Int>, code: String,isShow:Boolean) {
            activity.loadBaiduFeedAd(index,list,code,isShow)
        }
        /**
         * Gives the primary grid its list through the coin refetch check in
         * loadAdAwardConfig(adapter, list); the TT and GDT loaders use this at the last position.
         */
        @JvmStatic
        fun forwardLoadAdAwardConfig(activity: WelfareFastAwardNewActivity, adapter: WelfareFastAwardNewAdapter, list: ArrayList<Any>) = activity.loadAdAwardConfig(adapter, list)
        /**
         * With false, only coins, switches, request counts and tile countdowns are refreshed; true
         * also shows the loading dialog, clears both grids and runs the whole ad chain again.
         */
        @JvmStatic
        fun refreshAwardConfig(activity: WelfareFastAwardNewActivity, isFirstLoad: Boolean) = activity.loadAdAwardConfig(isFirstLoad)
        /**
         * Starts a style-40 GDT load for one code; on success at a position other than the last,
         * and with isShow set, it goes on to the style-44 banner batch for the same position
         * instead of the next action.
         */
        @JvmStatic
        fun forwardLoadAd(activity: WelfareFastAwardNewActivity, position: Int, list: ArrayList<Int>, code: String, isShow: Boolean) = activity.loadGdtAds(position, list, code, isShow)
        /**
         * Starts a style-44 GDT load for one code; unlike loadGdtAds, this loader continues with
         * position + 1.
         */
        @JvmStatic
        fun forwardLoadVideo(activity: WelfareFastAwardNewActivity, position: Int, list: ArrayList<Int>, code: String, isShow: Boolean) = activity.loadGdtAdsFallback(position, list, code, isShow)
        /**
         * Hands a finished style-40 GDT batch over to the style-44 banner config for the same
         * position, the second half of action 2.
         */
        @JvmStatic
        fun forwardUpdateList(activity: WelfareFastAwardNewActivity, position: Int, list: ArrayList<Int>) = activity.loadBannerAdConfig(position, list)
        /**
         * The KS player reaches showFloatingWindow through this; the TT, GDT, Sigmob and Baidu
         * players call the private member of the same name.
         */
        @JvmStatic
        fun forwardShowFloatingWindow(activity: WelfareFastAwardNewActivity) = activity.showFloatingWindow()
        @JvmStatic
        fun forwardShowNativeAds(activity: WelfareFastAwardNewActivity, flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) = activity.showNativeExpressAds(flLayout, flContainer, flLayoutCsj, flContainerCsj)
        /**
         * The tile listeners start the TT, GDT and Sigmob plays through these helpers, passing the
         * page twice: once as the owner of the private method and once as the Activity the SDK
         * plays on.
         */
        @JvmStatic
        fun showTouTiaoRewardAdFor(activity: WelfareFastAwardNewActivity, context: Activity) = activity.showTouTiaoRewardAd(context)
        @JvmStatic
        fun showGdtRewardAdFor(activity: WelfareFastAwardNewActivity, context: Activity) = activity.showGdtRewardAd(context)
        @JvmStatic
        fun forwardShowActivity(activity: WelfareFastAwardNewActivity, context: Activity) = activity.showSigmobRewardAd(context)
        /**
         * Every TT feed ad loaded is appended here, so a rebuild in showAwardItem and onDestroy
         * can call destroy on each one.
         */
        @JvmStatic
        fun getTtFeedAds(activity: WelfareFastAwardNewActivity): MutableList<TTFeedAd> = activity.ttFeedAds
        /**
         * Collects every GDT native ad from both GDT loaders; onDestroy destroys them, while
         * showAwardItem's rebuild leaves this list as it is.
         */
        @JvmStatic
        fun getGdtNativeAds(activity: WelfareFastAwardNewActivity): MutableList<NativeUnifiedADData> = activity.nativeAds
        // One switch per ad source, set from the config's type_id 2 entries (can == 0): whether
        // that source's download ads may fill the award grid.
        @JvmStatic
        fun setFirstLoadFlag(activity: WelfareFastAwardNewActivity, flag: Boolean) { activity.bottomAdEnabled = flag }
        @JvmStatic
        fun getBottomAdEnabled(activity: WelfareFastAwardNewActivity): Boolean = activity.bottomAdEnabled
        /**
         * The gdt switch: both GDT loaders read it through isEnabled before letting app ads into
         * primaryAds.
         */
        @JvmStatic
        fun setRecyclerOneFlag(activity: WelfareFastAwardNewActivity, flag: Boolean) { activity.canLoadFeedAd = flag }
        @JvmStatic
        fun isEnabled(activity: WelfareFastAwardNewActivity): Boolean = activity.canLoadFeedAd
        /**
         * The ks switch, read as canLoadNativeAd by loadKsNativeAds before it fills primaryAds.
         */
        @JvmStatic
        fun setRecyclerTwoFlag(activity: WelfareFastAwardNewActivity, flag: Boolean) { activity.canLoadNativeAd = flag }
        @JvmStatic
        fun setImageFlag(activity: WelfareFastAwardNewActivity, flag: Boolean) { activity.canLoadImgAd = flag }
        var selectedIndex = 0

        private var awardCount: Int = 0
    }

    private var pageTitle: String = ""

    /**
     * TT feed batch size passed to setAdCount in loadFeedAd7; each config load replaces it with
     * ChuanShanJia_request_count, so 3 applies only before the first response.
     */
    private var adCount: Int = 3
    /**
     * Value passed to NativeUnifiedAD.loadData by both GDT loaders; each config load replaces it
     * with GuangDianTong_request_count.
     */
    var adLoadTimeout: Int = 10
    private var adThreshold: Int = 5

    /**
     * Adapter of recycler1, the primary grid; it is filled only through loadAdAwardConfig(adapter,
     * list), which stores the four coin keys first when the csj key still reads "0".
     */
    var adapter: WelfareFastAwardNewAdapter = WelfareFastAwardNewAdapter(arrayListOf())
    /**
     * Adapter of recycler2; every loader's last-position step sets secondaryAds on it directly,
     * without the coin refetch.
     */
    private var imgAdapter: WelfareFastAwardImgNewAdapter =//图片集合的adapter
        WelfareFastAwardImgNewAdapter(arrayListOf())

    private var ttFeedAds: MutableList<TTFeedAd> = ArrayList()
    private var nativeAds: MutableList<NativeUnifiedADData> = ArrayList()

    /**
     * Reward-video codes from style 20 of the cached "ad_video_dialog_new" config, one per ad_id:
     * 1 TT, 2 GDT, 3 Sigmob, 5 KS and 6 Baidu. Every play re-reads the whole set; when the cache
     * is empty each field keeps its previous value.
     */
    var ad1Code: String = ""
    //广告位2
    var ad2Code: String = ""
    //广告位3
    var ad3Code: String = ""
    //广告位5
    var ad5Code: String = ""
    //广告位6
    var ad6Code: String = ""

    /**
     * One countdown per video tile, chosen by ad_id: 1 uses timer1, 2 timer2, 5 timer3, 6 timer4
     * and 3 timer5, each bound to the tile views with the same number. Config loads cancel and
     * replace a running one, and onDestroy cancels all five.
     */
    private var rewardTimer1: AdCountDownTimer? = null

    private var rewardTimer2: AdCountDownTimer? = null

    private var rewardTimer3: AdCountDownTimer? = null

    private var rewardTimer4: AdCountDownTimer? = null

    private var rewardTimer5: AdCountDownTimer? = null

    /**
     * Starts true, so until the first config response every source may place ads in primaryAds;
     * each response sets it from can == 0 of the type_id 2, ad_id 1 entry.
     */
    var bottomAdEnabled: Boolean = true
    private var canLoadFeedAd: Boolean = true
    private var canLoadNativeAd: Boolean = true
    private var canLoadImgAd: Boolean = true

    val firstAdList: ArrayList<Any> = arrayListOf()

    val bottomAds: ArrayList<Any> = arrayListOf()

    /**
     * Plays a TT rewarded video with ad1Code. The loading dialog stays until the ad shows, fails
     * or closes; onAdShow runs the floating-window roll, and onAdClose reports the award only when
     * adFlagV holds at that moment.
     */
    private fun showTouTiaoRewardAd(activity: Activity) {
        LoadingDialog.show(this)

        val content = SPUtils.getInstance()["ad_video_dialog_new", ""]
        // 从缓存的广告配置里取样式 20 下各广告位的 code
        if (!content.isNullOrEmpty()) {
            // The loop keeps the last style whose style_id is "20", and the !! calls throw when
            // the cached config has no such style, when its ads list is null or when a matching
            // entry lacks a code.
            val styles =
                JsonUtils.fromJson(content, AdConfig2Data.BusData::class.java).styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "20") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            // Each recognised ad_id fills one code field; other ids are ignored, and when an id
            // appears twice the later entry's code wins.
            for (i in dataList!!.indices) {
                if (dataList[i].ad_id == "1") {
                    ad1Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "2") {
                    ad2Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "3") {
                    ad3Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "5") {
                    ad5Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "6") {
                    ad6Code = dataList[i].code!!
                }
            }
        }

        // 创建TTAdNative对象,createAdNative(Context context) context需要传入Activity对象
        val manager: TTAdManager? = TTAdManagerHolder.get()
        // With a null manager mTTAdNative stays null, and the safe call below then makes no
        // request.
        val mTTAdNative: TTAdNative? = manager?.createAdNative(activity)

        // 创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(ad1Code) //广告id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(10f, 10f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID("") //用户id,必填参数
            .setMediaExtra(activity.getString(R.string.app_name)) //附加参数，选填
            .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向
            .build()

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        LoadingDialog.cancel()
                        // The floating-window roll happens once the video shows and sets adFlagV
                        // for this play; onRewardVerify can overwrite that value later.
                        forwardShowFloatingWindow()
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                    }

                    // A click counts only while the current activity has the floating permission,
                    // the same permission the window needs; the window is detached right away.
                    override fun onAdVideoBarClick() {
                        if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                            adClicked = true
                            floatingWindow?.detach()
                        }
                    }

                    // Cases traced with the flags at close: adFlagV false reports nothing; adFlagV
                    // true with adClicked false reports allAward 0; adFlagV and adClicked true
                    // with adFlagW false report 0; all three true report 1. Type "1" and code "1"
                    // name the tile and the TT source.
                    override fun onAdClose() {
                        LoadingDialog.cancel()
                        floatingWindow?.detach()
                        if (adFlagV) {
                            if (adClicked) {
                                if (adFlagW) {
                                    updateAward("1", "1", 1)
                                } else {
                                    updateAward("1", "1", 0)
                                }
                            } else {
                                updateAward("1", "1", 0)
                            }
                        }
                    }

                    override fun onVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onVideoError() {
                        // 广告加载失败关闭弹窗
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                        LoadingDialog.cancel()
                        // This follows rewardVerify, so only a passed verification counts as
                        // rewarded. This method does not reset adClicked, so a value left by an
                        // earlier ad carries into the next close.
                        adFlagV = rewardVerify
                    }

                    override fun onSkippedVideo() {
                    }
                })
                // Shown as soon as the load callback arrives; onRewardVideoCached is not awaited.
                ad?.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            }

        })

    }


    /**
     * Plays a GDT rewarded video with ad2Code: loadAD fetches it, onVideoCached shows it, onADShow
     * runs the floating-window roll, and onADClose reports the award with code "2" when adFlagV
     * holds.
     */
    private fun showGdtRewardAd(activity: Activity) {
        LoadingDialog.show(this)

        val content = SPUtils.getInstance()["ad_video_dialog_new", ""]
        // 从缓存的广告配置里取样式 20 下各广告位的 code
        if (!content.isNullOrEmpty()) {
            val styles =
                JsonUtils.fromJson(content, AdConfig2Data.BusData::class.java).styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "20") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            for (i in dataList!!.indices) {
                if (dataList[i].ad_id == "1") {
                    ad1Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "2") {
                    ad2Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "3") {
                    ad3Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "5") {
                    ad5Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "6") {
                    ad6Code = dataList[i].code!!
                }
            }
        }

        // The field is assigned before loadAD is called, because onVideoCached shows the ad
        // through qqRewardAd.
        qqRewardAd = RewardVideoAD(activity, ad2Code, object : RewardVideoADListener {
            override fun onADLoad() {
            }

            // Playback waits for the cached video; onADLoad does nothing.
            override fun onVideoCached() {
                qqRewardAd?.showAD(activity)
            }

            override fun onADShow() {
                LoadingDialog.cancel()
                forwardShowFloatingWindow()
            }

            override fun onADExpose() {
            }

            // Whatever the roll at onADShow left in adFlagV, a granted reward sets it to true;
            // nothing in this listener sets it back to false.
            override fun onReward(map: MutableMap<String, Any>?) {
                adFlagV = true
            }

            override fun onADClick() {
                if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                    adClicked = true
                    floatingWindow?.detach()
                }
            }

            override fun onVideoComplete() {
            }

            // Same decision as the TT close, with code "2": nothing without adFlagV, allAward 1
            // only when adClicked and adFlagW also hold, otherwise 0.
            override fun onADClose() {
                LoadingDialog.cancel()

                floatingWindow?.detach()
                if (adFlagV) {
                    if (adClicked) {
                        if (adFlagW) {
                            updateAward("1", "2", 1)
                        } else {
                            updateAward("1", "2", 0)
                        }
                    } else {
                        updateAward("1", "2", 0)
                    }
                }
            }

            override fun onError(error: AdError?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
        qqRewardAd?.loadAD()
    }

    /**
     * Called at the end of initData on every entry; it hands AdDisplayHelper this page, the config
     * from AdConfigProvider.getConfig and an EmptyAdCallback.
     */
    private fun openWelfareDialog() {
        AdDisplayHelper().show(this, AdConfig.AdConfigProvider.getConfig(), EmptyAdCallback())
    }

    /**
     * Plays a Sigmob rewarded video with ad3Code. Unlike the other players it tracks the reward in
     * the local isRewarded, so each call starts at false and a reward from an earlier play cannot
     * reach this close.
     */
    private fun showSigmobRewardAd(activity: Activity) {
        var isRewarded = false

        LoadingDialog.show(this)

        val content = SPUtils.getInstance()["ad_video_dialog_new", ""]
        // 从缓存的广告配置里取样式 20 下各广告位的 code
        if (!content.isNullOrEmpty()) {
            val styles =
                JsonUtils.fromJson(content, AdConfig2Data.BusData::class.java).styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "20") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            for (i in dataList!!.indices) {
                if (dataList[i].ad_id == "1") {
                    ad1Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "2") {
                    ad2Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "3") {
                    ad3Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "5") {
                    ad5Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "6") {
                    ad6Code = dataList[i].code!!
                }
            }
        }

        // The request carries ad3Code, the user id from TokenManager.useID as a string and an
        // empty option map.
        val request = WindRewardAdRequest(ad3Code, TokenManager.useID.toString(), HashMap())
        val rewardedVideoAd = WindRewardVideoAd(request)
        rewardedVideoAd.loadAd()

        rewardedVideoAd.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
                // The !! throws when the SDK passes a null info.
                isRewarded = info?.isReward!!
            }

            override fun onRewardAdClicked(placementId: String?) {
                if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                    adClicked = true
                    floatingWindow?.detach()
                }
            }

            // The loading dialog closes and the floating-window roll runs when playback starts,
            // not when loading succeeds.
            override fun onRewardAdPlayStart(placementId: String?) {
                LoadingDialog.cancel()
                forwardShowFloatingWindow()
            }

            override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdClosed(placementId: String?) {
                LoadingDialog.cancel()

                floatingWindow?.detach()

                // Reports with code "3" only after a granted reward; allAward is 1 only when
                // adClicked and adFlagW also hold, otherwise 0.
                if (isRewarded) {
                    if (adClicked) {
                        if (adFlagW) {
                            updateAward("1", "3", 1)
                        } else {
                            updateAward("1", "3", 0)
                        }
                    } else {
                        updateAward("1", "3", 0)
                    }
                }
            }

            // The ad is shown with an empty option map as soon as loading succeeds; the preload
            // callbacks matter only on failure.
            override fun onRewardAdLoadSuccess(placementId: String?) {
                LoadingDialog.cancel()
                rewardedVideoAd.show(HashMap())
            }

            override fun onRewardAdPlayEnd(placementId: String?) {
            }

            override fun onRewardAdPreLoadSuccess(placementId: String?) {
            }

            // A failed preload is handled like a failed load: the dialog closes and the failure
            // toast appears.
            override fun onRewardAdPreLoadFail(placementId: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
    }

    /**
     * Fetches the award config and applies it to the page: per-source switches and download coins
     * (type_id 2), the two header coins (types 4 and 5), the five video tiles (type_id 1) and the
     * three request counts. With isFirstLoad it also shows the loading dialog and starts the ad
     * chain at position 1 of sort_res; with false it only refreshes what is on screen.
     */
    private fun loadAdAwardConfig(isFirstLoad: Boolean) {
        val jsonString = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            jsonString
        )
        // The signature is the MD5 of the JSON followed by its own length: a 48-character body is
        // signed as that body plus "48". Every request in this class signs the same way.
        val signStr = jsonString + jsonString.length
        val encode = MD5Coder.encode(signStr)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(
            encode,
            requestBody
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // click_rate becomes adStep, the percent chance used by showFloatingWindow.
                    setAwardIndex(t.data.busData.basic_config.shi_pin_zhuan.click_rate)
                    //广告奖励
                    t.data.busData.rewards.forEach {
                        //恭喜获得红包奖励(广告源)(穿山甲广告广告源处理)
                        if (it.type_id == 2 && it.ad_id == 1) {
                            // can 0 turns the source on; any other value sends all of that
                            // source's ads to secondaryAds. The coin stored beside it is what the
                            // refetch check in loadAdAwardConfig(adapter, list) compares with "0".
                            setFirstLoadFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_csj",
                                it.coin
                            )
                        }
                        //恭喜获得红包奖励(广告源)(广点通广告源处理)
                        if (it.type_id == 2 && it.ad_id == 2) {
                            setRecyclerOneFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_gdt",
                                it.coin
                            )
                        }
                        //恭喜获得红包奖励(广告源)(快手广告广告源处理)
                        if (it.type_id == 2 && it.ad_id == 3) {
                            setRecyclerTwoFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_ks",
                                it.coin
                            )
                        }
                        //恭喜获得红包奖励(广告源)(百度广告广告源处理)
                        if (it.type_id == 2 && it.ad_id == 4) {
                            setImageFlag(this@WelfareFastAwardNewActivity, it.can == 0)
                            //保存数据
                            SPUtils.getInstance().put(
                                "key_fast_award_amount1_bd",
                                it.coin
                            )
                        }
                        // Header coins: type_id 4 fills tv_ttz_coin and type_id 5 fills
                        // tv_kkz_coin, each only from its ad_id 1 entry, with the text as the
                        // server sent it.
                        if (it.type_id == 4 && it.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_ttz_coin).text = it.coin
                        }
                        if (it.type_id == 5 && it.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_kkz_coin).text = it.coin
                        }

                        //-----------------------------视频广告-----------------------------//
                        //倒计时未结束时重新启动计时器并隐藏领取入口，否则显示领取入口
                        if (it.type_id == 1 && it.ad_id == 1) {
                            // count_down is in seconds: 90 gives a 90000 ms timer that ticks every
                            // second. The product is computed as an Int and only then widened to
                            // Long by + 0L.
                            findViewById<TextView>(R.id.tv_video_coin1).text = it.coin
                            // While counting, the coin row and view1, the tap target, are hidden,
                            // so the tile cannot be tapped until the timer's onFinish shows them
                            // again.
                            if (it.count_down > 0) {
                                if (rewardTimer1 == null) {
                                    rewardTimer1 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L, 1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down1),
                                        findViewById<LinearLayout>(R.id.ll_video_coin1),
                                        findViewById<TextView>(R.id.tv_video_acquire1),
                                        findViewById<View>(R.id.view1)
                                    )
                                    rewardTimer1?.start()
                                } else {
                                    // The running timer is cancelled before it is replaced;
                                    // otherwise both would write to the same views, and the old
                                    // one's onFinish would reopen the tile when its own time ran
                                    // out.
                                    rewardTimer1?.cancel()
                                    rewardTimer1 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down1),
                                        findViewById<LinearLayout>(R.id.ll_video_coin1),
                                        findViewById<TextView>(R.id.tv_video_acquire1),
                                        findViewById<View>(R.id.view1)
                                    )
                                    rewardTimer1?.start()
                                }

                                findViewById<TextView>(R.id.tv_count_down1).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin1).visibility = View.GONE
                                findViewById<View>(R.id.view1).visibility = View.GONE
                            } else {
                                // count_down 0 or less: the tile shows its coin row and tap target
                                // at once.
                                findViewById<TextView>(R.id.tv_count_down1).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin1).visibility = View.VISIBLE
                                findViewById<View>(R.id.view1).visibility = View.VISIBLE

                            }
                        }
                        // ad_id 2 drives tile set 2 and rewardTimer2, whose view2 tap plays the
                        // GDT video; the same start, cancel-and-replace and visibility rules as
                        // tile 1 apply.
                        if (it.type_id == 1 && it.ad_id == 2) {
                            findViewById<TextView>(R.id.tv_video_coin2).text = it.coin
                            if (it.count_down > 0) {
                                if (rewardTimer2 == null) {
                                    rewardTimer2 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down2),
                                        findViewById<LinearLayout>(R.id.ll_video_coin2),
                                        findViewById<TextView>(R.id.tv_video_acquire2),
                                        findViewById<View>(R.id.view2)
                                    )
                                    rewardTimer2?.start()
                                } else {
                                    rewardTimer2?.cancel()
                                    rewardTimer2 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down2),
                                        findViewById<LinearLayout>(R.id.ll_video_coin2),
                                        findViewById<TextView>(R.id.tv_video_acquire2),
                                        findViewById<View>(R.id.view2)
                                    )
                                    rewardTimer2?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down2).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin2).visibility = View.GONE
                                findViewById<View>(R.id.view2).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down2).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin2).visibility = View.VISIBLE
                                findViewById<View>(R.id.view2).visibility = View.VISIBLE

                            }
                        }
                        // ad_id 3 drives tile set 5 and rewardTimer5, whose view5 tap plays the
                        // Sigmob video.
                        if (it.type_id == 1 && it.ad_id == 3) {
                            findViewById<TextView>(R.id.tv_video_coin5).text = it.coin
                            if (it.count_down > 0) {
                                if (rewardTimer5 == null) {
                                    rewardTimer5 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down5),
                                        findViewById<LinearLayout>(R.id.ll_video_coin5),
                                        findViewById<TextView>(R.id.tv_video_acquire5),
                                        findViewById<View>(R.id.view5)
                                    )
                                    rewardTimer5?.start()
                                } else {
                                    rewardTimer5?.cancel()
                                    rewardTimer5 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down5),
                                        findViewById<LinearLayout>(R.id.ll_video_coin5),
                                        findViewById<TextView>(R.id.tv_video_acquire5),
                                        findViewById<View>(R.id.view5)
                                    )
                                    rewardTimer5?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down5).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin5).visibility = View.GONE
                                findViewById<View>(R.id.view5).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down5).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin5).visibility = View.VISIBLE
                                findViewById<View>(R.id.view5).visibility = View.VISIBLE

                            }
                        }

                        // ad_id 5 drives tile set 3 and rewardTimer3, whose view3 tap plays the KS
                        // video.
                        if (it.type_id == 1 && it.ad_id == 5) {
                            findViewById<TextView>(R.id.tv_video_coin3).text = it.coin
                            if (it.count_down > 0) {
                                if (rewardTimer3 == null) {
                                    rewardTimer3 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down3),
                                        findViewById<LinearLayout>(R.id.ll_video_coin3),
                                        findViewById<TextView>(R.id.tv_video_acquire3),
                                        findViewById<View>(R.id.view3)
                                    )
                                    rewardTimer3?.start()
                                } else {
                                    rewardTimer3?.cancel()
                                    rewardTimer3 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down3),
                                        findViewById<LinearLayout>(R.id.ll_video_coin3),
                                        findViewById<TextView>(R.id.tv_video_acquire3),
                                        findViewById<View>(R.id.view3)
                                    )
                                    rewardTimer3?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down3).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin3).visibility = View.GONE
                                findViewById<View>(R.id.view3).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down3).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin3).visibility = View.VISIBLE
                                findViewById<View>(R.id.view3).visibility = View.VISIBLE

                            }
                        }

                        // ad_id 6 drives tile set 4 and rewardTimer4, whose view4 tap plays the
                        // Baidu video.
                        if (it.type_id == 1 && it.ad_id == 6) {
                            findViewById<TextView>(R.id.tv_video_coin4).text = it.coin
                            if (it.count_down > 0) {
                                if (rewardTimer4 == null) {
                                    rewardTimer4 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down4),
                                        findViewById<LinearLayout>(R.id.ll_video_coin4),
                                        findViewById<TextView>(R.id.tv_video_acquire4),
                                        findViewById<View>(R.id.view4)
                                    )
                                    rewardTimer4?.start()
                                } else {
                                    rewardTimer4?.cancel()
                                    rewardTimer4 = AdCountDownTimer(
                                        it.count_down * 1000 + 0L,
                                        1000,
                                        it.ad_id.toString(),
                                        findViewById<TextView>(R.id.tv_count_down4),
                                        findViewById<LinearLayout>(R.id.ll_video_coin4),
                                        findViewById<TextView>(R.id.tv_video_acquire4),
                                        findViewById<View>(R.id.view4)
                                    )
                                    rewardTimer4?.start()
                                }
                                findViewById<TextView>(R.id.tv_count_down4).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_video_coin4).visibility = View.GONE
                                findViewById<View>(R.id.view4).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_count_down4).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_video_coin4).visibility = View.VISIBLE
                                findViewById<View>(R.id.view4).visibility = View.VISIBLE

                            }
                        }
                        if (it.type_id == 1) {
                            it.ad_id
                        }
                    }

                    //点点赚 展示金币
                    val busData = t.data.busData
                    val basicConfig = busData.basic_config
                    // tv_ddz_coin shows show_coin from the dian_dian_zhuan block of basic_config.
                    findViewById<TextView>(R.id.tv_ddz_coin).text = basicConfig.dian_dian_zhuan.show_coin.toString()
                    // The three request counts are stored before the chain starts, so its first
                    // loads already use them: the TT batch size, the value passed to GDT loadData
                    // and the KS adNum.
                    setVideoLimit(basicConfig.hyper_reward.ChuanShanJia_request_count)
                    setCountdownSeconds(basicConfig.hyper_reward.GuangDianTong_request_count)
                    setAwardRounds(basicConfig.hyper_reward.KuaiShou_request_count)

                    // Only a first load rebuilds the grids; sort_res holds one action per position
                    // (1 TT, 2 GDT, 3 KS, 4 Baidu), and the chain begins at position 1.
                    if (isFirstLoad) {
                        //显示loading
                        LoadingDialog.show(this@WelfareFastAwardNewActivity)
                        continueLoading(this@WelfareFastAwardNewActivity, true, 1, basicConfig.hyper_reward.sort_res)
                    }

                    //手动刷新
                    findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
                        refreshAwardConfig(this@WelfareFastAwardNewActivity, true)
                    }
                }
            })
    }

    /**
     * Shrinks the view to 90 percent about its centre over 800 ms and grows it back, repeating
     * without end, so one full pulse takes 1600 ms.
     */
    private fun startPulseAnimation(iv : ImageView) {
        val scaleAnimation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Sets the primary grid's list. When the csj coin key still holds "0", as initData writes it,
     * the config is fetched again and AdAwardConfigSubscriber stores all four coin keys before
     * setting the list; any other value sets it at once. A server coin of "0" for csj makes every
     * call fetch again.
     */
    private fun loadAdAwardConfig(iv: WelfareFastAwardNewAdapter, isAppAds: ArrayList<Any>) {
        if (SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") == "0") {
            val params = RetrofitManager.getInstance().getParams(null)
            val params_ = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params+params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(sign,params_)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AdAwardConfigSubscriber(iv, isAppAds))
        }else{
            iv.setList(isAppAds)
        }
    }

    /**
     * Shows the double-award floating window over the playing video with a chance of adStep
     * percent. adFlagV records the outcome: false without the floating permission or on a lost
     * roll, true when the window goes up.
     */
    private fun showFloatingWindow() {
        if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
            // random() draws from 1 to 100 inclusive, so the comparison gives exactly adStep
            // chances in 100 for values from 0 to 100.
            val rand = (1..100).random()
            if(rand > adStep){
                adFlagV = false
                return
            }
            adFlagV = true
            // Created with x 0, y equal to the screen height minus 200 dp and gravity top, centred
            // horizontally; every call creates a fresh window and replaces the field.
            floatingWindow =
                FloatingWindow.create(
                    0,
                    ScreenUtils.getScreenHeight() - DensityUtils.dp2px(200f),
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                )
            floatWindowView = layoutInflater.inflate(R.layout.float_shipin, null, false)
            if (floatingWindow != null) {
                floatingWindow!!.attach(this, floatWindowView!!)
            }
            if (floatingWindow != null) {
                floatingWindow!!.show()
            }
            val iv_double = floatWindowView?.findViewById<ImageView>(R.id.iv_double)
            val iv_close = floatWindowView?.findViewById<ImageView>(R.id.iv_close)
            // iv_double is asserted non-null with !!, so the float_shipin layout must contain it.
            startPulseAnimation(iv_double!!)
            // The close button only hides the window; detaching is left to the ad's click and
            // close callbacks.
            iv_close?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    getFloatingWindow()?.hide()
                }
            })
            val svg_click = floatWindowView?.findViewById<SVGAImageView>(R.id.svg_click)
            // The tapping finger is shown at once and hidden after 5000 ms by FingerClickHideTask,
            // posted to a main-looper handler with the token 0.
            svg_click?.visibility = View.VISIBLE
            // 创建handler
            val handler = Handler(Looper.getMainLooper())
            // 创建runnable
            val runnable = FingerClickHideTask(svg_click)
            // 使用Handler的postDelayed()方法，延迟5秒执行runnable
            HandlerCompat.postDelayed(handler, runnable, 0, 5000)
            // finger_click.svga is decoded from assets; FingerSvgaLoadCallback plays it when
            // decoding finishes, and a failed decode leaves the view empty until the hide task
            // runs.
            val parser = SVGAParser(context)
            parser.decodeFromAssets("finger_click.svga", FingerSvgaLoadCallback(svg_click))
            // 设置SVGA动画回调
            svg_click?.callback = FingerSvgaCallback()
        } else {
            adFlagV = false
        }
    }

    //展示模板广告
    private fun showNativeExpressAds(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
        // Builds a DialogNativeExpressManager on the current activity, which need not be this
        // page, and renders the express ad into the four frames supplied by the coin dialog.
        val mContext = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(mContext) //Activity中初始化
        dialogNativeExpressManager.setAdListener(EmptyNativeExpressListener())
        dialogNativeExpressManager.setCloseListener(NativeExpressCloseListener())
        dialogNativeExpressManager.showAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }


    /**
     * is_first 总调用广告发起处
     * positon 开始广告加载的起始位置
     * data  广告加载数据
     */
    private fun showAwardItem(is_first:Boolean,position:Int,data:ArrayList<Int>) {
        // A first call clears every collected list and both grids and destroys the held TT feed
        // ads, so a rebuild starts from nothing; later calls keep adding to primaryAds and
        // secondaryAds.
        if (is_first) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            //置空
            firstAdList.clear()
            bottomAds.clear()
            primaryAds.clear()
            secondaryAds.clear()
            adapter.setList(null)
            imgAdapter.setList(null)
            for (ad in ttFeedAds) ad.destroy()
            ttFeedAds.clear()
        }
        var action = 0
        // Positions are 1-based, so data[position-1] is read; a position past data.size (an empty
        // list, or an unknown action at the end) shows the collected lists, and position 0 would
        // index -1 and throw.
        if (position <= data.size) {
            action=data[position-1]
            // Only actions 1 to 4 load anything; any other value is skipped.
            when (action) {
                // Trace for sort_res [2, 4]: position 1 reads 2 and loads GDT, whose callbacks end
                // by calling this with 2; position 2 reads 4 and loads Baidu, whose callback sees
                // index == size and fills the grids.
                1 -> {
                    loadAdsFromConfig(position,data)
                }
                2 -> {
                    loadAdConfig(position,data)
                }
                3 -> {
                    loadAdsAndRefresh(position,data)
                }
                4 -> {
                    showNextAwardItem(position,data)
                }
                else -> {
                    showAwardItem(false,position+1,data)
                }
            }
        } else {
            // End of the list: recycler1 shows primaryAds, or ll_empty when that list is empty;
            // recycler2 shows secondaryAds or is hidden; then the loading dialog closes. Every
            // loader repeats this block at its last position.
            if (!primaryAds.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdAwardConfig(adapter, primaryAds)
            }else{
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            }
            if (!secondaryAds.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(secondaryAds)
            }else{
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            }
            LoadingDialog.cancel()
        }
    }


    /**
     * Reports the claim, then asks for a one-time token; TokenSubscriber derives the award token
     * from it and posts the award with the same type, code and allAward.
     */
    private fun requestVideoAward(type: String,code:String,all_award: Int) {
        ReportManager.reportAction("领取视频赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val params = RetrofitManager.getInstance().getParams(null)
        val params_ = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params+params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign,params_)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TokenSubscriber(this,type,code,all_award))
    }

    /**
     * Action 4: loads Baidu feed ads from style 40, ad_id 6 of the cached "ad_express_dialog_new"
     * config. Without the cache, or without a style 40, it moves to the next position, or fills
     * the grids at the last one.
     */
    private fun showNextAwardItem(position:Int,data:ArrayList<Int>) {
        var code = ""
        val AdConfig2DataStr: String? =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (AdConfig2DataStr.isNullOrEmpty()) {
            if (position == data.size) {
                //展示预留的广告列表
                if (!primaryAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, primaryAds)
                }else{
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                }
                if (!secondaryAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }
                LoadingDialog.cancel()
            }else{
                showAwardItem(false,position+1,data)
            }
        }else{
            val bus_data = JsonUtils.fromJson(
                AdConfig2DataStr,
                AdConfig2Data.BusData::class.java
            )
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bus_data.styles
            // The loop keeps the last style 40; a null ads list on it throws through !!.
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var views: ArrayList<String> = ArrayList()
            if (ads != null) {
                for (j in ads.indices) {
                    if (ads[j].ad_id == "6") {
                        views = ads[j].remark!!
                        code = ads[j].code!!
                    }
                }
                // An entry with remarks loads each remark as a code; an empty remark list loads
                // the entry's own code and continues the chain.
                if (views.isNotEmpty()) {
                    for (remark in views) {
                        // All remarks are posted with the same 200 ms delay from the same moment,
                        // so their loads start together; a remark equal to the last one continues
                        // the chain. With remarks [a, b, a] both copies of a are loaded with
                        // loadNext true.
                        if (remark == views[views.size-1]) {
                            LifecycleOwner.postDelayed(this,200) {
                                loadBaiduFeedAd(position,data,remark,true)
                            }
                        }else{
                            LifecycleOwner.postDelayed(this,200) {
                                loadBaiduFeedAd(position,data,remark,false)
                            }
                        }
                    }
                }else{
                    loadBaiduFeedAd(position,data,code,true)
                }
            } else if (position == data.size) {
                //展示预留的广告列表
                if (!primaryAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, primaryAds)
                }else{
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                }
                if (!secondaryAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }
                LoadingDialog.cancel()
            }else{
                showAwardItem(false,position+1,data)
            }
        }
    }

    private var canRewardS = true

    private var canRewardU = true

    private var adsEnabled:Boolean = true

    /**
     * Read by the floating window's close button and by the KS callbacks.
     */
    fun getFloatingWindow() = floatingWindow

    /**
     * The TT, GDT, Sigmob and Baidu players call this private twin of the companion helper.
     */
    private fun forwardShowFloatingWindow() = showFloatingWindow()

    /**
     * The overload without an activity argument, used by the TT, GDT, Sigmob and Baidu closes.
     */
    private fun updateAward(type: String, code: String, allAward: Int) = requestVideoAward(type, code, allAward)

    /**
     * Ads for the primary grid: TT interactionType 4 ads whose title is not an installed app, GDT
     * app ads whose app is not installed and KS interactionType 1 ads whose app is not installed,
     * each only while that source's switch is on. The three-ad cap is counted per load callback,
     * so two remarks of one source can add up to six.
     */
    val primaryAds = arrayListOf<Any>()

    /**
     * Every ad not taken by primaryAds, Baidu feed ads included; shown in recycler2 through
     * imgAdapter.
     */
    val secondaryAds = arrayListOf<Any>()


    /**
     * Loads Baidu feed ads for one code into secondaryAds. At the last position every callback
     * fills the grids, whatever loadNext says; elsewhere only a call with loadNext moves to index
     * + 1.
     */
    private fun loadBaiduFeedAd(index: Int, data: ArrayList<Int>, code: String, loadNext: Boolean) {
        Log.e("XXXXXXXbaidu code:", code)
        // count is the next position, used by all three result callbacks.
        var count = index
        count++
        val builder: RequestParameters.Builder = RequestParameters.Builder()
        val requestParameters: RequestParameters =
            builder.downloadAppConfirmPolicy(1).build()
        BaiduNativeManager(
            this,
            code
        )

            .loadFeedAd(requestParameters, object : BaiduNativeManager.FeedAdListener {

                override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                    // Only a non-empty list is handled; an empty one adds nothing and makes no
                    // further call.
                    list!!.run {
                        if (isNotEmpty()) {
                            for (nativeResponse in list) {
                                Log.e(
                                    "XXXXXXXX", nativeResponse.adActionType.toString()
                                )
                                // Every Baidu ad goes to secondaryAds; no switch or three-ad cap
                                // applies here.
                                secondaryAds.add(nativeResponse)
                            }
                            if (index == data.size) {
                                if (primaryAds.isNullOrEmpty()) {
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                                        View.GONE
                                } else {
                                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                                        View.VISIBLE
                                    loadAdAwardConfig(
                                        adapter,
                                        primaryAds
                                    )
                                }

                                if (secondaryAds.isNullOrEmpty()) {
                                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                                } else {
                                    findViewById<RecyclerView>(R.id.recycler2).visibility =
                                        View.VISIBLE
                                    imgAdapter.setList(
                                        secondaryAds
                                    )
                                }

                                LoadingDialog.cancel()
                            } else {
                                if (loadNext) {
                                    showAwardItem(
                                        false,
                                        count,
                                        data
                                    )
                                }
                            }
                        }
                    }
                }


                override fun onVideoDownloadSuccess() {

                }

                override fun onVideoDownloadFailed() {

                }

                /**
                 * feed广告加载失败
                 * @param code 百度广告错误码
                 * @param message 错误描述
                 */
                override fun onNativeFail(code: Int, message: String?) {
                    //用户可以在这里更新UI, 如显示无广告
                    Log.e(
                        "onADLoadErrorbaidu--->", code.toString()
                    )
                    Log.e(
                        "onADLoadErrorbaidu--->", message.toString()
                    )

                    // A failed load ends the step like a result: fill the grids at the last
                    // position, otherwise continue when loadNext is set.
                    if (index == data.size) {
                        if (primaryAds.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.VISIBLE
                            loadAdAwardConfig(
                                adapter,
                                primaryAds
                            )
                        }

                        if (secondaryAds.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility =
                                View.VISIBLE
                            imgAdapter.setList(
                                secondaryAds
                            )
                        }


                        LoadingDialog.cancel()
                    } else {
                        if (loadNext) {
                            showAwardItem(false, count, data)
                        }
                    }

                }

                // No fill is handled the same way as a failure.
                override fun onNoAd(code: Int, message: String?) {
                    //用户可以在这里更新UI, 如显示无广告
                    Log.e(
                        "onADLoadErrorbaidu--->", code.toString()
                    )
                    Log.e(
                        "onADLoadErrorbaidu--->", message.toString()
                    )


                    if (index == data.size) {
                        if (primaryAds.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.VISIBLE
                            loadAdAwardConfig(
                                adapter,
                                primaryAds
                            )
                        }

                        if (secondaryAds.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility =
                                View.VISIBLE
                            imgAdapter.setList(
                                secondaryAds
                            )
                        }

                        LoadingDialog.cancel()
                    } else {
                        if (loadNext) {
                            showAwardItem(false, count, data)
                        }
                    }
                }

                //广告详情页，浏览器
                override fun onLpClosed() {


                }
            })
    }


    //读取配置中 style 40 的广告并依次加载，没有配置时直接展示列表
    private fun loadAdsFromConfig(index: Int, data: ArrayList<Int>) {

        // count is the next position, used when this step is skipped.
        var count = index
        count++

        val adConfig = SPUtils.getInstance()["ad_express_dialog_new", ""]
        if (!adConfig.isNullOrEmpty()) {
            val adData = JsonUtils.fromJson(
                adConfig,
                AdConfig2Data.BusData::class.java

            )

            var adsResBean: ArrayList<AdConfig2Data.Ads>? = null

            // The last style 40 is kept; its TT entry (ad_id 1) supplies remark, the list of codes
            // to load, and code, used when that list is empty.
            adData.styles?.run {
                for (i in 0 until size) {
                    if (get(i).style_id == "40") {
                        get(i)
                        adsResBean = get(i).ads!!
                    }
                }
            }


            var adChannel = ""
            var adRemark: ArrayList<String> = arrayListOf()


            // run returns Unit after its loop, which is not null, so the elvis branch runs only
            // when no style 40 was found; it then skips the step or, at the last position, fills
            // the grids.
            adsResBean?.run {
                for (ads in this) {
                    if (ads.ad_id == "1") {
                        adRemark = ads.remark!!
                        adChannel = ads.code!!
                    }
                }
            }
                ?: run {
                    if (index == data.size) {
                        if (primaryAds.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.VISIBLE
                            loadAdAwardConfig(
                                adapter,
                                primaryAds
                            )
                        }

                        if (secondaryAds.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility =
                                View.VISIBLE
                            imgAdapter.setList(secondaryAds)
                        }


                        LoadingDialog.cancel()
                    } else {
                        showAwardItem(false, count, data)
                    }
                    // Leaves the method so no load starts for this step.
                    return
                }


            // An empty remark list loads the entry's code and continues the chain.
            if (adRemark.isEmpty()) {
                loadFeedAd7(index, data, adChannel, true)
                return
            }


            adRemark.run {
                for (remark in this) {
                    // The match is on value, so every remark equal to the last one is loaded with
                    // isShow true; all are posted with the same 200 ms delay.
                    if (remark == adRemark[adRemark.size - 1]) {
                        postDelayed(200L) {
                            loadFeedAd7(
                                index,
                                data,
                                remark,
                                true
                            )
                        }
                    } else {

                        postDelayed(200L) {
                            loadFeedAd7(
                                index,
                                data,
                                remark,
                                false
                            )
                        }
                    }
                }
            }


        } else {
            // No cached config: move to the next position, or fill the grids at the last one.
            if (index == data.size) {
                if (primaryAds.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                        View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                        View.VISIBLE
                    loadAdAwardConfig(
                        adapter,
                        primaryAds
                    )
                }

                if (secondaryAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility =
                        View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }

                LoadingDialog.cancel()
            } else {
                showAwardItem(false, count, data)
            }
        }

    }

    /**
     * Loads TT feed ads for one code through AdManagerHolder's manager and sorts them into the two
     * lists; at the last position it fills the grids, otherwise with isShow it calls
     * continueLoading for index + 1. A null manager or native loader means no request and no
     * callback.
     */
    private fun loadFeedAd7(index:Int, list: ArrayList<Int>,code: String,isShow:Boolean) {
        var positions = index
        positions = (positions + 1 )
        Log.e("XXXXXXXcsj code:", code.toString())
        val mTTAdManager: TTAdManager? = AdManagerHolder.getTtAdManager()
        if (mTTAdManager != null) {
            val mTTAdNative: TTAdNative? = mTTAdManager.createAdNative(this)
            if (mTTAdNative != null) {
                // Images are requested at 640x320, with adCount ads per request.
                mTTAdNative.loadFeedAd(AdSlot.Builder().setCodeId(code)
                    .setImageAcceptedSize(640,320)
                    .setAdCount(adCount).build(),object : TTAdNative.FeedAdListener{
                    override fun onError(errorCode: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", errorCode.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)

                        // A failed load ends the step like a result: the grids at the last
                        // position, otherwise the next position when isShow is set.
                        if (index==list.size){
                            if (primaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity) ,primaryAds)

                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE

                            }
                            if (secondaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                            }else{

                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            }
                            LoadingDialog.cancel()
                        }else{
                            if (isShow)
                                continueLoading(this@WelfareFastAwardNewActivity,false,positions,list)
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        // An empty batch returns at once; it neither fills the grids nor continues
                        // the chain.
                        if (ads!!.isEmpty()){
                            return
                        }
                        val mutableList2 = getTtFeedAds(this@WelfareFastAwardNewActivity)
                        // Added before sorting so that each ad of the batch is destroyed on a
                        // rebuild or in onDestroy.
                        mutableList2.addAll(ads)

                        // At most three download ads from this batch go to the first list
                        var primaryCount = 0
                        for (bannerAd in ads) {
                            // A title found among installed app names goes to secondaryAds before
                            // the cap is counted, so it never uses one of the three slots.
                            if (AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity).contains(bannerAd.title)){
                                secondaryAds.add(bannerAd)
                                continue
                            }
                            // Worked batch with the switch on and nothing installed: [A type 4, B
                            // type 2, C type 4, D type 4, E type 4] puts A, C and D in primaryAds
                            // and B and E in secondaryAds; with the switch off all five go to
                            // secondaryAds.
                            if (getBottomAdEnabled(this@WelfareFastAwardNewActivity)){
                                if (primaryCount<3){
                                    if (bannerAd.interactionType==4){
                                        primaryAds.add(bannerAd)
                                        primaryCount++
                                    }else{
                                        secondaryAds.add(bannerAd)
                                    }
                                }else{
                                    secondaryAds.add(bannerAd)

                                }

                            }else{
                                secondaryAds.add(bannerAd)
                            }
                        }

                        if (index==list.size){
                            if (primaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity) ,primaryAds)

                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE

                            }
                            if (secondaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                            }else{
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            }
                            LoadingDialog.cancel()
                        }else{
                            if (isShow)
                                continueLoading(this@WelfareFastAwardNewActivity,false,positions,list)
                        }

                    }
                })

            }
        }
    }


    /**
     * Action 2, first half: GDT feed ads from style 40, ad_id 2 of "ad_express_dialog_new".
     * positions stays at index because loadGdtAds passes the same position on to
     * loadBannerAdConfig, and loadGdtAdsFallback adds the 1.
     */
    private fun loadAdConfig(index: Int, list: ArrayList<Int>) {
        var adId = ""
        var positions = index
        val ad_express_dialog = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!ad_express_dialog.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var busData: AdConfig2Data.BusData =
                JsonUtils.fromJson(ad_express_dialog,
                    AdConfig2Data.BusData::class.java)
            // The last style 40 is kept, and a null ads list on it throws through !!.
            if (busData!!.styles!=null){
                for (i in busData.styles!!.indices) {
                    if (busData.styles!![i].style_id == "40") {
                        ads = busData.styles!![i].ads!!
                    }
                }
            }
            var remark = arrayListOf<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        remark = ad.remark!!
                        adId = ad.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach {
                        // Every remark is loaded; those equal to the last one may continue into
                        // the banner batch, and all are posted with the same 200 ms delay.
                        if (it == remark[remark.size - 1]){
                            postDelayed(200){
                                forwardLoadAd(this@WelfareFastAwardNewActivity, positions, list, it,true)
                            }

                        }else{
                            postDelayed(200){

                                forwardLoadAd(this@WelfareFastAwardNewActivity, positions, list, it,false)
                            }

                        }
                    }
                    // The remarks have been posted; nothing else runs for this step here.
                    return
                }
                // Without remarks the entry's code is loaded and allowed to continue.
                loadGdtAds(positions,list,adId,true)
                return
            }
        }
        // No cache or no style 40: the last position fills the grids, and any other goes straight
        // to the banner batch for this position.
        if (index==list.size){
            if (primaryAds.isNotEmpty()){
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdAwardConfig(adapter,primaryAds)

            }else{
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE

            }
            if (secondaryAds.isNotEmpty()){
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(secondaryAds)
            }else{
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            }
            LoadingDialog.cancel()
        }else{

            loadBannerAdConfig(positions,list)
        }
    }

    /**
     * Action 2, second half: GDT ads from style 44, ad_id 2 of the cached "ad_banner_mine_new"
     * config, loaded through loadGdtAdsFallback, which then moves to position + 1. Without that
     * style, or without the cache, it moves on itself or fills the grids at the last position.
     */
    private fun loadBannerAdConfig(position: Int, names: ArrayList<Int>) {
        var pos = position
        val adCache = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var adConfigList: ArrayList<AdConfig2Data.Ads>? = null
        var remarks = arrayListOf<String>()
        var codeS = ""
        if (!adCache.isNullOrEmpty()) {
            val data = JsonUtils.fromJson(adCache, AdConfig2Data.BusData::class.java)
            if (data.styles != null) {
                for (i in 0 until data.styles.size) {
                    if (data.styles[i].style_id == "44") {
                        adConfigList = data.styles[i].ads!!
                    }
                }
            }
            if (adConfigList != null) {
                for (k in 0 until (adConfigList.size)) {
                    if (adConfigList[k].ad_id == "2") { //广点通
                        remarks = adConfigList[k].remark!!
                        codeS = adConfigList[k].code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (j in remarks) {
                        // Same delayed fan-out as the other loaders: remarks equal to the last one
                        // continue the chain.
                        if (j == remarks[remarks.size - 1]) {
                            postDelayed(200) {
                                forwardLoadVideo(this, pos, names, j, true)
                            }
                        } else {
                            postDelayed(200) {
                                forwardLoadVideo(this, pos, names, j, false)
                            }
                        }
                    }
                } else {
                    // An empty remark list loads codeS and continues.
                    loadGdtAdsFallback(pos,names,codeS,true)
                }
            } else {
                if (pos == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdAwardConfig(adapter, primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    // pos++ skips this step's banner batch and goes to the next action.
                    pos++
                    showAwardItem(false,pos,names)
                }
            }
        } else {
            if (pos == names.size) {
                if (primaryAds.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, primaryAds)
                }
                if (secondaryAds.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }
                LoadingDialog.cancel()
            } else {
                pos++
                showAwardItem(false,pos,names)
            }
        }

    }

    /**
     * Loads style-40 GDT ads for one code and sorts them. At the last position it fills the grids;
     * elsewhere, with b set, it goes on to the banner batch for the same position rather than to
     * the next action.
     */
    private fun loadGdtAds(position: Int, names: ArrayList<Int>, codeS: String, b: Boolean) {
        Log.e("XXXXXXXgdt1 code:", codeS)
        val adListener = object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                // Every ad is kept in nativeAds for onDestroy, before any sorting.
                getGdtNativeAds(this@WelfareFastAwardNewActivity).addAll(ads)
                var count = 0
                for (i in ads) {
                    Log.e("XXXXXXXXXXgdt",i.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",i.title)
                    // Worked batch with the switch on: [app X not installed, app Y installed,
                    // non-app Z, app W not installed] puts X and W in primaryAds and Y and Z in
                    // secondaryAds.
                    if (isEnabled(this@WelfareFastAwardNewActivity)) {
                        // at most three app ads that are not installed yet go to the primary list
                        if (count < 3) {
                            if (i.isAppAd) {
                                if (!AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity).contains(i.appMiitInfo.appName)) {
                                    primaryAds.add(i)
                                    count++
                                } else {
                                    secondaryAds.add(i)
                                }
                            } else {
                                secondaryAds.add(i)
                            }
                        } else {
                            secondaryAds.add(i)
                        }
                    } else {
                        secondaryAds.add(i)
                    }
                }
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        forwardUpdateList(this@WelfareFastAwardNewActivity,position,names)
                    }
                }
            }

            // No fill ends the step the same way as a loaded batch.
            override fun onNoAD(error: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                )
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        forwardUpdateList(this@WelfareFastAwardNewActivity,position,names)
                    }
                }
            }
        }
        // Each call builds its own NativeUnifiedAD and listener, so every remark's callback
        // carries the position and b it was started with.
        val nativeUnifiedAD = NativeUnifiedAD(this, codeS, adListener)
        nativeUnifiedAD.loadData(adLoadTimeout)
    }

    /**
     * Same loading and sorting as loadGdtAds, for the style-44 batch; after a non-last position it
     * calls continueLoading with position + 1, which ends action 2.
     */
    private fun loadGdtAdsFallback(position: Int, names: ArrayList<Int>, codeS: String, b: Boolean) {
        Log.e("XXXXXXXgdt2 code:", codeS)
        // pos is the next action's position; the last-position test still uses position.
        var pos = position
        pos++
        val adListener = object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                getGdtNativeAds(this@WelfareFastAwardNewActivity).addAll(ads)
                var appad = 0
                for (i in ads) {
                    Log.e("XXXXXXXXXXgdt",i.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",i.title)
                    if (isEnabled(this@WelfareFastAwardNewActivity)) {
                        // at most three app ads that are not installed yet go to the primary list
                        if (appad < 3) {
                            if (i.isAppAd) {
                                if (!AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity).contains(i.appMiitInfo.appName)) {
                                    primaryAds.add(i)
                                    appad++
                                } else {
                                    secondaryAds.add(i)
                                }
                            } else {
                                secondaryAds.add(i)
                            }
                        } else {
                            secondaryAds.add(i)
                        }
                    } else {
                        secondaryAds.add(i)
                    }
                }
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        continueLoading(this@WelfareFastAwardNewActivity,false,pos,names)
                    }
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                )
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        continueLoading(this@WelfareFastAwardNewActivity,false,pos,names)
                    }
                }
            }
        }
        val nativeUnifiedAD = NativeUnifiedAD(this, codeS, adListener)
        nativeUnifiedAD.loadData(adLoadTimeout)
    }

    /**
     * Action 3: KS feed ads from style 40, ad_id 5 of "ad_express_dialog_new". Without the cache
     * or the style it moves to the next position, or fills the grids at the last one.
     */
    private fun loadAdsAndRefresh(i: Int, mutableList: ArrayList<Int>) {
        val next = i + 1
        var code = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {// 信息流的聚合缓存
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val style = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (style != null) {
                val size = style.size
                for (k in 0 until size) {
                    if (style[k].style_id == "40") {
                        ads = style[k].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "5") {
                        remarks = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    // each configured code is loaded; only the last one continues with the next step
                    for (index in remarks) {
                        if (index == remarks[remarks.size - 1]) {
                            postDelayed(200L) {
                                loadKsNativeAds(i, mutableList, index, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadKsNativeAds(i, mutableList, index, false)
                            }
                        }
                    }
                } else {
                    // No remarks: load the entry's code and continue.
                    loadKsNativeAds(i, mutableList, code, true)
                }
            } else if (i == mutableList.size) {
                if (primaryAds.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, primaryAds)
                }
                if (secondaryAds.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }
                LoadingDialog.cancel()
            } else {
                showAwardItem(false, next, mutableList)
            }
        } else if (i == mutableList.size) {
            if (primaryAds.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdAwardConfig(adapter, primaryAds)
            }
            if (secondaryAds.isEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(secondaryAds)
            }
            LoadingDialog.cancel()
        } else {
            showAwardItem(false, next, mutableList)
        }
    }

    /**
     * Loads KS feed ads for one code and sorts them; the last position fills the grids, and
     * elsewhere flag decides whether next, i + 1, is loaded.
     */
    private fun loadKsNativeAds(i: Int, mutableList: ArrayList<Int>, code: String, flag: Boolean) {
        var next = i
        next += 1
        Log.e("XXXXXXXks code:", code)
        // A code that is not a number fails like a load error, so the chain still moves on.
        val posId = code.toLongOrNull()
        val listener =
            object : KsLoadManager.NativeAdListener {
                override fun onError(errorCode: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", errorCode.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    if (i == mutableList.size) {
                        if (primaryAds.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdAwardConfig(adapter, primaryAds)
                        }
                        if (secondaryAds.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(secondaryAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) showAwardItem(false, next, mutableList)
                    }
                }

                override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                    // A null or empty list is ignored and makes no further call.
                    if (!list.isNullOrEmpty()) {
                        var x = 0
                        list.forEach {
                            Log.e("XXXXXXXX", it.interactionType.toString())
                            // Primary slots are counted per load callback. With 5 download-type
                            // ads for apps that are not installed, the first 3 go to primaryAds
                            // and the last 2 to secondaryAds. When canLoadNativeAd is false,
                            // everything goes to secondaryAds.
                            if (canLoadNativeAd) {
                                if (x < 3) {
                                    if (it.interactionType == 1) {
                                        // download ads of apps that are not installed go to the primary list
                                        if (!AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity)
                                                .contains(it.appName)
                                        ) {
                                            primaryAds.add(it)
                                            x++
                                        } else {
                                            secondaryAds.add(it)
                                        }
                                    } else {
                                        secondaryAds.add(it)
                                    }
                                } else {
                                    secondaryAds.add(it)
                                }
                            } else {
                                secondaryAds.add(it)
                            }
                        }
                        if (i == mutableList.size) {
                            if (primaryAds.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                loadAdAwardConfig(adapter, primaryAds)
                            }
                            if (secondaryAds.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                imgAdapter.setList(
                                    secondaryAds
                                )
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (flag) showAwardItem(false, next, mutableList)

                        }
                    }
                }
            }
        // The error path runs synchronously for a non-numeric code, before any SDK call; a null
        // load manager makes no request and no callback. Each request asks for adNum ads.
        if (posId == null) listener.onError(0, "invalid code")
        else KsAdSDK.getLoadManager()?.loadNativeAd(KsScene.Builder(posId).adNum(adNum).build(), listener)
    }

    /**
     * Returns adFlagV: the floating-window roll, or the later TT and GDT reward callbacks.
     */
    fun isVideoPlayed(): Boolean = adFlagV

    /**
     * Returns adFlagW, which only setRewardVerified writes.
     */
    fun getRewardPending(): Boolean = adFlagW

    /**
     * Ads per KS feed request; each config load replaces it with KuaiShou_request_count.
     */
    var adNum = 5

    private var canReward = true


    /**
     * 播放首个激励视频
     */
    fun showRewardVideo(activity: Activity) {
        // The dialog stays until the ad loads or fails. ad6Code comes from style 20 of the cached
        // config; with no cache the previous code is used.
        LoadingDialog.show(this@WelfareFastAwardNewActivity)
        val config = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            val gsonx = JsonUtils.fromJson(
                config,
                AdConfig2Data.BusData::class.java
            )
            val style = gsonx.styles
            var ad: ArrayList<AdConfig2Data.Ads>? = null
            if (style != null) {
                val size = style.size
                for (i in 0 until size) {
                    if (style[i].style_id == "20") {
                        ad = style[i].ads!!
                    }
                }
            }
            // When the cache has no style 20 this throws an explicit NullPointerException rather
            // than leaving the codes as they were.
            if (ad == null) throw NullPointerException()
            for (k in ad.indices) {
                when {
                    ad[k].ad_id == "1" -> {
                        ad1Code = ad[k].code!!
                    }
                    ad[k].ad_id == "2" -> {
                        ad2Code = ad[k].code!!
                    }
                    ad[k].ad_id == "3" -> {
                        ad3Code = ad[k].code!!
                    }
                    ad[k].ad_id == "5" -> {
                        ad5Code = ad[k].code!!
                    }
                    ad[k].ad_id == "6" -> {
                        ad6Code = ad[k].code!!
                    }
                }
            }
        }

        // Assigned before load() because onAdLoaded shows the ad through this field.
        baiduRewardAd = RewardVideoAd(activity, ad6Code, object : RewardVideoAd.RewardVideoAdListener {
            override fun onAdLoaded() {
                LoadingDialog.cancel()
                baiduRewardAd?.show()
            }

            // The floating-window roll runs when the ad shows and sets adFlagV for this play.
            override fun onAdShow() {
                LoadingDialog.cancel()
                forwardShowFloatingWindow()
            }

            override fun onAdFailed(msg: String?) {
                Log.e("XXXXXXX", msg.toString())
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onAdSkip(percent: Float) {}

            // Same click rule as the other players: counted only with the floating permission,
            // then the window is detached.
            override fun onAdClick() {
                if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                    setAdClicked(true)
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose(percent: Float) {
                LoadingDialog.cancel()
                floatingWindow?.detach()
                // The reward call is made only when getRewardPending is set. It passes 1 only if
                // isVideoPlayed and isRewardPending both hold; every other case passes 0.
                if (getRewardPending()) {
                    if (isVideoPlayed()) {
                        if (isRewardPending()) {
                            updateAward("1", "6", 1)
                        } else {
                            updateAward("1", "6", 0)
                        }
                    } else {
                        updateAward("1", "6", 0)
                    }
                }
            }

            override fun onVideoDownloadSuccess() {}
            override fun playCompletion() {}
            override fun onVideoDownloadFailed() {}
            override fun onRewardVerify(verified: Boolean) {
                Log.e("XXXXXXX","reward")
                // The flag follows verified, so a failed verification is not counted.
                setRewardVerified(verified)
            }
        })
        baiduRewardAd?.load()
    }

    fun setBaiduRewardVideoAd(ad: RewardVideoAd?) {
        baiduRewardAd = ad
    }

    fun getBaiduRewardVideoAd(): RewardVideoAd? {
        return baiduRewardAd
    }

    fun showRewardVideoAd2(activity: Activity) {
        // Plays a KS rewarded video with ad5Code; the dialog stays until playback starts, an error
        // occurs or the page is dismissed, and only the first ad of a result is shown.
        LoadingDialog.show(this)
        var config: AdConfig2Data.BusData
        var adlist: ArrayList<AdConfig2Data.Ads>? = null
        val adData = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adData.isNullOrEmpty()) {
            config = JsonUtils.fromJson(adData, AdConfig2Data.BusData::class.java)
            val styles = config.styles
            if (styles != null) {
                for (i in styles) {
                    if (i.style_id == "20") {
                        // A style 20 without ads, or a listed ad without code, throws an explicit
                        // NullPointerException here; adlist!! below throws when no style 20
                        // exists.
                        adlist = i.ads ?: throw NullPointerException()
                    }
                }
            }

            for (j in adlist!!.indices) {
                if (adlist[j].ad_id == "1")
                    ad1Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "2")
                    ad2Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "3")
                    ad3Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "5")
                    ad5Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "6")
                    ad6Code = adlist[j].code ?: throw NullPointerException()
            }
        }

        val loadManager = KsAdSDK.getLoadManager()
        // ad5Code must be a numeric id by now. If the stored config is missing, or has no ad_id
        // "5", the field keeps its previous value, and when that is not a number the load ends
        // with the failure toast.
        val ksPosId = ad5Code.toLongOrNull()
        if (ksPosId == null) {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
            return
        }
        loadManager?.loadRewardVideoAd(KsScene.Builder(ksPosId).build(),
            object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                override fun onRewardVideoResult(results: MutableList<KsRewardVideoAd>?) {

                }

                override fun onRewardVideoAdLoad(rewardAds: MutableList<KsRewardVideoAd>?) {
                    Log.e("XXXXXXX","succeed")
                    // A null or empty result is ignored.
                    if (rewardAds != null && rewardAds.size > 0) {
                        //rewardAd下载的广告对象  设置任意属性事件监听器
                        rewardAds?.get(0)?.setRewardAdInteractionListener(object :
                            KsRewardVideoAd.RewardAdInteractionListener {

                            override fun onAdClicked() {
                                if(AppOpenUtils.hasFloatingPermission(
                                        ActivityManager.getInstance().currentActivity())){
                                    setAdClicked(true)
                                    getFloatingWindow()?.detach()
                                }
                            }

                            override fun onPageDismiss() {
                                LoadingDialog.cancel()
                                getFloatingWindow()?.detach()
                                // Nothing is reported unless getRewardPending(). The last argument
                                // is 1 only when isVideoPlayed() and isRewardPending() both hold.
                                // Every other case reports 0.
                                if(getRewardPending()){
                                    if(isVideoPlayed()){
                                        if(isRewardPending())
                                            updateAward(this@WelfareFastAwardNewActivity,"1","5",1)
                                        else
                                            updateAward(this@WelfareFastAwardNewActivity,"1","5",0)
                                    }
                                    else
                                        updateAward(this@WelfareFastAwardNewActivity,"1","5",0)
                                }
                            }

                            // A KS verification always sets adFlagW to true, never to false.
                            override fun onRewardVerify() {
                                Log.e("XXXXXXXXX","reward")
                                setRewardVerified(true)
                            }

                            // Playback start closes the dialog and runs the floating-window roll
                            // through the companion helper.
                            override fun onVideoPlayStart() {
                                LoadingDialog.cancel()
                                forwardShowFloatingWindow(this@WelfareFastAwardNewActivity)
                            }

                            override fun onVideoPlayEnd() {

                            }

                            override fun onVideoPlayError(what: Int, extra: Int) {
                                LoadingDialog.cancel()
                                ToastUtil.showToast("视频加载失败，请稍后再试")
                            }

                            override fun onVideoSkipToEnd(playDuration: Long) {

                            }

                            override fun onExtraRewardVerify(playDuration: Int) {

                            }

                            override fun onRewardStepVerify(p0: Int, p1: Int) {

                            }

                        })

                        // The first ad plays on the activity passed in; the second argument is
                        // passed as null.
                        rewardAds?.get(0)?.showRewardVideoAd(activity, null)
                    }
                }

            });
    }

    fun setQqRewardVideoAd(qqRewardVideoAd: RewardVideoAD?) {
        qqRewardAd = qqRewardVideoAd
    }

    /**
     * Writes adClicked; the tile taps clear it, and the Baidu and KS click callbacks set it
     * through here.
     */
    fun setAdClicked(isClicked: Boolean) {
        adClicked = isClicked
    }

    /**
     * Stores click_rate as adStep.
     */
    fun setAwardIndex(index: Int) {
        adStep = index
    }

    fun setSource(title: String) {
        pageTitle = title
    }

    /**
     * Stores adCount, the TT feed batch size read by loadFeedAd7.
     */
    fun setVideoLimit(num1: Int) {
        adCount = num1
    }

    /**
     * Stores adLoadTimeout, the value both GDT loaders pass to loadData.
     */
    fun setCountdownSeconds(num2: Int) {
        adLoadTimeout = num2
    }

    /**
     * Stores adNum, the KS feed request count.
     */
    fun setAwardRounds(num3: Int) {
        adNum = num3
    }

    /**
     * The only writer of adFlagW.
     */
    fun setRewardVerified(adFlag: Boolean) {
        adFlagW = adFlag
    }

    /**
     * Writes adFlagV; the tile taps use it to clear the flag before a play.
     */
    fun setVideoPlaying(adFlag: Boolean) {
        adFlagV = adFlag
    }

    fun setFloatingWindow(fw: FloatingWindow?) {
        floatingWindow = fw
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_task_new
    }

    /**
     * Reads the entry source, reports it, sets up both grids, resets the four coin keys to "0" and
     * loads the config with the ad chain; the guide is then requested with setShowCounts(1) under
     * the label "welfare", and the AdDisplayHelper dialog opens last.
     */
    override fun initData() {
        sCounter = 0
        // A missing "obj" extra gives 0; the value is also stored under key_welfare_from.
        sCounter = intent.getIntExtra("obj", 0)
        SPUtils.getInstance().put("key_welfare_from", sCounter)
        StatusBarUtils.transparencyBar(this, true)
        ll_empty.visibility = View.GONE
        recycler1.visibility = View.VISIBLE
        recycler2.visibility = View.VISIBLE
        //按进入页面的来源上报
        when (sCounter) {
            // Sources 0, 1 and 2 each report their own entry; any other value reports nothing.
            0 -> ReportManager.report("从其他位置进入" + ReplaceLetterUtils.replaceText("fl_f")
                    + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
            1 -> ReportManager.report("从" + ReplaceLetterUtils.replaceText("tx_t")
                    + ReplaceLetterUtils.replaceText("tx_x") + "进入"
                    + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l")
                    + "天天赚页面")
            2 -> ReportManager.report("从" + ReplaceLetterUtils.replaceText("fd_f")
                    + ReplaceLetterUtils.replaceText("fd_d") + "进入"
                    + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l")
                    + "天天赚页面")
        }
        // Both grids use three columns with a 10 dp gap between items.
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = imgAdapter
        // Each key reads "0" until this page's first config response stores the server coins; that
        // response stores them before it starts the chain, so only a csj coin of "0" from the
        // server makes the first grid fill refetch.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_bd", "0")
        loadAdAwardConfig(true)
        //新手引导
        NewbieGuide.with(this).setLabel("welfare")
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(ll_yyhb, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .addHighLight(ll_ttz, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .addHighLight(ll_ddz, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .addHighLight(ll_kkz, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.view_guide_welfare1, R.id.fl_know))
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(fl_video, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.view_guide_welfare2, R.id.fl_know))
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(fl_jslj, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.view_guide_welfare3, R.id.fl_know))
            .setShowCounts(1)
            .show()
        // Shown on every entry, after the guide has been requested.
        openWelfareDialog()
    }

    private var titleText = ""

    override fun isDarkFont(): Boolean {
        return false
    }

    /**
     * Wires the back button, the voice reward, three feature entries gated by two permissions and
     * the five video tiles; each tile rechecks its quota on the server before it plays.
     */
    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_yyhb).setOnClickListener {

            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚" + "-" + "语言" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))


            // The voice reward ad is loaded with 1; a verified reward requests a token whose reply
            // is not used, and earned coins open the coin dialog with an express-ad slot.
            VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    ReportManager.reportAction("领取语言" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
                    val jsonObject = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
                    val signString = jsonObject + jsonObject.length
                    RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<*>>() {
                                override fun onNext(dto: RespDTO<*>) {
                                }
                            })
                }
                override fun onCoinsEarned(coin: Int) {
                    AccountDialog3_2.show(this@WelfareFastAwardNewActivity, 1, "$coin", object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            forwardShowNativeAds(this@WelfareFastAwardNewActivity, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {
                        }
                    })
                }
            })
        }
        findViewById<LinearLayout>(R.id.ll_ttz).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "弹弹赚")

            // Usage-stats permission is checked first: without it that prompt shows regardless of
            // the floating permission; with both, TtzActivity opens.
            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                if (AppOpenUtils.hasFloatingPermission(this)) {
                    RouteNavigator.navigate("/moduleMine/TtzActivity")
                } else {
                    FloatingPermissionHelper.FloatingPermissionSettings.show(this@WelfareFastAwardNewActivity)
                }
            } else {
                UsageStatsPermissionHelper.LoginRouter.show(this@WelfareFastAwardNewActivity)
            }
        }
        findViewById<LinearLayout>(R.id.ll_ddz).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "点点赚")


            // Same two checks as the ll_ttz entry, then DdzActivity.
            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                if (AppOpenUtils.hasFloatingPermission(this)) {
                    RouteNavigator.navigate("/moduleMine/DdzActivity")
                } else {
                    FloatingPermissionHelper.FloatingPermissionSettings.show(this@WelfareFastAwardNewActivity)
                }
            } else {
                UsageStatsPermissionHelper.LoginRouter.show(this@WelfareFastAwardNewActivity)
            }
        }

        findViewById<LinearLayout>(R.id.ll_kkz).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "看看赚")


            // Same two checks, then DrawVideoActivity.
            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                if (AppOpenUtils.hasFloatingPermission(this)) {
                    RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
                } else {
                    FloatingPermissionHelper.FloatingPermissionSettings.show(this@WelfareFastAwardNewActivity)
                }
            } else {
                UsageStatsPermissionHelper.LoginRouter.show(this@WelfareFastAwardNewActivity)
            }
        }


        // Each tap fetches a fresh config and acts on its type_id 1, ad_id 1 entry: can 0 plays
        // the TT video, 1 shows the interval toast and any other value shows the daily-limit
        // toast. Without such an entry nothing happens; two such entries would each act.
        findViewById<View>(R.id.view1).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")
            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {

                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 1) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                // The three flags are cleared before the play, so a
                                                // click or verification from an earlier ad cannot
                                                // count toward this award.
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showTouTiaoRewardAdFor(this@WelfareFastAwardNewActivity,this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }

        // Same check on the ad_id 2 entry, then the GDT video.
        findViewById<View>(R.id.view2).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")

            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 2) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showGdtRewardAdFor(this@WelfareFastAwardNewActivity,this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }
        // Same check on the ad_id 5 entry, then the KS video; tile 3 belongs to ad_id 5, like
        // rewardTimer3.
        findViewById<View>(R.id.view3).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")

            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 5) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showRewardVideoAd2(this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }

        // Same check on the ad_id 6 entry, then the Baidu video.
        findViewById<View>(R.id.view4).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")
            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 6) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showRewardVideo(this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }

        // Same check on the ad_id 3 entry, then the Sigmob video.
        findViewById<View>(R.id.view5).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")
            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 3) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                forwardShowActivity(this@WelfareFastAwardNewActivity,this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Returns adClicked; the Baidu and KS closes use it as the last test for allAward 1.
     */
    fun isRewardPending(): Boolean {
        return adClicked
    }

    /**
     * Returns adStep, the floating-window percentage.
     */
    fun getRewardCount(): Int {
        return adStep
    }

    fun getRewardVideoAd(): RewardVideoAD? {
        return qqRewardAd
    }

    /**
     * Returns adCount, the TT feed batch size.
     */
    fun getAdRetryLimit(): Int {
        return adCount
    }


    /**
     * Destroys the held TT and GDT feed ads, detaches the floating window and cancels the five
     * timers, so no onTick or onFinish writes to this page's views after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        ttFeedAds?.let {
            for (ad in ttFeedAds) ad.destroy()
        }
        nativeAds?.let {
            for (ad in nativeAds) ad.destroy()
        }

        floatingWindow?.apply {
            floatingWindow?.detach()
        }
        rewardTimer1?.cancel()
        rewardTimer2?.cancel()
        rewardTimer3?.cancel()
        rewardTimer4?.cancel()
        rewardTimer5?.cancel()


    }


    /**
     * Event code 3010 reloads the config with isFirstLoad true, rebuilding the grids; other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        when (msg.code) {

            3010 -> loadAdAwardConfig(true)

        }
    }



    /**
     * Receives the one-time token, derives the award token from it (two SHA-256 rounds, each cut)
     * and posts the video award: type and code name the tile and its ad network, allAward is 1
     * for a double award, and the page source goes along as reward_type. A granted award opens
     * the coin dialog; the daily limit and a missing config show their toast. Each outcome
     * reloads the config so the tiles show their new countdowns.
     */
    class TokenSubscriber(val activity: WelfareFastAwardNewActivity, val type: String, val code: String, val allAward: Int) : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(dto: RespDTO<SkinTokenData>) {
            val s1 = MD5Coder.getSHA256StrJava(dto.data.busData.token)
            // s1.substring(10, 40) keeps 30 characters and the final substring(10, 50) keeps 40;
            // s1 needs at least 40 characters and the second hash at least 50, or substring
            // throws.
            val token = MD5Coder.getSHA256StrJava(s1.substring(10, 40)).substring(10, 50)
            // The request carries type, code, an empty third field, the derived token, allAward
            // and the entry source from sCounter.
            val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(type, code, "", token, allAward, getAwardCount()))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // Signed like every other request here: MD5 of the body followed by its length.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(result: RespDTO<WelfareResultInfoData>) {
                        // coin_status -2 and 0 both open the coin dialog, and the reload waits for
                        // its complete; -3 and -1 show a toast and reload at once; any other
                        // status does nothing.
                        when (result.data.busData.coin_status) {
                            -2, 0 -> AccountDialog3_2.show(activity, 1, result.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                    refreshAwardConfig(activity, false)
                                }

                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    forwardShowNativeAds(activity, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                                refreshAwardConfig(activity, false)
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                                refreshAwardConfig(activity, false)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Stores each ad source's download-award coins (type_id 2: ad_id 1 csj, 2 gdt, 3 ks, 4 bd),
     * which the grid shows, then hands the grid its ads.
     */
    class AdAwardConfigSubscriber(val adapter: WelfareFastAwardNewAdapter, val list: ArrayList<Any>) : BaseObserver<RespDTO<WelfareInfoData>>() {
        override fun onNext(dto: RespDTO<WelfareInfoData>) {
            for (reward in dto.data.busData.rewards) {
                // Entries of other types are skipped, and ad_id values outside 1 to 4 match no
                // branch.
                if (reward.type_id != 2) continue
                when (reward.ad_id) {
                    1 -> SPUtils.getInstance().put("key_fast_award_amount1_csj", reward.coin)
                    2 -> SPUtils.getInstance().put("key_fast_award_amount1_gdt", reward.coin)
                    3 -> SPUtils.getInstance().put("key_fast_award_amount1_ks", reward.coin)
                    4 -> SPUtils.getInstance().put("key_fast_award_amount1_bd", reward.coin)
                }
            }
            // The list is set whatever the rewards held, so the grid gets its ads once the request
            // succeeds.
            adapter.setList(list)
        }
    }

    /** Hides the tapping finger of the floating window. */
    class FingerClickHideTask(val svga: SVGAImageView?) : Runnable {
        override fun run() {
            svga?.visibility = View.GONE
        }
    }

    /** Plays the tapping finger once its animation is decoded. */
    class FingerSvgaLoadCallback(val svga: SVGAImageView?) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            svga?.setVideoItem(videoItem)
            svga?.startAnimation()
        }

        override fun onError() {}
    }

    /** The finger loops until FingerClickHideTask hides it; its playback events need no answer. */
    class FingerSvgaCallback : SVGACallback {
        override fun onPause() {}
        override fun onFinished() {}
        override fun onRepeat() {}
        override fun onStep(frame: Int, percentage: Double) {}
    }

    /** The coin dialog's express ad closes by itself; nothing follows its close. */
    class NativeExpressCloseListener : DialogNativeExpressManager.DialogNativeExpressCloseListener() {
        override fun complete() {}
    }

    /**
     * Drives one video tile: while counting it shows the seconds left, greys the acquire button
     * and hides the coin row and tap view; onFinish reverses all four.
     */
    class AdCountDownTimer(millisInFuture: Long, countDownInterval: Long, val tag: String, val countDownText: TextView, val coinLayout: LinearLayout, val videoAcquireView: TextView, val rewardView: View) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates: 89999 ms left shows 89, and anything under 1000 ms shows
            // 0.
            val seconds = millisUntilFinished / 1000

            countDownText.text = "${seconds}s后领"
            countDownText.visibility = View.VISIBLE

            videoAcquireView.setBackgroundResource(R.drawable.shape_dialog_publish_notice_gray)

            coinLayout.visibility = View.GONE
            rewardView.visibility = View.GONE
        }

        /**
         * Restores the acquire button's normal background and shows the coin row and tap target,
         * the same visibility a config load with count_down 0 sets.
         */
        override fun onFinish() {

            countDownText.visibility = View.GONE
            videoAcquireView.setBackgroundResource(R.drawable.shape_welfare_new_video_10dp)

            coinLayout.visibility = View.VISIBLE
            rewardView.visibility = View.VISIBLE
        }
    }

}
