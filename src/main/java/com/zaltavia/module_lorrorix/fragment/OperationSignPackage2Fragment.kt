/*
 * Runs a sign-in and reward page: a three-column grid of app-download ads, a sign-in bonus panel
 * and a timed interstitial task paid through signed server requests. refreshAds copies per-network
 * request counts from the server config and starts refreshList, which walks sort_res one position
 * at a time; each loader moves on to the next position or, at the last one, fills the grid.
 * loadAdSequence orders four interstitial loaders by stored last-shown times and starts a floating
 * countdown; close callbacks weigh open ads and clicks against pageIndex before requesting the
 * reward. EventBus codes refill or mark single grid items, and the companion object shares sign
 * data and forwards calls to private methods.
 */
package com.zaltavia.module_lorrorix.fragment

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.base.ad.video.FloatConfig
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.utils.json.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import java.util.ArrayList
import java.util.Collections
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import kotlinx.android.synthetic.main.fragment_operation_sign_package2.*
import lib.common.core.support.util.JsonUtil
import android.view.LayoutInflater
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.frame.common.manager.ActivityManager
import android.text.TextUtils
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.SkinCanAwardReq1
import com.zaltavia.frame.api.http.TokenManager
import com.app.common.dialog.CoinDialog
import kotlin.jvm.JvmStatic
import android.app.Activity
import app.core.ad.util.AdManagerHolder
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.ad.banner.AdBannerLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.VoiceRewardManager
import app.task.api.ZbSdk
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import kotlinx.android.synthetic.main.findyr_fragment_operation_sign_package2.*
import com.base.data.config.AdConfigProvider
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory

/**
 * The HomeViewModel behind viewModel comes from the class and factory returned by onBindViewModel
 * and onBindViewModelFactory. Views are reached through findViewById and synthetic properties
 * rather than through the binding, and onBindVariableId returns 0.
 */
class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var count = 0

    private var floatConfig: FloatConfig? = null

    private var returnCountSchedule = false

    private var showAdCount = 0

    private var search_open = false

    private var floatView: View? = null

    private var containerView: ViewGroup? = null

    /**
     * Maximum of the floating countdown's progress bar, read in startCountDown. loadExpressFeedAds
     * adds adsPerLoad once per remark code, and only its no-remark path resets it. With adsPerLoad
     * 3 and two remark codes, a starting 10 becomes 16, and later refreshes that take the remark
     * path keep adding to it.
     */
    @get:JvmName("adProgressValue")
    var adProgress = 10

    private var pageNum = 1

    /**
     * Reads and writes Companion.dayCount, so every instance of the fragment sees one value;
     * updateSignDays sets it. The grid and slot loaders branch on it: at 0 they take a download ad
     * as it comes, otherwise they first skip ads whose app name matches an installed app.
     */
    private var dayCount: Int
        get() = Companion.dayCount
        set(value) { Companion.dayCount = value }

    private var awardItemPosition = 0

    private var durationMillis = 800L

    private var ly_adIndex = 0

    /**
     * 悬浮窗
     */
    private var mFloatingWindow: FloatingWindow1? = null
    /**
     * Content view of the floating window that startCountDown inflates from float_yw_ttz_layout.
     * Both this view and mFloatingWindow are replaced on each countdown, and the old window is
     * detached first, so two windows never stay attached at once.
     */
    private var mFloatingView: View? = null

    private var isTiming = false

    /**
     * Subscription of the one-second countdown. loadAdSequence disposes the previous one before
     * storing a new one, the tick handler disposes it when the count reaches maxProgress, and
     * onDestroy disposes it if it is still live.
     */
    private var timerDisposable: Disposable? = null

    private var isAwarding = false

    /**
     * The grid's adapter. The adapter field below points at this same instance. The loaders either
     * replace its whole list through setAwardAdapterData or patch one item by position and call
     * notifyItemChanged.
     */
    private var adapterFast = OperationFastAwardAdapter(ArrayList())

    private var isFirstAward = true

    private var situationSign = true

    private var isFirstLoadView = true

    private var countDown = true

    private var adLoadOpportunity = 3

    private var situationNumberX = 10

    private var opportunityIntervalRandom = 5

    private var opportunityIntervalS = 5

    private var huashu = 0

    private var adj_B = 0

    private var adj = 0

    private var claimStatus = 0
    /**
     * Raised by one for each ad loadNativeAd adds to adList, and reset to 0 by refreshList when it
     * starts a new chain.
     */
    var adClickCount = 0

    private var seccall = 0

    private var advertisingPosition = 0

    private var signItemPosition = 0

    private var presentationNumber = 0

    private var clickTime = 0

    private var activityTime = 0

    /**
     * Sign-in countdown created in observeViewModels for status 2. It is cancelled and nulled on
     * each new sign-index result and cancelled again in onDestroy, so only one runs at a time.
     */
    private var countDownTimer: CountDown? = null
    /**
     * Ads collected for the grid by the TTAdNative and NativeUnifiedAD loaders during one
     * refreshList chain. refreshList(true, ...) clears it, and the end of the chain hands it to
     * setAwardAdapterData, or shows ll_empty when it holds nothing.
     */
    val adList = ArrayList<WelfareAdTypeData>()

    /**
     * 播放激励视频，获得奖励后关闭时领奖
     */
    private fun loadVideoAd(context: Context) {
        // The dialog covers the load. onAdShow, onError and onAdClose each cancel it, so it goes
        // away however the video ends.
        LoadingDialog.show(context)
        // Only onReward sets this flag, and onAdClose reads it, so closing a video that never
        // granted the reward requests nothing from the server.
        var isAwardShowVideoAd = false
        AdManager.Companion.loadRewardVideo(
            context, AdConfig.AdConfigProvider.getRewardVideoId(),
            object : AdManager.AdListener {
                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (isAwardShowVideoAd) {
                        // The third argument is the closing ecpm string, which requestAward turns
                        // into a whole number for its signed request. The false flag is passed on
                        // to CoinDialog.
                        requestAward("ad",
                            10,
                            ecpm,
                            false
                        )
                    }
                }

                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                override fun onReward(isReward: Boolean) {
                    isAwardShowVideoAd = isReward
                }

                override fun onAdComplete() {
                }

                override fun onAdSkip() {
                }

                override fun onAdVideoBarClick() {
                }

            }
        )
    }

    /**
     * 开始计时
     */
    private fun startCountDown(): Disposable {
        // Ticks start from 0 on every call, so a new countdown never resumes an old count.
        adIndex = 0
        // Detaching first keeps a single floating window attached to the activity when this runs
        // again, for example when loadAdSequence restarts the task.
        mFloatingWindow?.detach()
        // Places the window at the left edge, one fifteenth of the screen height from the top. On
        // a screen 2400 pixels tall that is 160 pixels down.
        mFloatingWindow = FloatingWindow1.create(
            0,
            ScreenUtils.getScreenHeight() * 1 / 15,
            Gravity.TOP or Gravity.LEFT
        )
        mFloatingView = layoutInflater.inflate(R.layout.float_yw_ttz_layout, null, false)
        // attach needs the host as BaseActivity, so the fragment must sit in a BaseActivity for
        // the cast to succeed.
        mFloatingWindow?.attach((requireActivity() as BaseActivity), mFloatingView)

        mFloatingWindow?.show()
        val fl_progress = mFloatingView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = mFloatingView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes = mFloatingView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = mFloatingView?.findViewById<TextView>(R.id.tv_tips)
        // The bar's maximum is adProgress. The tick handler compares the count with maxProgress
        // instead, which the ttz button sets from the server's duration_per.
        progress?.max = adProgress
        // Counts on the io scheduler and handles each tick on the main thread, because the handler
        // changes views.
        val timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    adIndex = adIndex + 1
                    // Equality is checked, so the finish branch runs once, on the tick where
                    // adIndex reaches maxProgress; with maxProgress 10 that is ten seconds after
                    // the start. Setting loading to true here is what lets the interstitial close
                    // handlers pay out.
                    if (getAdIndex(this@OperationSignPackage2Fragment) == maxProgress) {
                        loading = true
                        progress?.progress = getAdIndex(this@OperationSignPackage2Fragment)
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.setText("点击广告\n再返回领奖")
                        startPulseAnimation(tv_tips!!)
                        // This name resolves to the timerDisposable field, not the local being
                        // declared. loadAdSequence stores this subscription there when
                        // startCountDown returns, a second before the first tick, so disposing it
                        // stops further ticks.
                        timerDisposable?.dispose()
                    } else {
                        fl_progress?.visibility = View.VISIBLE
                        iv_notes?.visibility = View.GONE
                        progress?.progress = getAdIndex(this@OperationSignPackage2Fragment)
                        tv_tips?.text = "等待计时完成"
                    }
                    Log.e("XXXXXX",t.toString())
                }
            })
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        return timerDisposable

    }

    /**
     * 循环缩放
     */
    private fun startPulseAnimation(iv: TextView) {
        // Shrinks the view to 90 percent around its centre and back. With REVERSE and 800 ms per
        // pass, one in-and-out cycle lasts 1600 ms and repeats without end; fillAfter keeps the
        // last frame applied.
        val scaleAnim = ScaleAnimation(
            1.0f, 0.9f,  // X轴的变化
            1.0f, 0.9f,  // Y轴的变化
            Animation.RELATIVE_TO_SELF,  // 相对于自身
            0.5f,  // X轴的缩放中心
            Animation.RELATIVE_TO_SELF,  // 相对于自身
            0.5f // Y轴的缩放中心
        )
        scaleAnim.duration = 800
        scaleAnim.fillAfter = true
        scaleAnim.repeatCount = Animation.INFINITE
        scaleAnim.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnim)
    }

    /**
     * Static state and forwarding helpers. Values here are shared by every instance of the
     * fragment, and the helpers that take a fragment only call its private methods or read its
     * private fields.
     */
    companion object {
        /*签到数据*/
        @get:JvmName("signIndexDataValue") @set:JvmName("setSignIndexDataValue")
        var signIndexData: YwSignIndexData? = null
        /**
         * Read through isSignAvailable and written only through setSignEnabled.
         */
        private var pendingRequest = false
        @get:JvmName("defaultLimitValue")
        var defaultLimit = 30

        fun getDefaultLimit(): Int {
            return defaultLimit
        }

        fun getSignIndexData(): YwSignIndexData? {
            return signIndexData
        }

        fun isSignAvailable(): Boolean {
            return pendingRequest
        }

        @JvmStatic
        fun newInstance(): OperationSignPackage2Fragment {
            return OperationSignPackage2Fragment()
        }

        /**
         * Writes defaultLimit, not dayCount; dayCount is set through updateSignDays.
         */
        fun setDayCount(day: Int) {
            defaultLimit = day
        }

        fun setSignIndexData(data: YwSignIndexData?) {
            signIndexData = data
        }

        fun setSignEnabled(flag: Boolean) {
            pendingRequest = flag
        }
        /**
         * Starts loadShortVideoAds2; loadAdSequence posts it when key 1 comes up in its order.
         */
        fun refreshAwardList(fragment: OperationSignPackage2Fragment) {
            fragment.loadShortVideoAds2()

        }

        /**
         * loadExpressFeedAds uses this from its delayed posts to start loadFeedAds for one remark
         * code.
         */
        fun dispatchAdLoad(
            fragment: OperationSignPackage2Fragment,
            index: Int,
            list: java.util.ArrayList<Int>,
            code: String,
            isPlay: Boolean,
        ) {
            fragment.loadFeedAds(index, list, code, isPlay)
        }

        fun callRefreshAds(fragment: OperationSignPackage2Fragment, isRefreshAd: Boolean, isRefreshJs: Boolean) {
            fragment.refreshAds(isRefreshAd, isRefreshJs)
        }

        fun showNativeExpress4(fragment: OperationSignPackage2Fragment, fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
            fragment.showNativeExpressDialog(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }

        /**
         * Reads the fragment's own active field, not the companion's private field of the same
         * name.
         */
        fun getActive(fragment: OperationSignPackage2Fragment): Boolean {
            return fragment.active
        }

        fun loadNextAd(
            fragment: OperationSignPackage2Fragment,
            index: Int,
            list: java.util.ArrayList<Int>
        ) {
            fragment.loadBannerAds(index, list)
        }

        /**
         * Current countdown tick count, read by the tick handler in startCountDown.
         */
        fun getAdIndex(fragment: OperationSignPackage2Fragment): Int {
            return fragment.adIndex
        }

        /**
         * Starts loadShortVideoAds3; loadAdSequence posts it when key 2 comes up in its order.
         */
        fun refreshOnResume(fragment: OperationSignPackage2Fragment) {
            fragment.loadShortVideoAds3()

        }

        /**
         * loadAdSlot posts this once per remark code; it calls loadNativeAd at once.
         */
        @JvmStatic
        fun loadAdAt(
            fragment: OperationSignPackage2Fragment,
            position: Int,
            data: ArrayList<Int>,
            code: String,
            retry: Boolean
        ): Unit {
            fragment.loadNativeAd(position, data, code, retry)
        }

        /**
         * Calls loadNativeAdFallback at once; any delay comes from the caller's post.
         */
        @JvmStatic
        fun loadAdAtDelayed(
            fragment: OperationSignPackage2Fragment,
            position: Int,
            data: ArrayList<Int>,
            code: String,
            retry: Boolean
        ): Unit {
            fragment.loadNativeAdFallback(position, data, code, retry)
        }

        @JvmStatic
        fun isLoadEnabled(fragment: OperationSignPackage2Fragment): Boolean {
            return fragment.loadEnabled
        }
        /**
         * Returns poolFlag, declared below with 30 and not written anywhere in this class.
         */
        fun getPageSize(): Int = poolFlag
        /**
         * Starts loadShortVideoInteractionAd; loadAdSequence posts it when key 3 comes up in its
         * order.
         */
        fun refreshFragment(fragment: OperationSignPackage2Fragment) {
            fragment.loadShortVideoInteractionAd()
        }
        fun getHasMore(fragment: OperationSignPackage2Fragment): Boolean = fragment.awardEnabled
        private var poolFlag = 30
        fun postLoadAd(fragment: OperationSignPackage2Fragment, position: Int, indexList: ArrayList<Int>, code: String, isLast: Boolean) {
            fragment.loadAds(position, indexList, code, isLast)
        }
        private var navArg: YwSignIndexData? = null
        private var sharedFlag = false
        private var active = false
        @set:JvmName("setRewardPendingValue")
        var rewardPending = false
        fun setRewardPending(value: Boolean) {
            this.rewardPending = value
        }
        /**
         * Sets the tick count at which the floating countdown finishes. The ttz button passes the
         * server's duration_per here before a sequence starts.
         */
        fun setMaxRetry(fragment: OperationSignPackage2Fragment, i: Int) {
            fragment.maxProgress = i
        }

        /**
         * Each call starts a new countdown and floating window through startCountDown. The
         * returned subscription is stored only if the caller passes it to setDisposable.
         */
        fun getDisposable(fragment: OperationSignPackage2Fragment):Disposable?=fragment.startCountDown()

        fun setDisposable(fragment: OperationSignPackage2Fragment, disposable: Disposable){
            fragment.timerDisposable = disposable
        }
        fun currentPageSize(): Int {
            return getPageSize()
        }

        fun currentSignIndexData(): YwSignIndexData? {
            return getSignIndexData()
        }

        fun currentAdShowing(): Boolean {
            return sharedFlag
        }

        /**
         * Sets the dayCount shared with every fragment instance, which decides whether the loaders
         * skip apps that are already installed.
         */
        fun updateSignDays(days: Int) {
            dayCount = days
        }

        fun updateSignIndexData(data: YwSignIndexData?) {
            setSignIndexData(data)
        }

        fun updateRewardPending(pending: Boolean) {
            setRewardPending(pending)
        }

        @set:JvmName("setDayCountValue")
        var dayCount = 0
        @set:JvmName("setIsSignEnabled")
        var isSignEnabled = false
        var isSigned = false
    }

    /**
     * Loads the network at 1-based awardposition in awardList and relies on that loader to call
     * back with the next position. Codes 1 to 4 pick loadExpressFeedAds, loadAdSlot, loadRemarkAds
     * and loadExpressAds. For sort_res [2, 1, 4] the chain runs loadAdSlot, then
     * loadExpressFeedAds, then loadExpressAds, which, being last, fills the grid. A position past
     * the end or any other code starts nothing.
     */
    private fun refreshList(isFirst: Boolean, awardposition: Int, awardList: ArrayList<Int>) {
        // Only the first call of a chain clears the page state, so later positions add to what
        // earlier ones collected.
        if (isFirst) {
            val ll_empty = requireView().findViewById<View>(R.id.ll_empty) as LinearLayout
            ll_empty.visibility = View.GONE
            val recycler1 = requireView().findViewById<View>(R.id.recycler1) as RecyclerView
            recycler1.visibility = View.VISIBLE
            adj = 0
            adClickCount = 0
            advertisingPosition = 0
            presentationNumber = 0
            activityTime = 0
            adList.clear()
            adapterFast.setList(null)
        }

        // Positions are 1-based: a position equal to the list size reads the last code, and a
        // position of 0 is out of range for the get.
        if (awardposition <= awardList.size) {
            when (awardList.get(awardposition - 1)) {
                1 -> {
                    loadExpressFeedAds(awardposition, awardList)

                }
                2 -> {
                    loadAdSlot(awardposition, awardList)

                }
                3 -> {
                    loadRemarkAds(awardposition, awardList)

                }
                4 -> {
                    loadExpressAds(awardposition, awardList)

                }
            }
        }
    }

    /**
     * 获取 token 后领取视频奖励
     */
    private fun requestRewardToken() {
        //-------------------------------------获取加密奖励请求----------------------------------------
        val params = RetrofitManager.getInstance().getParams(null)
        // Both requests in this method use the same header scheme: the JSON params string followed
        // by its length, passed through MD5Coder.encode. For params of 57 characters the input is
        // the params text with "57" appended.
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val encode_token_secret =
            MD5Coder.encode(params + params.length)
        // The first call only fetches a server token; the award request is built inside its
        // onNext, so nothing is claimed when the token call fails.
        RetrofitManager.getInstance().mRetrofit.create(
            CommonService::class.java
        )
            .getToken(encode_token_secret, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(respDTO: RespDTO<SkinTokenData>) {
                    val token: String =
                        MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
                    // Takes characters 10 to 39 of the hashed token, 30 characters, and hashes
                    // them again; characters 10 to 49 of the second hash, 40 characters, go into
                    // the award request.
                    val reward = token.substring(10, 40)
                    val sign = MD5Coder.getSHA256StrJava(reward)
                    //----------------------获取视频激励请求签名+token+奖励----------------------
                    val substring: String = sign.substring(10, 50)
                    //-------------------------------------获取视频激励封装------------------------------------------------
                    val params_video = RetrofitManager.getInstance()
                        .getParams(
                            WelfareNewAwardReq(
                                "4",
                                "1",
                                "",
                                substring, 0, 0
                            )
                        )
                    val body_video = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params_video
                    )
                    //-----------------------获取视频激励加密请求----------------------
                    val encode_video_secret =
                        MD5Coder.encode(params_video + params_video.length)
                    RetrofitManager.getInstance().mRetrofit.create(
                        CommonService::class.java
                    )
                        .getWelfareAdAward(encode_video_secret, body_video)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                                // coin_status 0 and -2 show the coin dialog, -3 and -1 show a
                                // toast and refresh the config without rebuilding the grid, and
                                // any other value does nothing.
                                when (respDTO.data.busData.coin_status) {
                                    -2, 0 -> {
                                        AccountDialog3_2.show(
                                            requireContext(),
                                            1,
                                            respDTO.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    // false, false refetches the per-network counts
                                                    // only, so the grid is not rebuilt after the dialog
                                                    // closes.
                                                    callRefreshAds(
                                                        this@OperationSignPackage2Fragment,
                                                        false,
                                                        false
                                                    )

                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpressDialog(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })
                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        callRefreshAds(
                                            this@OperationSignPackage2Fragment,
                                            false,
                                            false
                                        )

                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        callRefreshAds(
                                            this@OperationSignPackage2Fragment,
                                            false,
                                            false
                                        )
                                    }
                                    else -> {}
                                }
                            }
                        })
                }
            })

    }

    /**
     * 获取 token 后请求视频奖励
     */
    private fun requestVideoAward(
        type: String,
        awardExplanatory: String,
        all_award: Int
    ) {
        ReportManager.reportAction("领取视频赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        //-------------------------------------获取加密奖励请求-----------------------------
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val encode_token_secret =
            MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().mRetrofit.create(
            CommonService::class.java
        )
            .getToken(encode_token_secret, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                TokenWelfareAwardObserver(
                    this,
                    type,
                    awardExplanatory,
                    all_award
                )
            )
    }

    private var requestCount = 0

    private var loadedCount = 0

    private var failedCount = 0

    /**
     * Seconds elapsed in the current floating countdown; startCountDown resets it to 0.
     */
    private var adIndex = 0

    private var shownCount = 0
    var loadIndex = 0

    private var finishedCount = 0

    /**
     * Same instance as adapterFast; every loader and event handler goes through this name.
     */
    private var adapter = adapterFast

    /**
     * Gate read through getActive by the TTAdNative loaders; while it is false they take no ads.
     */
    private var active = true
    
    /**
     * Per-code step for loadIndex in the Baidu grid loader; refreshAds sets it from
     * baiDu_request_count.
     */
    @get:JvmName("backupLimitValue")
    var backupLimit = 5

    /**
     * Code 4 in refreshList: reads entry ad_id "6" of style "40" from the stored
     * ad_express_dialog_new config and loads Baidu feed ads for each remark code, or for its code
     * when there are none. When the config string is present the if-expression is returned, so
     * only an absent or empty string reaches the end-of-list step at the bottom. Without a style
     * "40" entry it finishes or advances itself.
     */
    private fun loadExpressAds(
        index: Int,
        list: ArrayList<Int>
    ) {
        val prefs = SPUtils.getInstance()
        val get: String? = prefs.get("ad_express_dialog_new", "")

        var adId = ""
        if (get?.isNotEmpty() == true) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // When several styles or ads match, the last match wins, and a match whose ads, remark
            // or code is null throws at the !! operator.
            for (style in JsonUtils.fromJson(get, AdConfig2Data.BusData::class.java).styles ?: arrayListOf()) {
                if (style.style_id == "40") {
                    ads = style.ads!!
                }
            }
            var remark = ArrayList<String>()
            return if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "6") {
                        remark = ad.remark!!
                        adId = ad.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    // the last slot continues the chain, the others only load
                    remark.forEach {
                        val adSlotId = it
                        // loadIndex grows by backupLimit per code; with backupLimit 5 and three
                        // codes it rises by 15.
                        loadIndex+=backupLimit
                        // The match is by value, so any code equal to the last one also continues
                        // the chain: ["a", "c", "c"] moves on twice. Every post waits the same 200
                        // ms, so the requests go out together rather than spaced.
                        if (it == remark[remark.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200L) {
                                loadBaiduFeedAd(index, list, adSlotId, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200L) {
                                loadBaiduFeedAd(index, list, adSlotId, false)
                            }
                        }
                    }
                } else {
                    // Without remark codes only adId is loaded, and that request continues the
                    // chain.
                    loadIndex=backupLimit
                    loadBaiduFeedAd(
                        index,
                        list,
                        adId,
                        true
                    )
                }
            } else {
                if (index == list.size) {
                    if (adList.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    refreshList(false, index + 1, list)
                }
            }
        }
        if (index == list.size) {
            if (adList.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                setAwardAdapterData(adapter, adList)
            }
            LoadingDialog.cancel()
        } else {
            refreshList(false, index + 1, list)
        }
    }

    private fun setAwardAdapterData(
        adapter: OperationFastAwardAdapter,
        awardAds: ArrayList<WelfareAdTypeData>
    ) {
        // initData writes "0" to key_fast_award_amount1_csj, so unless another writer changes it,
        // the list reaches the adapter through FastAwardRewardsObserver after a fresh award-config
        // request rather than through setList directly.
        val get = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        if (get == "0") {
            val params: String =
                RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody = RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params
            )
            // Same header scheme as the other requests: MD5Coder over the params followed by their
            // length.
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(
                    sign, requestBody
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(FastAwardRewardsObserver(adapter, awardAds))
        } else {
            adapter.setList(awardAds)
        }
    }


    /**
     * Key 4 of loadAdSequence: shows Baidu express interstitials from entry ad_id "6" of style
     * "41" in short_video_interaction, one per remark code or for the code alone. A null styles
     * list returns at once. loadExpressInterstitialAd writes key_ttz_bd_time when an ad loads,
     * which ranks this network in the next sequence.
     */
    private fun loadShortVideoAds() {
        val prefs = SPUtils.getInstance()
        val get: String? = prefs.get("short_video_interaction", "")

        var adId = ""
        if (get?.isNotEmpty() == true) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            for (style in JsonUtils.fromJson(get, AdConfig2Data.BusData::class.java).styles ?: return) {
                if (style.style_id == "41") {
                    ads = style.ads!!
                }
            }
            var remark = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "6") {
                        remark = ad.remark!!
                        adId = ad.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach {
                        val adSlotId = it
                        // All posts use the same 200 ms delay, so the interstitials load at about
                        // the same time; each one that loads is counted in awardPosition.
                        LifecycleOwner.postDelayed(this, 200L) {
                            loadExpressInterstitialAd(requireActivity(), adSlotId)
                        }
                    }
                }else loadExpressInterstitialAd(requireActivity(),adId)

            }

        }

    }

    /**
     * Requests Baidu feed ads for one code at position index; ind is the next position. Failure,
     * no fill and a non-empty load end the same way: at the last position the grid is shown from
     * welfareAdTypes, otherwise the chain continues only when isPlay is true.
     */
    private fun loadBaiduFeedAd(
        index: Int,
        list: ArrayList<Int>,
        code: String,
        isPlay: Boolean
    ) {
        var ind = index
        ind += 1
        val listener = object : BaiduNativeManager.FeedAdListener {
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (index == list.size) {
                    if (welfareAdTypes.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAwardAdapterData(adapter, welfareAdTypes)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isPlay) {
                        refreshList(false, ind, list)
                    }
                }
            }

            override fun onNativeLoad(nrAdList: MutableList<NativeResponse>?) {
                // A null or empty list skips both the counting and the end-of-list step, so that
                // response neither shows the grid nor continues the chain.
                if (!nrAdList.isNullOrEmpty()) {
                    var k = 0
                    nrAdList!!.forEach {
                        Log.e("XXXXXXXX", it.adActionType.toString())
                        // The counter rises once per returned ad, capped at getStepValue();
                        // with a weight of 2 and 5 ads it rises by 2.
                        if (k < getStepValue()) {
                            k++
                            failedCount = failedCount + 1
                        }

                    }
                    // Ads from this loader are only counted in failedCount, not added to a list;
                    // the grid here is filled from welfareAdTypes, which loadAds fills.
                    if (index == list.size) {
                        if (welfareAdTypes.isNullOrEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            setAwardAdapterData(adapter, welfareAdTypes)

                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isPlay) {
                            refreshList(false, ind, list)

                        }

                    }
                }
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (index == list.size) {
                    if (welfareAdTypes.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAwardAdapterData(adapter, welfareAdTypes)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isPlay) {
                        refreshList(false, ind, list)
                    }
                }
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onLpClosed() {
            }

            override fun onVideoDownloadFailed() {
            }

        }
        val requestParameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)    // 声明应用下载类广告在非Wi-Fi网络环境下是否进行apk下载
            .build();
        val mBaiduNativeManager =
            BaiduNativeManager(
                requireContext(),
                code
            );
        mBaiduNativeManager.loadFeedAd(requestParameters, listener)
    }
    /**
     * Cap on ads taken per response by several loaders and the step adProgress grows by.
     * refreshAds sets it from chuanShanJia_request_count, and at 0 refreshAds shows no loading
     * dialog.
     */
    @get:JvmName("adsPerLoadValue")
    var adsPerLoad = 3

    var secondaryAdWeight: Int = 0

    var countDownSeconds: Int = 0

    private var loadEnabled = true

    /**
     * Key 1 of loadAdSequence: loads full-screen videos through loadFullScreenVideoAd for each
     * remark code of entry ad_id "1" in style "41", or for its code when there are none. Nothing
     * happens without the stored config or that style. Each video writes key_ttz_csj_time when
     * shown, which ranks this network in the next sequence.
     */
    private fun loadShortVideoAds2() {
        val spUtils = SPUtils.getInstance()
        val appInfoData = spUtils.get("short_video_interaction", "")
        if (!appInfoData.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(appInfoData, AdConfig2Data.BusData::class.java)
            val strategy = busData.styles
            var codeId = ""
            var type: ArrayList<String> = ArrayList<String>()
            var arrayList: ArrayList<AdConfig2Data.Ads>? = null
            if (strategy != null) {
                var i = 0
                val size = strategy.size
                while (i < size) {
                    if (strategy[i].style_id == "41") {
                        arrayList = strategy[i].ads!!
                    }
                    i++
                }
            }
            if (arrayList != null) {
                var i = 0
                val size = arrayList.size
                while (i < size) {
                    if (arrayList[i].ad_id == "1") {
                        type = arrayList[i].remark!!
                        codeId = arrayList[i].code!!
                    }
                    i++
                }
                if (type.isNotEmpty()) {
                    for (location in type) {
                        LifecycleOwner.postDelayed(
                            this@OperationSignPackage2Fragment,
                            200L,
                            {
                                loadFullScreenVideoAd(requireActivity(), location)
                            }
                        )
                    }
                } else {
                    loadFullScreenVideoAd(requireActivity(), codeId)
                }
            }
        }
    }

    /**
     * Requests up to three 640x320 feed ads for one code and adds at most one app-download ad to
     * adList, then fills the grid at the last position or, when retry is true, moves to position +
     * 1. Only the request for the last remark code passes retry, so the chain advances once per
     * position however many codes were requested.
     */
    private fun loadFeedAds(position: Int, data: ArrayList<Int>, code: String, retry: Boolean) {
        var nextIndex = position
        nextIndex += 1
        val adManager = TTAdManagerHolder.get()
        val ttAdNative = adManager?.createAdNative(requireContext())
        ttAdNative?.loadFeedAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(),
            object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(ad: MutableList<TTFeedAd>) {
                    // An empty response skips the ad selection below and still reaches the
                    // end-of-list check.
                    if (ad.isNotEmpty()) {
                    // move the first app download ad (interaction type 4) to the front
                    for (i in ad.indices) {
                        if (ad[i].interactionType == 4) {
                            Collections.swap(ad, i, 0)
                            break
                        }
                    }
                    var isHaveAppAd = false
                    var dowmloadApp = 0

                    // isHaveAppAd blocks every ad after the first one taken, so each response adds
                    // at most one. With dayCount not 0, [A type 2, B type 4 already installed, C
                    // type 4] becomes [B, A, C] after the swap; B is skipped by name, A is not
                    // type 4, and C is added.
                    for (ttFeedAd in ad) {
                        if (dayCount == 0) {
                            // While the fragment's active flag is false, every ad is skipped.
                            if (!getActive(this@OperationSignPackage2Fragment)) continue
                            if (isHaveAppAd) continue
                            val feedAd = ttFeedAd
                            if (feedAd.interactionType != 4) continue
                            // When getAdsPerLoad() is 0 or less nothing is added, yet
                            // isHaveAppAd is still set, so no later ad in this response is taken.
                            if (getAdsPerLoad() > dowmloadApp) {
                                adList.add(WelfareAdTypeData(0, false, false, false, ttFeedAd))
                                dowmloadApp++
                                secondaryAdWeight++
                            }
                            isHaveAppAd = true
                        } else {
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(ttFeedAd.title)) continue
                            if (!getActive(this@OperationSignPackage2Fragment)) continue
                            if (isHaveAppAd) continue
                            val feedAd = ttFeedAd
                            if (feedAd.interactionType != 4) continue
                            adList.add(WelfareAdTypeData(0, false, false, false, ttFeedAd))
                            dowmloadApp++
                            secondaryAdWeight++
                            isHaveAppAd = true
                        }
                    }

                    }
                    // Reached for empty and non-empty responses alike, so an empty response still
                    // fills the grid or advances the chain.
                    if (position == data.size) {
                        val welfareAdTypes = adList
                        if (welfareAdTypes.isEmpty()) {
                            val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                            layout.visibility = View.VISIBLE
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.GONE
                        } else {
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.VISIBLE

                            val adapter = adapter
                            val welfareAdTypes = adList
                            setAwardAdapterData(adapter, welfareAdTypes)
                        }
                        LoadingDialog.cancel()
                    } else if (retry) {
                        refreshList(false, nextIndex, data)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Log.e("onADLoadErrorcsj--->", code.toString())
                    Log.e("onADLoadErrorcsj--->", message!!)

                    if (position == data.size) {
                        val welfareAdTypes = adList
                        if (welfareAdTypes.isEmpty()) {
                            val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                            layout.visibility = View.VISIBLE
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.GONE
                        } else {
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.VISIBLE
                            val adapter = adapter
                            val welfareAdTypes = adList
                            setAwardAdapterData(adapter, welfareAdTypes)
                        }
                        LoadingDialog.cancel()
                    } else if (retry) {
                        refreshList(false, nextIndex, data)
                    }
                }
            }
        )
    }

    /**
     * Refills one grid slot for event 3018: loads feed ads for entry ad_id "1" of style "40" and
     * puts the first usable app-download ad into adapter.data[position], or marks the slot with
     * countDown false and isNull true. The loading dialog is cancelled on every path, and
     * notifyItemChanged redraws only that slot. position must be inside the adapter's data.
     */
    private fun loadExpressAds(
        position: Int
    ) {
        LoadingDialog.show(requireContext())
        val spUtils = SPUtils.getInstance()
        val appInfoData = spUtils.get("ad_express_dialog_new", "")
        var code = ""
        if (!appInfoData.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(appInfoData, AdConfig2Data.BusData::class.java)
            val strategy = busData.styles
            var list: ArrayList<AdConfig2Data.Ads>? = null
            if (strategy != null) {
                val size = strategy.size
                for (i in 0 until size) {
                    if (strategy[i].style_id == "40") {
                        list = strategy[i].ads!!
                    }
                }
            }
            if (list != null) {
                for (i in list.indices) {
                    if (list[i].ad_id == "1") {
                        code = list[i].code!!
                    }
                }
                val adManager = TTAdManagerHolder.get()
                val ttAdNative = adManager?.createAdNative(requireContext())

                ttAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(code) //场景id
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            adapter.data[position].countDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }

                        override fun onFeedAdLoad(ad: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (ad.isEmpty()) {
                                adapter.data[position].countDown = false
                                adapter.data[position].isNull = true
                                adapter.notifyItemChanged(position)
                                return
                            }

                            var isHaveAppDownloadAd = false
                            var appDownloadAdCount = 0

                            // move the first app download ad (interaction type 4) to the front
                            for (i in ad.indices) {
                                if (ad[i].interactionType == 4) {
                                    Collections.swap(ad, i, 0)
                                    break
                                }
                            }

                            // At most one ad replaces the slot: appDownloadAdCount stops at 1 and
                            // isHaveAppDownloadAd blocks the rest. With dayCount not 0 an
                            // installed app is passed over for the next download ad.
                            for (item in ad) {
                                if (dayCount == 0) {
                                    if (getActive(this@OperationSignPackage2Fragment) && !isHaveAppDownloadAd && item.interactionType == 4) {
                                        if (appDownloadAdCount < 1) {
                                            appDownloadAdCount++
                                            val feedAd1 = item
                                            adapter.data[position] = WelfareAdTypeData(position, false, false, false, feedAd1)
                                        }
                                        isHaveAppDownloadAd = true
                                    }
                                } else {
                                    if (!AppInfoUtils.getAllAppName(requireContext()).contains(item.title) &&
                                        getActive(this@OperationSignPackage2Fragment) && !isHaveAppDownloadAd && item.interactionType == 4) {
                                        if (appDownloadAdCount < 1) {
                                            appDownloadAdCount++
                                            val feedAd1 = item
                                            adapter.data[position] = WelfareAdTypeData(position, false, false, false, feedAd1)
                                        }
                                        isHaveAppDownloadAd = true
                                    }
                                }
                            }

                            // Without a usable download ad the old item stays in place, flagged as
                            // empty.
                            if (appDownloadAdCount == 0) {
                                adapter.data[position].countDown = false
                                adapter.data[position].isNull = true
                            }

                            adapter.notifyItemChanged(position)
                        }
                    })
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }

    }

    /**
     * Code 1 in refreshList: loads feed ads for entry ad_id "1" of style "40", once per remark
     * code through delayed dispatchAdLoad calls, or once for its code. Without the config or that
     * style it fills the grid at the last position or moves straight to position + 1.
     */
    private fun loadExpressFeedAds(position: Int, data: ArrayList<Int>) {
        val nextIndex = position + 1
        val spUtils = SPUtils.getInstance()
        var code = ""
        val appInfoData = spUtils.get("ad_express_dialog_new", "")
        if (!appInfoData.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(appInfoData, AdConfig2Data.BusData::class.java)
            val strategy = busData.styles
            var list: ArrayList<AdConfig2Data.Ads>? = null
            if (strategy != null) {
                val size = strategy.size
                for (i in 0 until size) {
                    if (strategy[i].style_id == "40") {
                        list = strategy[i].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (list != null) {
                for (ads in list) {
                    if (ads.ad_id == "1") {
                        remarks = ads.remark!!
                        code = ads.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    // one delayed request per remark code; only the last one goes on with the list
                    for (index in remarks) {
                        // With adsPerLoad 3 and two remark codes, adProgress rises by 6 here, so
                        // the floating countdown's bar gets a larger maximum.
                        adProgress += adsPerLoad
                        // Only the code equal to the last remark passes true, so only that
                        // response moves the chain on; the return below skips the single-code
                        // path.
                        if (index == remarks[remarks.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200L, {
                                dispatchAdLoad(this, position, data, index, true)
                            })
                            continue
                        }
                        LifecycleOwner.postDelayed(this, 200L, {
                            dispatchAdLoad(this, position, data, index, false)
                        })
                    }
                    return
                }
                // Without remark codes adProgress is set to adsPerLoad rather than increased.
                adProgress = adsPerLoad
                loadFeedAds(position, data, code, true)
            } else if (position == data.size) {
                if (adList.isEmpty()) {
                    val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                    layout.visibility = View.VISIBLE
                    val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                    group.visibility = View.GONE
                } else {
                    val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                    group.visibility = View.VISIBLE
                    setAwardAdapterData(adapter, adList)
                }
                LoadingDialog.cancel()
            } else {
                refreshList(false, nextIndex, data)
            }
        } else if (position == data.size) {
            if (adList.isEmpty()) {
                val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                layout.visibility = View.VISIBLE
                val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                group.visibility = View.GONE
            } else {
                val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                group.visibility = View.VISIBLE
                setAwardAdapterData(adapter, adList)
            }
            LoadingDialog.cancel()
        } else {
            refreshList(false, nextIndex, data)
        }
    }

    private var cachedViews: HashMap<Int, View>? = null

    private var awardEnabled = true
    /**
     * Per-code step for delayOffset and adOffset in the NativeUnifiedAD loaders; refreshAds sets
     * it from guangDianTong_request_count.
     */
    @get:JvmName("dailyLimitValue")
    var dailyLimit = 10
    var delayOffset = 0

    /**
     * Refills one grid slot for event 3020 with a NativeUnifiedAD request of 10 ads for entry
     * ad_id "2" of style "40". At most one app ad goes into the slot, built with its fourth flag
     * false. With no usable ad, or on failure, the slot is marked countDown false and isNull true.
     */
    private fun loadStyle40Ad(position: Int) {
        LoadingDialog.show(requireContext())
        var str = ""
        val strings = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        // Without a stored config there is nothing to request, so the dialog closes and the slot
        // is left as it was.
        if (strings == null || strings.isEmpty()) {
            LoadingDialog.cancel()
            return
        }

        var OVEFlashOnclick: List<AdConfig2Data.Ads>? = null
        val configData = JsonUtils.fromJson(strings, AdConfig2Data.BusData::class.java)
        if (configData.styles != null) {
            for (i in configData.styles.indices) {
                if (configData.styles[i].style_id == "40") {
                    OVEFlashOnclick = configData.styles[i].ads!!
                }
            }
        }
        if (OVEFlashOnclick != null) {
            for (ad in OVEFlashOnclick) {
                if (ad.ad_id == "2") {
                    str = ad.code!!
                }
            }
        }
        val adLoader = NativeUnifiedAD(
            requireContext(),
            str,
            object : NativeADUnifiedListener {
                /**
                 * 广告加载
                 * @param adList
                 */
                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()

                    // Moving the first app ad to the front lets the one-ad limit below pick it
                    // before any later app ad.
                    for (i in adList.indices) {
                        val get = adList[i]
                        if (get.isAppAd) {
                            Collections.swap(adList, i, 0)
                            break
                        }
                    }

                    var count = 0

                    for (data in adList) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        // count < 1 stops after the first ad placed. A skipped installed app does
                        // not raise count, so the next app ad in the list can still take the slot.
                        if(adEnabled&&count<1){
                            if (data.isAppAd) {
                                if (dayCount == 0) {
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            false, false, false,
                                            data
                                    )
                                } else {
                                    val appNameList =
                                            AppInfoUtils.getAllAppName(requireContext())
                                    if (appNameList.contains(data.appMiitInfo.appName))
                                        continue
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            false, false, false,
                                            data
                                    )
                                }
                                count++
                            }
                        }
                    }
                    if (count == 0) {
                        adapter.data[position].countDown = false
                        adapter.data[position].isNull = true
                    }

                    adapter.notifyItemChanged(position)
                }

                /**
                 * 广告加载失败
                 * @param adError
                 */
                override fun onNoAD(adError: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                    adapter.data[position].countDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                }
            })
        adLoader.loadData(10)//广告数目
    }

    /**
     * Same flow as loadStyle40Ad, for event 3022, but it reads style "44" and builds the item with
     * its fourth flag true, the value loadNativeAdFallback also uses.
     */
    private fun loadStyle44Ad(position: Int) {
        LoadingDialog.show(requireContext())
        var str = ""
        val strings = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (strings == null || strings.isEmpty()) {
            LoadingDialog.cancel()
            return
        }

        var OVEFlashOnclick: List<AdConfig2Data.Ads>? = null
        val configData = JsonUtils.fromJson(strings, AdConfig2Data.BusData::class.java)
        if (configData.styles != null) {
            for (i in configData.styles.indices) {
                if (configData.styles[i].style_id == "44") {
                    OVEFlashOnclick = configData.styles[i].ads!!
                }
            }
        }
        if (OVEFlashOnclick != null) {
            for (ad in OVEFlashOnclick) {
                if (ad.ad_id == "2") {
                    str = ad.code!!
                }
            }
        }
        val adLoader = NativeUnifiedAD(
            requireContext(),
            str,
            object : NativeADUnifiedListener {
                /**
                 * 广告加载
                 * @param adList
                 */
                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()

                    for (i in adList.indices) {
                        val get = adList[i]
                        if (get.isAppAd) {
                            Collections.swap(adList, i, 0)
                            break
                        }
                    }

                    var count = 0

                    for (data in adList) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if(adEnabled&&count<1){
                            if (data.isAppAd) {
                                if (dayCount == 0) {
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            false, false, true,
                                            data
                                    )
                                } else {
                                    val appNameList =
                                            AppInfoUtils.getAllAppName(requireContext())
                                    if (appNameList.contains(data.appMiitInfo.appName))
                                        continue
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            false, false, true,
                                            data
                                    )
                                }
                                count++
                            }
                        }
                    }
                    if (count == 0) {
                        adapter.data[position].countDown = false
                        adapter.data[position].isNull = true
                    }

                    adapter.notifyItemChanged(position)
                }

                /**
                 * 广告加载失败
                 * @param adError
                 */
                override fun onNoAD(adError: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                    adapter.data[position].countDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                }
            })
        adLoader.loadData(10)//广告数目
    }

    /**
     * Code 2 in refreshList: loads NativeUnifiedAD ads for entry ad_id "2" of style "40" through
     * loadNativeAd, per remark code or for its code. Without the config or that style it goes to
     * loadBannerAds at the same position, which then advances, so this position still gets its
     * style "44" batch before the chain moves on.
     */
    private fun loadAdSlot(position: Int, indexList: ArrayList<Int>) {
        var str = ""
        val strings = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (strings == null || strings.isEmpty()) {
            if (position == indexList.size) {
                if (this.adList.isEmpty()) {
                    (requireView().findViewById<View>(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    setAwardAdapterData(adapter, this.adList)
                }
                LoadingDialog.cancel()
            } else {
                loadBannerAds(position,indexList)
            }
            return
        }
        var OVEFlashOnclick: List<AdConfig2Data.Ads>? = null
        // This local list holds the remark codes and shadows the field, so the grid's list is
        // reached as this.adList in this method.
        var adList: ArrayList<String> = ArrayList()
        val configData = JsonUtils.fromJson(strings, AdConfig2Data.BusData::class.java)
        if (configData.styles != null) {
            for (i in configData.styles.indices) {
                if (configData.styles[i].style_id == "40") {
                    OVEFlashOnclick = configData.styles[i].ads!!
                }
            }
        }
        if (OVEFlashOnclick != null) {
            for (ad in OVEFlashOnclick) {
                if (ad.ad_id == "2") {
                    adList = ad.remark!!
                    str = ad.code!!
                }
            }
            if (adList.isNotEmpty()) {
                for (index in adList) {
                    // delayOffset grows by dailyLimit per remark code, and is set to dailyLimit
                    // when there are none.
                    delayOffset += dailyLimit
                    // only the last code of the list is flagged as last
                    if (index == adList[adList.size - 1]) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadAdAt(this, position, indexList, index, true)
                        }
                    } else {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadAdAt(this, position, indexList, index, false)
                        }
                    }
                }
            } else {
                delayOffset = dailyLimit
                loadNativeAd(position, indexList, str, true)
            }
        } else {
            if (position == indexList.size) {
                if (this.adList.isEmpty()) {
                    (requireView().findViewById<View>(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    setAwardAdapterData(adapter, this.adList)
                }
                LoadingDialog.cancel()
            } else {
                loadBannerAds(position,indexList)
            }
        }

    }
    var adOffset = 0

    /**广告*/
    private fun loadBannerAds(index: Int, data: ArrayList<Int>) {

        // Second half of code 2: loads ads through loadNativeAdFallback for entry ad_id "2" of
        // style "44" in the stored ad_banner_mine_new config, per placement or for its code.
        // loadNativeAd calls this with the same index it was given, so one position passes through
        // both styles; pos, the next position, is used only when the config or style is missing.
        val pos = index + 1

        val mineAds = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (mineAds.isNullOrEmpty()) {
            if (index == data.size) {
                if (adList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAwardAdapterData(adapter, adList)
                }
                LoadingDialog.cancel()
            } else {
                refreshList(false, pos, data)
            }
            return
        }
        val mineConfig = JsonUtil.fromJson(mineAds, AdConfig2Data.BusData::class.java)
        var bannerAds: ArrayList<AdConfig2Data.Ads>? = null
        val styles = mineConfig.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "44") {
                    bannerAds = style.ads!!
                }
            }
        }

        if (bannerAds != null) {
            var placement = ArrayList<String>()
            var adId = ""
            for (ads in bannerAds) {
                //优量汇
                if (ads.ad_id == "2") {
                    placement = ads.remark!!
                    adId = ads.code!!
                }
            }

            if (placement.isEmpty()) {
                // adOffset is set to dailyLimit without placements, and grows by dailyLimit per
                // placement otherwise.
                adOffset = dailyLimit
                loadNativeAdFallback(index, data, adId, true)
            } else {
                for (id in placement) {
                    adOffset += dailyLimit
                    // Only the placement equal to the last one continues the chain; every post
                    // waits the same 200 ms.
                    if (id == placement[placement.size - 1]) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadNativeAdFallback(index, data, id, true)
                        }
                    } else {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadNativeAdFallback(index, data, id, false)
                        }
                    }

                }
            }
        } else {
            if (index == data.size) {
                if (adList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAwardAdapterData(adapter, adList)
                }
                LoadingDialog.cancel()
            } else {
                refreshList(false, pos, data)
            }
        }
    }

    /**短视频*/
    private fun loadShortVideoAds3() {

        // Key 2 of loadAdSequence: loads interstitials through loadGdtInterstitial for entry ad_id
        // "2" of style "41" in short_video_interaction, per remark code or for its code. Each
        // received ad writes key_ttz_gdt_time and is counted in awardPosition.
        val shortVideoAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (shortVideoAds.isNullOrEmpty()) {
            return
        }
        val videoConfig = JsonUtil.fromJson(shortVideoAds, AdConfig2Data.BusData::class.java)
        var videoAds: ArrayList<AdConfig2Data.Ads>? = null
        val styles = videoConfig.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "41") {
                    videoAds = style.ads!!
                }
            }
        }
        if (videoAds != null) {
            var placement = ArrayList<String>()
            var adId = ""
            for (ads in videoAds) {
                //优量汇
                if (ads.ad_id == "2") {
                    placement = ads.remark!!
                    adId = ads.code!!
                }
            }
            if (placement.isEmpty()) {
                loadGdtInterstitial(requireActivity(), adId)
            } else {
                for (id in placement) {
                    LifecycleOwner.postDelayed(this, 200) {

                        loadGdtInterstitial(requireActivity(), id)
                    }
                }
            }
        }
    }

    /**所有应用*/
    private fun loadNativeAd(index: Int, data: ArrayList<Int>, placementId: String, isLoad: Boolean) {
        // Requests 10 ads for one placement and adds at most one app ad to adList. At the last
        // position it fills the grid; otherwise, when isLoad is true, it hands the same index to
        // loadBannerAds. For sort_res [2, 3], position 1 runs here, then loadBannerAds(1), whose
        // loadNativeAdFallback calls refreshList for position 2; for [2] alone the grid is filled
        // here and loadBannerAds is not reached.
        Log.e("XXXXXXXXXXXXXXgdt", index.toString())
        val adManager = NativeUnifiedAD(requireContext(), placementId, object : NativeADUnifiedListener {
            override fun onADLoaded(nativeAdDataList: MutableList<NativeUnifiedADData>) {
                for (i in nativeAdDataList.indices) {
                    if (nativeAdDataList[i].isAppAd) {
                        Collections.swap(nativeAdDataList, i, 0)
                        break
                    }
                }

                var hasAppAd = false
                var load = 0
                for (config in nativeAdDataList) {
                    Log.e("XXXXXXXXXXgdt", config.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", config.title)
                    // hasAppAd limits each response to one ad, and adsPerLoad at 0 or below lets
                    // none through.
                    if (adEnabled && config.isAppAd) {
                        if (dayCount == 0) {
                            //0  展示
                            if (!hasAppAd && load < adsPerLoad) {
                                adList.add(WelfareAdTypeData(0, false, false, false, config))
                                hasAppAd = true
                                load += 1
                                adClickCount += 1
                            }
                        } else {
                            //1  过滤已经安装的
                            if (hasAppAd) {
                                continue
                            }
                            // Installed apps are matched by appMiitInfo.appName against the
                            // device's app names.
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(config.appMiitInfo.appName)) {
                                continue
                            }
                            if (load < adsPerLoad) {
                                adList.add(WelfareAdTypeData(0, false, false, false, config))
                                hasAppAd = true
                                load += 1
                                adClickCount += 1
                            }
                        }
                    }
                }

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        loadBannerAds(index, data)
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        loadBannerAds(index, data)
                    }
                }
            }

        })

        val loadCount = 10
        adManager.loadData(loadCount)

    }

    /**所有应用*/
    private fun loadNativeAdFallback(index: Int, data: ArrayList<Int>, placementId: String, isLoad: Boolean) {
        // Same selection as loadNativeAd for the style "44" placements, but items get their fourth
        // flag true, are counted in loadedCount, and the chain moves to position + 1 through
        // refreshList when isLoad is true. At the last position it fills the grid instead.
        val pos = index + 1
        val adManager = NativeUnifiedAD(requireContext(), placementId, object : NativeADUnifiedListener {
            override fun onADLoaded(nativeAdDataList: MutableList<NativeUnifiedADData>) {
                for (i in nativeAdDataList.indices) {
                    if (nativeAdDataList[i].isAppAd) {
                        Collections.swap(nativeAdDataList, i, 0)
                        break
                    }
                }

                var hasAppAd = false
                var load = 0
                for (config in nativeAdDataList) {
                    Log.e("XXXXXXXXXXgdt", config.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", config.title)
                    if (adEnabled && config.isAppAd) {
                        if (dayCount == 0) {
                            //0  展示
                            if (!hasAppAd && load < adsPerLoad) {
                                adList.add(WelfareAdTypeData(0, false, false, true, config))
                                hasAppAd = true
                                load += 1
                                loadedCount += 1
                            }
                        } else {
                            //1  过滤已经安装的
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(config.appMiitInfo.appName)) {
                                continue
                            }
                            if (!hasAppAd && load < adsPerLoad) {
                                adList.add(WelfareAdTypeData(0, false, false, true, config))
                                hasAppAd = true
                                load += 1
                                loadedCount += 1
                            }
                        }
                    }
                }

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        refreshList(false, pos, data)
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        refreshList(false, pos, data)
                    }
                }
            }
        })

        val loadCount = 10
        adManager.loadData(loadCount)

    }
    var pendingAdCount = 0
    var adLoaded = false

    private var container: ViewGroup? = null

    /**
     * Interstitials of the current sequence counted as open. Each loader raises it when it counts
     * its ad and lowers it on close, and the reward decision runs when it returns to 0.
     */
    private var awardPosition = 0

    /**
     * Clicks on this sequence's interstitials, compared with pageIndex on each click and on the
     * final close.
     */
    private var adPosition = 0

    private var loadDelay = 0

    private var adCount = 0

    private var floatingWindow: FloatingWindow1? = null

    /**
     * Number of one-second ticks until the countdown finishes; set from duration_per through
     * setMaxRetry before each sequence.
     */
    private var maxProgress = 10

    /**
     * Clicks required before the reward, set from complete_count; 0 means the reward needs no
     * click.
     */
    private var pageIndex = 1

    private var canClick = true

    /**
     * Per-code step for loadDelay in loadRemarkAds; refreshAds sets it from
     * kuaiShou_request_count.
     */
    private var loadDelayStep = 5

    // Shows the floating video tip on the top activity with a chance of pendingAdCount percent.
    private fun showFloatVideo() {
        if ((1..100).random() > pendingAdCount) {
            adLoaded = false
            return
        } else
            adLoaded = true
        val topActivity = AppInfoUtils.getTopActivity()
        val window = topActivity.window
        val decorView = window.decorView
        container = decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
        floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
        val tv_tips = floatView?.findViewById<TextView>(R.id.tv_tips) ?: throw NullPointerException()
        startPulseAnimation(tv_tips)
        container?.addView(floatView)
    }

    /**
     * Loads an express ad into the four frames a reward dialog hands over, on the activity
     * ActivityManager reports as current. The listeners only log.
     */
    private fun showNativeExpressDialog(fl_layout : FrameLayout, fl_container : FrameLayout, fl_layout_csj : FrameLayout, fl_container_csj : FrameLayout){
        val dmp = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dmp.setLoadListener(object : DialogNativeExpressManager.LoadListener {
            override fun loadSuccess() {
                Log.e("OperationSignPackage2", "===穿山甲  loadSuccess===")
            }

            override fun loadError() {
                Log.e("OperationSignPackage2", "===穿山甲 loadError===")
            }
        })
        dmp.setExpressAdListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onAdClosed() {
            }

            override fun loadError() {
                Log.e("OperationSignPackage2", "===穿山甲 loadError===")
            }
        })
        dmp.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    // Loads a Kuaishou native ad and puts it into the award list at the given position.
    private fun loadKsNativeAd(position: Int) {
        // Refills one grid slot for event 3024 from KsLoadManager using entry ad_id "5" of style
        // "40". The first download ad, skipping installed apps when dayCount is not 0, replaces
        // adapter.data[position]; otherwise the slot is marked countDown false and isNull true.
        LoadingDialog.show(requireContext())
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (item in ads) {
                    if (item.ad_id == "5") {
                        code = item.code!!
                    }
                }
            }
            // code.toLong() throws when the entry is missing and code is still empty, or when the
            // code is not a number.
            val scene = KsScene.Builder(code.toLong()).adNum(5).build()
            KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(errorCode: Int, msg: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", errorCode.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    adapter.data[position].countDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                }

                override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    // A null or empty list falls through to marking the slot empty below.
                    if (!list.isNullOrEmpty()) {
                        // Move the first download ad to the front
                        for (i in 0 until list.size) {
                            if (list[i].interactionType == 1) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var count = 0
                        for (ad in list) {
                            Log.e("XXXXXXXX", ad.interactionType.toString())
                            if (canClick && count < 1 && ad.interactionType == 1) {
                                if (dayCount == 0) {
                                    adapter.data[position] = WelfareAdTypeData(position, false, false, false, ad)
                                } else {
                                    // Skip apps that are already installed
                                    if (AppInfoUtils.getAllAppName(requireContext()).contains(ad.appName)) {
                                        continue
                                    }
                                    adapter.data[position] = WelfareAdTypeData(position, false, false, false, ad)
                                }
                                count++
                            }
                        }
                        if (count == 0) {
                            adapter.data[position].countDown = false
                            adapter.data[position].isNull = true
                        }
                        adapter.notifyItemChanged(position)
                        return
                    }
                    adapter.data[position].countDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                }
            })
        }
    }

    // Loads the configured native ads for a position, or shows the list once all positions are done.
    private fun loadRemarkAds(position: Int, data: ArrayList<Int>) {
        // Code 3 in refreshList: runs loadAds for each remark code of entry ad_id "5" of style
        // "40", or once for its code. loadDelay grows by loadDelayStep per code, or is set to it
        // when there are none. With no stored config or no style "40" it falls to the end-of-list
        // step, filling the grid from adList or moving to position + 1.
        val nextPosition = position + 1
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var remarks = arrayListOf<String>()
            if (ads != null) {
                for (item in ads) {
                    if (item.ad_id == "5") {
                        remarks = item.remark!!
                        code = item.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (index in remarks) {
                        loadDelay += loadDelayStep
                        // Only the code equal to the last one continues the chain; each post uses
                        // the same 200 ms delay.
                        if (index == remarks[remarks.size - 1]) {
                            postDelayed(200L) {
                                loadAds(position, data, index, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadAds(position, data, index, false)
                        }
                    }
                    return
                }
                loadDelay = loadDelayStep
                loadAds(position, data, code, true)
                return
            }
        }
        if (position == data.size) {
            if (adList.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                setAwardAdapterData(adapter, adList)
            }
            LoadingDialog.cancel()
        } else {
            refreshList(false, nextPosition, data)
        }
    }

    // Loads the Kuaishou interstitial ads configured for the short video interaction.
    private fun loadShortVideoInteractionAd() {
        // Key 3 of loadAdSequence: shows interstitials through loadKsInterstitial for each remark
        // code of entry ad_id "5" in style "41", or for its code. Nothing happens without the
        // config or that style.
        var code = ""
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var remarks = arrayListOf<String>()
            if (ads != null) {
                for (item in ads) {
                    if (item.ad_id == "5") {
                        remarks = item.remark!!
                        code = item.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (index in remarks) {
                        postDelayed(200L) {
                            loadKsInterstitial(requireActivity(), index)
                        }
                    }
                    return
                }
                loadKsInterstitial(requireActivity(), code)
            }
        }
    }

    private var adEnabled = true

    /**
     * Download ads collected by loadAds. loadBaiduFeedAd and loadAds hand this list to the grid at
     * the last position, while the other loaders hand adList. refreshList(true, ...) clears adList
     * but not this list.
     */
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    /**
     * Requests five native ads for one code and adds at most one download ad to welfareAdTypes. An
     * empty code skips the request and goes straight to the end-of-list step, and a code that is
     * not a number makes toLong throw. At the last position the grid gets welfareAdTypes;
     * otherwise sourceGoods decides whether the chain moves to position + 1.
     */
    private fun loadAds(position: Int, list: ArrayList<Int>, thirdPartyCode: String, sourceGoods: Boolean) {
        val nextPosition = position + 1
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            val mKSCodeId = thirdPartyCode.toLong()
            val mKSScene = KsScene.Builder(mKSCodeId).adNum(5).build()
            var mKSLoadManager: KsLoadManager? = null
            mKSLoadManager = KsAdSDK.getLoadManager()
            mKSLoadManager?.loadNativeAd(mKSScene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", message!!)
                    if (position == list.size) {
                        if (welfareAdTypes.isNotEmpty()) {
                            requireView().run {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                setAwardAdapterData(adapter, welfareAdTypes)
                            }
                        } else {
                            requireView().run {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            }
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (sourceGoods) {
                            refreshList(false, nextPosition, list)
                        }
                    }
                }

                override fun onNativeAdLoad(adList: List<KsNativeAd>?) {
                    // An empty list matches neither branch, so that response leaves both the grid
                    // and the chain as they are.
                    if (adList!!.isNotEmpty()) {
                        for (i in adList.indices) {
                            if (adList[i].interactionType == 1) {
                                //让他永远展示下载类
                                Collections.swap(adList, i, 0)
                                break
                            }
                        }
                        //当前需要加的view
                        var count = 0
                        var isbool = 0
                        for (data in adList) {
                            Log.e("XXXXXXXX", data.interactionType.toString())
                            // isbool limits each response to one ad, and count also stops at
                            // getAdsPerLoad(), so 0 lets none through. Each added ad raises
                            // closeCount.
                            if (adEnabled && count < getAdsPerLoad()) {
                                if (data.interactionType == 1) {

                                    if (dayCount == 0) {
                                        if (isbool == 0) {
                                            welfareAdTypes.add(WelfareAdTypeData(0, false, false, false, data))

                                            count += 1

                                            closeCount = closeCount + 1
                                            isbool = 1
                                        }
                                    } else {
                                        if (AppInfoUtils.getAllAppName(requireContext()).contains(data.appName)) {
                                            continue
                                        }
                                        if (isbool == 0) {
                                            welfareAdTypes.add(WelfareAdTypeData(0, false, false, false, data))

                                            count += 1

                                            closeCount = closeCount + 1
                                            isbool = 1
                                        }
                                    }


                                }
                            }
                        }




                        if (position == list.size) {
                            if (welfareAdTypes.isNotEmpty()) {

                                requireView().run {
                                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                    setAwardAdapterData(adapter, welfareAdTypes)
                                }
                            } else {
                                requireView().run {
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                                }
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (sourceGoods) {
                                refreshList(false, nextPosition, list)
                            }
                        }
                    }
                }

            })

        } else {

            if (position == list.size) {
                if (welfareAdTypes.isNotEmpty()) {
                    requireView().run {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAwardAdapterData(adapter, welfareAdTypes)
                    }
                } else {
                    requireView().run {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    }
                }
                LoadingDialog.cancel()
            } else {
                if (sourceGoods) {
                    refreshList(false, nextPosition, list)
                }
            }

        }
    }

    private fun requestAward(type_name: String, type: Int, coin1: String, csj: Boolean) {

        val params2: String = RetrofitManager.getInstance().getParams(null)
        val requestBody2: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params2)
        val parsms_head2: String = MD5Coder.encode(params2 + params2.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(parsms_head2, requestBody2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(respDTO: RespDTO<SkinTokenData>) {
                        //请求加密参数
                        val str = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
                        val str2 = str.substring(10, 40)
                        val str3 = MD5Coder.getSHA256StrJava(str2)
                        val str4 = str3.substring(10, 50)
                        val random = coin1.toDouble().toInt()
                        val random2 = random + TokenManager.getUseID()
                        val num = random2 + Integer.parseInt(ConfigManager.getAppId()) + 100
                        val a1122: String = MD5Coder.encode(random.toString() + TokenManager.getUseID().toString() + ConfigManager.getAppId() + TokenManager.getUseID().toString())
                        val login = SkinCanAwardReq1(type_name, type, str4, 0, 1, random, num, a1122)
                        val params: String = RetrofitManager.getInstance().getParams(login)
                        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val parsms_head: String = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(parsms_head, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                    override fun onNext(wxDto: RespDTO<SkinAwardData>) {
                                        // run is inline, so each return here leaves onNext. 0 and
                                        // -2 fall out of their empty branches to the coin dialog,
                                        // -1 and -3 refresh the config and show a toast, and any
                                        // other status ends silently.
                                        run stop@{
                                            when (wxDto.data.busData.coin_status) {
                                                0 -> {

                                                }

                                                -1 -> {
                                                    refreshAds(false, false)
                                                    ToastUtil.showToast("未配置")
                                                    return
                                                }

                                                -2 -> {

                                                }
                                                //一天奖励已经领完，需明日再来
                                                -3 -> {
                                                    refreshAds(false, false)
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                    return
                                                }

                                                else -> return
                                            }
                                        }
                                        val coin = wxDto.data.busData.coin
                                        // complete() refreshes the per-network counts only. The
                                        // csj flag comes from the caller; loadVideoAd passes
                                        // false.
                                        CoinDialog.show(requireContext(), coin,
                                                csj, object : CoinDialog.Callback {
                                            override fun complete() {
                                                refreshAds(false, false)
                                            }

                                            override fun showNativeExpress(
                                                    fl_express_layout: FrameLayout,
                                                    fl_express_container: FrameLayout,
                                                    fl_express_layout1: FrameLayout,
                                                    fl_express_container1: FrameLayout
                                            ) {
                                                showNativeExpressDialog(fl_express_layout, fl_express_container, fl_express_layout1, fl_express_container1)
                                            }

                                        });
                                    }
                                });

                    }
                });


    }

    /**
     * Loads one Baidu express interstitial and shows it as soon as it loads. Its callbacks share
     * awardPosition, adPosition, pageIndex and loading with the other three interstitial loaders,
     * so the reward is decided only when the last open ad of a sequence closes.
     */
    private fun loadExpressInterstitialAd(activity: Activity, code: String?) {
        val ad = ExpressInterstitialAd(activity, code)
        ad.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // The stored time ranks this network in loadAdSequence. For this network it is
                // written at load, and awardPosition counts the ad as open from that point.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis());
                awardPosition = awardPosition + 1;
                //广告加载完成后显示广告
                ad.show(activity)

            }

            override fun onLpClosed() {
            }

            override fun onAdFailed(errorCode: Int, err: String?) {
                Log.e("adUtilsbaidu",errorCode.toString())
                if (err != null) {
                    Log.e("adUtilsbaidu",err)
                }else{
                    Log.e("adUtilsbaidu", "onAdFailed")
                }
            }

            override fun onAdClick() {
                adPosition = adPosition + 1;

                // Once clicks reach pageIndex, the floating prompt is detached.
                if (adPosition >= pageIndex) {
                    mFloatingWindow?.detach()
                }
            }

            //所有广告关闭后，按点击次数决定领奖或提示
            override fun onAdClose() {
                // awardPosition returns to 0 only after every counted ad has closed. Then loading,
                // true once the countdown finished, decides: pageIndex 0 pays at once, no click or
                // fewer clicks than pageIndex shows a tip for 3 seconds, and otherwise
                // requestRewardToken runs. With pageIndex 2, three ads shown and one click,
                // closing the third ad shows the tip about too few clicks.
                if (adPosition > 0) {
                    mFloatingWindow?.detach()
                }
                awardPosition = awardPosition - 1;

                if (awardPosition == 0) {
                    mFloatingWindow?.detach()
                    if (loading) {
                        if (pageIndex == 0) {
                            this@OperationSignPackage2Fragment.requestRewardToken()
                        } else {
                            if(adPosition == 0){
                                requireView().findViewById<TextView>(R.id.tv_tips).setText("未点击弹窗，领奖失败")
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000){
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                if(adPosition < pageIndex){
                                    requireView().findViewById<TextView>(R.id.tv_tips).setText("点击弹窗广告次数不够")
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000){
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }else{
                                    this@OperationSignPackage2Fragment.requestRewardToken()
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tips).setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000){
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onNoAd(errorCode: Int, err: String?) {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }
        })


//这句代码加载广告,仅加载，成功回调后使用show()显示广告。
        ad.load()
    }

    /**
     * Loads one full-screen video and shows it from the cached callback that carries the ad, then
     * attaches the interaction listener. onAdShow writes key_ttz_csj_time and counts the ad as
     * open; clicks and close follow the same award rules as the Baidu interstitial.
     */
    private fun loadFullScreenVideoAd(activity: Activity, code: String?) {
        val mTTAdNative = AdManagerHolder.ttAdManager?.createAdNative(activity)
        mTTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build(),
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }


                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        // The loaded callback does nothing, so a video is shown only once it is
                        // cached.
                        ad?.showFullScreenVideoAd(
                            activity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        ad?.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis());
                                awardPosition = awardPosition + 1;


                            }

                            override fun onAdVideoBarClick() {
                                adPosition = adPosition + 1;
                                Log.e("XXXXXXXXXX",adPosition.toString())
                                Log.e("XXXXXXXXXX",pageIndex.toString())
                                if (adPosition >= pageIndex) {
                                    mFloatingWindow?.detach()
                                }
                            }

                            override fun onSkippedVideo() {
                            }

                            override fun onVideoComplete() {
                            }

                            //所有广告关闭后，按点击次数决定领奖或提示
                            override fun onAdClose() {
                                if (adPosition > 0) {
                                    mFloatingWindow?.detach()
                                }
                                awardPosition = awardPosition - 1;

                                if (awardPosition == 0) {
                                    mFloatingWindow?.detach()
                                    if (loading) {
                                        if (pageIndex == 0) {
                                            this@OperationSignPackage2Fragment.requestRewardToken()
                                        } else {
                                            if(adPosition == 0){
                                                requireView().findViewById<TextView>(R.id.tv_tips).setText("未点击弹窗，领奖失败")
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000){
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }else{
                                                if(adPosition < pageIndex){
                                                    requireView().findViewById<TextView>(R.id.tv_tips).setText("点击弹窗广告次数不够")
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                    postDelayed(3000){
                                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                    }
                                                }else{
                                                    this@OperationSignPackage2Fragment.requestRewardToken()
                                                }
                                            }
                                        }
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_tips).setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000){
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        })
                    }

                })
    }

    
    override fun getLayoutId(): Int = R.layout.fragment_operation_sign_package2

    
    var adShown = false

    @get:JvmName("delayTotalValue")
    var delayTotal = 0

    /**
     * Raised once per download ad loadAds adds to welfareAdTypes; refreshList does not reset it.
     */
    var closeCount = 0

    var cycleCount = 0

    /**
     * Set to true by the countdown's last tick and back to false by loadAdSequence. The
     * interstitial close handlers pay only while it is true and show a tip otherwise.
     */
    var loading = false

    var requiredClickCount = 0

    /**
     * Per-response cap on how much loadBaiduFeedAd adds to failedCount.
     */
    @get:JvmName("stepValueValue")
    var stepValue = 5

    
    @get:JvmName("configValue")
    var config: FloatConfig? = null

    /**
     * Loads one interstitial for code and shows it on receive, with muted autoplay limited to
     * Wi-Fi. Receiving writes key_ttz_gdt_time and counts the ad as open; clicks and close use the
     * shared award rules.
     */
    private fun loadGdtInterstitial(activity: Activity?, code: String) {
        //插屏广告
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())

                awardPosition = awardPosition + 1
                // iad is assigned at construction, before loadAD starts the request that leads to
                // this callback.
                iad?.let {
                    it.show()
                }

            }

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: ${error?.errorCode}" +
                        "error msg:${error?.errorMsg}")
            }

            override fun onADOpened() {}
            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                adPosition = adPosition + 1
                Log.e("XXXXXXXXXX", "${adPosition}")
                Log.e("XXXXXXXXXX", "${pageIndex}")
                if (adPosition >= pageIndex)
                mFloatingWindow?.detach()
            }

            override fun onADLeftApplication() {}
            // Same decision as the Baidu close handler, reading tv_tips through the synthetic
            // property.
            override fun onADClosed() {
                if (adPosition > 0)
                    mFloatingWindow?.detach()
                awardPosition = awardPosition - 1
                if (awardPosition == 0) {
                    mFloatingWindow?.detach()
                    if (loading) {
                        if (pageIndex == 0) {
                            requestRewardToken()
                        } else {
                            if (adPosition == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000){
                                    tv_tips.visibility = View.GONE
                                }
                            } else if (adPosition < pageIndex) {
                                tv_tips.text = "点击弹窗广告次数不够"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000){
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                requestRewardToken()
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000){
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onRenderSuccess() {}
            override fun onRenderFail() {}
            override fun onVideoCached() {}
        })
        val builder: VideoOption.Builder = VideoOption.Builder()
        builder.build()
        val videoOption: VideoOption = builder //setAutoPlayMuted 开启静音
            .setAutoPlayMuted(true)
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).build() //设置该广告的视频播放策略，自动播放、仅wifi、不自动播放

        iad.setVideoOption(videoOption)
        iad.loadAD()


    }

    private fun loadKsInterstitial(activity: Activity?, code: String) {

        // toLongOrNull returns from the method for a code that is not a number, so such codes are
        // skipped without a request. Only the first interstitial of the result is shown.
        val scene = KsScene.Builder(code.toLongOrNull() ?: return)
            .adNum(1) //请求广告数量
            .build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", "${code}")
                Log.e("adUtilsks", msg!!)
            }

            override fun onRequestResult(adNumber: Int) {}
            override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
                if (adList != null) {
                    val videoPlayConfig = KsVideoPlayConfig.Builder()
                        .build()
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdShow() {
                            // The shown time ranks this network in loadAdSequence, and the ad
                            // counts as open until onAdClosed.
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())


                            awardPosition = awardPosition + 1
                        }

                        override fun onAdClicked() {
                            adPosition = adPosition + 1
                            Log.e("XXXXXXXXXX", "${adPosition}")
                            Log.e("XXXXXXXXXX", "${pageIndex}")
                            if (adPosition >= pageIndex)
                                mFloatingWindow?.detach()
                        }

                        // Same decision as the other interstitial close handlers, run when
                        // awardPosition returns to 0.
                        override fun onAdClosed() {
                            if (adPosition > 0)
                                mFloatingWindow?.detach()
                            awardPosition = awardPosition - 1
                            if (awardPosition == 0) {
                                mFloatingWindow?.detach()
                                if (loading) {
                                    if (pageIndex == 0) {
                                        requestRewardToken()
                                    } else {
                                        if (adPosition == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000){
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else if (adPosition < pageIndex) {
                                            tv_tips.text = "点击弹窗广告次数不够"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000){
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            requestRewardToken()
                                        }
                                    }
                                } else {
                                    tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000){
                                        tv_tips.visibility = View.GONE
                                    }
                                }
                            }

                        }

                        override fun onSkippedAd() {}
                        override fun onPageDismiss() {}
                        override fun onVideoPlayError(
                            code: Int, extra: Int
                        ) {
                        }

                        override fun onVideoPlayEnd() {}
                        override fun onVideoPlayStart() {}
                    })
                    adList[0].showInterstitialAd(activity, videoPlayConfig)
                }
            }
        })
    }

    /**
     * Counts onFragmentVisible calls so the first one can be told apart.
     */
    private var visibleCount = 0

    fun getDelayTotal(): Int {
        return delayTotal
    }

    fun getBackupLimit(): Int {
        return backupLimit
    }

    /**
     * Sets up the grid and banner, then starts the first full refresh. key_fast_award_amount1_csj
     * is reset to "0" here, which sends setAwardAdapterData through its network branch.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        requireView().findViewById<LinearLayout>(R.id.ll_jsrw).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_hb).text =
            "语音" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")

        requireView().findViewById<RecyclerView>(R.id.recycler1).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycler1).adapter = adapter
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        // The banner is the screen width minus 30 dp. On a 1080-pixel screen where 30 dp is 90
        // pixels, width is 990 and height is 990 * 45 / 300 = 148 after integer division.
        val width = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        // Banner keeps a 300:45 aspect ratio
        val pxH = width * 45 / 300
        requireView().findViewById<LinearLayout>(R.id.fl_banner).run {
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = pxH
            this.layoutParams = layoutParams
        }

        // AdBannerLoader takes the size in dp, so both pixel values are converted back; the banner
        // box is hidden on error and shown on success.
        AdBannerLoader.loadBanner(requireActivity(), requireView().findViewById(R.id.fl_banner), DensityUtils.px2dp(width), DensityUtils.px2dp(pxH), object : AdBannerLoader.AdBannerListener {
            override fun onError() {
                requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.GONE
            }

            override fun onSuccess(ad: TTNativeExpressAd?) {
                requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.VISIBLE
            }
        })

        // onFragmentVisible skips this check on the first visibility, so it runs once for the
        // first show.
        DialogChecker.check()


        // true, true shows the loading dialog when adsPerLoad is not 0 and rebuilds the grid.
        refreshAds(true, true)


    }

    override fun initListener() {


        requireView().findViewById<TextView>(R.id.tv_acquire_yyhb).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A verified voice reward fetches a token that FixedWelfareAwardObserver
                    // handles; earned coins show AccountDialog3_2, whose native-express frames are
                    // filled through showNativeExpress4.
                    VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener {

                        override fun onRewardVerified() {
                            val paramsMap = RetrofitManager.getInstance().getParams(null)
                            val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsMap)
                            val encode: String = MD5Coder.encode(paramsMap + paramsMap.length)
                            RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .getToken(encode, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(FixedWelfareAwardObserver())
                        }

                        override fun onCoinsEarned(amount: Int) {
                            AccountDialog3_2.show(this@OperationSignPackage2Fragment.requireContext(), 1, amount.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    showNativeExpress4(
                                        this@OperationSignPackage2Fragment,
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj,
                                    )
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_acquire_kkz).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without usage-stats permission the SDK's permission tips are shown instead
                    // of the route.
                    if (AppOpenUtils.hasUsageStatsPermission(requireContext())) {
                        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
                    } else {
                        ZbSdk.getInstance().openPermissionsTips()
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_acquire_ttz).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The countdown runs in a floating window, so floating permission is required
                    // first; without it the permission screen opens.
                    if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                        val paramsMap = RetrofitManager.getInstance().getParams(null)
                        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsMap)
                        val encode: String = MD5Coder.encode(paramsMap + paramsMap.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getAdAwardNewConfig(encode, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                override fun onNext(t: RespDTO<WelfareInfoData>) {
                                    // duration_per becomes maxProgress, the countdown length in
                                    // one-second ticks, and complete_count becomes pageIndex, the
                                    // clicks needed before the reward. The row checked is type_id
                                    // 4 with ad_id 1, the same pair of values requestRewardToken
                                    // sends.
                                    setMaxRetry(
                                        this@OperationSignPackage2Fragment,
                                        t.data.busData.basic_config.tan_tan_zhuan.duration_per
                                    )

                                    pageIndex = t.data.busData.basic_config.tan_tan_zhuan.complete_count

                                    t.data.busData.rewards.forEach {
                                        if (it.type_id == 4 && it.ad_id == 1) {
                                            // can 0 starts the sequence, 1 and 3 show the wait in
                                            // count_down seconds, and 2 shows the sold-out toast;
                                            // other values do nothing.
                                            when (it.can) {
                                                0 -> {
                                                    loadAdSequence()
                                                }
                                                1, 3 -> {
                                                    ToastUtil.showToast("请休息" + it.count_down + "s后再领取")
                                                }
                                                2 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                    } else {
                        AppOpenUtils.startFloatingPermissionActivity(requireActivity())
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_acquire_spz).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    adShown = false
                    loadVideoAd(requireContext())
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_refresh).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Rebuilds the whole grid from the first position of sort_res.
                    callRefreshAds(this@OperationSignPackage2Fragment, true, true)

                }
            })
        }

    }

    /**
     * visibleCount starts at 0, so the first visibility, already covered by initData, skips
     * DialogChecker.check(); from the second one on it runs each time.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        if (visibleCount != 0) {
            DialogChecker.check()
        }
        visibleCount++
    }

    fun getAdsPerLoad(): Int {
        return adsPerLoad
    }

    fun getDailyLimit(): Int {
        return dailyLimit
    }

    fun getStepValue(): Int {
        return stepValue
    }

    /**
     * Stops the one-second countdown, the sign-in CountDown and the floating window that
     * startCountDown attached to the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
        countDownTimer?.cancel()
        mFloatingWindow?.detach()
    }

    /**
     * 3017, 3019, 3021 and 3023 flag the item at the Int index in data as counting down, or reload
     * everything when the adapter holds one item or none. 3018, 3020, 3022 and 3024 refill that
     * slot through loadExpressAds, loadStyle40Ad, loadStyle44Ad and loadKsNativeAd. 3010 and 3025
     * rebuild the page, and 17005 clicks fl_acquire. data must be an Int for the slot codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.code == 17005) {
            // performClick runs whatever listener observeViewModels last set on fl_acquire for the
            // current sign status.
            requireView().findViewById<FrameLayout>(R.id.fl_acquire).performClick()
        }
        if (eventMessage.code == 3010) {
            refreshAds(true, true)
        }
        if (eventMessage.code == 3025) {
            refreshAds(true, true)
        }
        if (eventMessage.code == 3017) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }

        }
        if (eventMessage.code == 3018) {
            loadExpressAds(eventMessage.data as Int)
        }
        if (eventMessage.code == 3019) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }
        }
        if (eventMessage.code == 3020) {
            loadStyle40Ad(eventMessage.data as Int)
        }
        if (eventMessage.code == 3021) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }
        }
        if (eventMessage.code == 3022) {
            loadStyle44Ad(eventMessage.data as Int)
        }
        if (eventMessage.code == 3023) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }
        }
        if (eventMessage.code == 3024) {
            loadKsNativeAd(eventMessage.data as Int)
        }


    }

    fun getConfig(): FloatConfig? {
        return config
    }

    fun getAdProgress(): Int {
        return adProgress
    }

    override fun observeViewModels() {
        // Each sign-index result redraws the three bonus boxes and rebinds fl_acquire. bonus must
        // hold at least three entries, since indexes 0 to 2 are read directly.
        viewModel.getSignIndexData().observe(this, object : Observer<RespDTO<BusDataDTO<YwSignIndexData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwSignIndexData>>) {
                val ywSignIndexData = respDTO.data.busData
                signIndexData = ywSignIndexData
                tv_package_big_amount1.text = ywSignIndexData.bonus.get(0).amount
                tv_package_big_amount2.text = ywSignIndexData.bonus.get(1).amount
                tv_package_big_amount3.text = ywSignIndexData.bonus.get(2).amount
                tv_package_small_amount1.text = ywSignIndexData.bonus.get(0).amount
                tv_package_small_amount2.text = ywSignIndexData.bonus.get(1).amount
                tv_package_small_amount3.text = ywSignIndexData.bonus.get(2).amount

                // A current entry shows its big box: the date "明天签到" stays as the title with "去变大"
                // on the button, while any other date becomes the button text. A non-current entry
                // shows small1_1 when its date is "签到成功" and small1 otherwise. Boxes 2 and 3
                // follow the same rules.
                if (ywSignIndexData.bonus.get(0).current) {
                    fl_package_big1.visibility = View.VISIBLE
                    fl_package_small1.visibility = View.GONE
                    fl_package_small1_1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(0).date == "明天签到") {
                        tv_package_big_title1.text = ywSignIndexData.bonus.get(0).date
                        tv_package_big_btn1.text = "去变大"
                    } else {
                        tv_package_big_title1.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        tv_package_big_btn1.text = ywSignIndexData.bonus.get(0).date
                    }
                } else {
                    fl_package_big1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(0).date == "签到成功") {
                        fl_package_small1.visibility = View.GONE
                        fl_package_small1_1.visibility = View.VISIBLE
                    } else {
                        fl_package_small1.visibility = View.VISIBLE
                        fl_package_small1_1.visibility = View.GONE
                    }
                }
                if (ywSignIndexData.bonus.get(1).current) {
                    fl_package_big2.visibility = View.VISIBLE
                    fl_package_small2.visibility = View.GONE
                    fl_package_small2_1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(1).date == "明天签到") {
                        tv_package_big_title2.text = ywSignIndexData.bonus.get(1).date
                        tv_package_big_btn2.text = "去变大"
                    } else {
                        tv_package_big_title2.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        tv_package_big_btn2.text = ywSignIndexData.bonus.get(1).date
                    }
                } else {
                    fl_package_big2.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(1).date == "签到成功") {
                        fl_package_small2.visibility = View.GONE
                        fl_package_small2_1.visibility = View.VISIBLE
                    } else {
                        fl_package_small2.visibility = View.VISIBLE
                        fl_package_small2_1.visibility = View.GONE
                    }
                }
                if (ywSignIndexData.bonus.get(2).current) {
                    fl_package_big3.visibility = View.VISIBLE
                    fl_package_small3.visibility = View.GONE
                    fl_package_small3_1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(2).date == "明天签到") {
                        tv_package_big_title3.text = ywSignIndexData.bonus.get(2).date
                        tv_package_big_btn3.text = "去变大"
                    } else {
                        tv_package_big_title3.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        tv_package_big_btn3.text = ywSignIndexData.bonus.get(2).date
                    }
                } else {
                    fl_package_big3.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(2).date == "签到成功") {
                        fl_package_small3.visibility = View.GONE
                        fl_package_small3_1.visibility = View.VISIBLE
                    } else {
                        fl_package_small3.visibility = View.VISIBLE
                        fl_package_small3_1.visibility = View.GONE
                    }
                }

                // The old countdown is cancelled before any branch, so a new result never leaves
                // two timers rebinding fl_acquire.
                countDownTimer?.cancel()
                countDownTimer = null
                // Statuses 1, 3, 4 and 5 set the same label and an empty listener; only 2 offers
                // the bigger next-day bonus. Any other status leaves the previous listener in
                // place.
                when (ywSignIndexData.status) {
                    1 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                    2 -> {
                        iv_mdz.visibility = View.VISIBLE
                        tv_btn.text = "变大明日签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        // count_down is in seconds: 5 gives a 5000 ms CountDown ticking every 1000
                        // ms. With count_down at 0 or below the dialog listener is bound at once.
                        if (ywSignIndexData.count_down > 0) {
                            if (countDownTimer == null) {
                                countDownTimer = CountDown((ywSignIndexData.count_down * 1000).toLong(), 1000, fl_acquire, ywSignIndexData)
                                countDownTimer?.start()
                            } else {
                                countDownTimer?.cancel()
                                countDownTimer = CountDown((ywSignIndexData.count_down * 1000).toLong(), 1000, fl_acquire, ywSignIndexData)
                                countDownTimer?.start()
                            }
                        } else {
                            fl_acquire.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    var bonusFee = ""
                                    // When several entries are current, the last one's amount is
                                    // shown.
                                    for (item in ywSignIndexData.bonus) {
                                        if (item.current) {
                                            bonusFee = item.amount
                                        }
                                    }
                                    OperationTomorrowSignDialog.show(requireContext(), bonusFee, object : OperationTomorrowSignDialog.OnClick {
                                        override fun big() {
                                            var isAdComplete = false
                                            LoadingDialog.show(requireContext())
                                            AdManager.showRewardVideo(requireContext(), AdConfigProvider.getRewardVideoId(), object : AdManager.AdListener {
                                                override fun onAdShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onReward(complete: Boolean) {
                                                    isAdComplete = complete
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    // The dismiss runs only for a dialog that is
                                                    // showing; with a null dialog the ?. call does
                                                    // nothing. A failed video still requests the bigger
                                                    // bonus, while a closed video pays only after
                                                    // onReward reported completion.
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    viewModel.loadBigSignVideo()
                                                }

                                                override fun onAdComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onAdSkip() {

                                                }

                                                override fun onAdClose(ecpm: String) {
                                                    LoadingDialog.cancel()
                                                    if (isAdComplete) {
                                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing) {
                                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                                        }
                                                        viewModel.loadBigSignVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onAdVideoBarClick() {

                                                }
                                            })
                                        }
                                    })
                                }
                            })
                        }
                    }
                    3 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                    4 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                    5 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                }
            }
        })

        // The bigger-bonus result shows its amount, and acquiring reloads the sign index, which
        // runs the observer above again.
        viewModel.bigSignVideo.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val ywBigSignByVideoData = respDTO.data.busData
                OperationDoubleCardAwardDialog1.show(requireContext(), ywBigSignByVideoData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                        viewModel.loadSignIndex()
                    }
                })
            }
        })
    }

    /**
     * Gap between the interstitial loaders that loadAdSequence posts; 800 ms unless changed.
     */
    private var delayMillis = 800L


    private var signState = 0


    override fun onBindVariableId() = 0

    override fun onBindViewModel(): Class<HomeViewModel> {

        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }


    /**
     * Fetches the award config and copies the per-network request counts into the fields the
     * loaders step by. Calls with false, false only update those counts, which is how the reward
     * dialogs refresh after closing.
     */
    private fun refreshAds(isRefreshAd: Boolean, isRefreshJs: Boolean) {
        val paramsMap = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsMap)
        val encode: String = MD5Coder.encode(paramsMap + paramsMap.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // The per-network request counts are the steps the grid's loaders add per code.
                    val hyperReward = t.data.busData.basic_config.hyper_reward
                    adsPerLoad = hyperReward.chuanShanJia_request_count
                    dailyLimit = hyperReward.guangDianTong_request_count
                    loadDelayStep = hyperReward.kuaiShou_request_count
                    backupLimit = hyperReward.baiDu_request_count
                    if (isRefreshAd) {
                        if (adsPerLoad != 0) {
                            // With adsPerLoad 0 no dialog is shown, yet the chain still starts
                            // when isRefreshJs is true.
                            LoadingDialog.show(requireContext())
                        }
                        // The grid reloads from the first network of sort_res.
                        if (isRefreshJs) {
                            refreshList(true, 1, hyperReward.sort_res)
                        }
                    }
                }
            })
    }

    /**
     * Sign-in countdown for status 2: every tick rebinds button with a CountdownRetryClickListener
     * given the remaining milliseconds, and onFinish swaps in the listener that opens the next-day
     * dialog. It is inner so the listeners can reach requireContext and viewModel.
     */
    inner class CountDown(
        millisInFuture: Long,
        countDownInterval: Long,
        var button: FrameLayout,
        var data: YwSignIndexData
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {


        override fun onFinish() { /*点击这个条件  再跳转签到dialog*/
            // Same reward flow as the zero count_down case in observeViewModels: big() plays a
            // rewarded video, completion or a load error dismisses the dialog and requests the
            // bigger bonus, and closing early shows a toast.
            button.setOnClickListener {
                var str = ""
                for (datum in data.bonus) {
                    if (datum.current) {
                        str = datum.amount
                    }
                }

                OperationTomorrowSignDialog.show(requireContext(),
                    str, object : OperationTomorrowSignDialog.OnClick {
                        override fun big() {


                            var reward = false
                            LoadingDialog.show(requireContext())

                            AdManager.instance.showRewardVideo(
                                requireContext(),
                                AdConfig.AdConfigProvider.getRewardVideoId(),
                                object : AdManager.AdListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()


                                        if (reward) { /*看完了才算完成 可以领取的*/
                                            OperationTomorrowSignDialog.dialog?.let {
                                                if (it.isShowing)
                                                    it.dismiss()
                                            }
                                            viewModel.loadBigSignVideo()
                                        } else {
                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                        }
                                    }

                                    override fun onReward(isReward: Boolean) {
                                        reward = isReward
                                        LoadingDialog.cancel()

                                    }

                                    override fun onAdSkip() {

                                    }

                                    override fun onError() { /*广告加载失败  就关闭dialog*/

                                        LoadingDialog.cancel()
                                        OperationTomorrowSignDialog.dialog?.let {
                                            if (it.isShowing)
                                                it.dismiss()
                                        }
                                        viewModel.loadBigSignVideo()

                                    }

                                    override fun onAdComplete() {

                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdShow() {


                                        LoadingDialog.cancel()

                                    }

                                    override fun onAdVideoBarClick() {

                                    }
                                })


                        }
                    })

            }


        }


        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // A new listener per tick, once a second, carries the current remaining time.
            button.setOnClickListener(CountdownRetryClickListener(millisUntilFinished))
        }


    }

    /**
     * Starts the interstitial task: resets the open and click counts and loading, picks the order
     * of four interstitial loaders from stored last-shown times, and after 2 seconds starts the
     * floating countdown.
     */
    fun loadAdSequence() {
        // 初始化
        awardPosition = 0
        adPosition = 0
        loading = false
        LoadingDialog.show(requireContext())
        // Keys 1 to 4 map to loadShortVideoAds2, loadShortVideoAds3, loadShortVideoInteractionAd
        // and loadShortVideoAds, and each value is the time that network's ad last loaded or
        // showed, 0 if never.
        val signAvailableBean = HashMap<Int, Long>()
        signAvailableBean[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        signAvailableBean[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        signAvailableBean[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        signAvailableBean[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // Each isDefault value is kept only while every earlier time is 0, so the test below holds
        // only when all four stored times are 0.
        val isDefault1: Long? =
            if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L) {
                SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
            } else {
                null
            }

        val isDefault2: Long? =
            if (isDefault1 == 0L) {
                SPUtils.getInstance().get("key_ttz_ks_time", 0L)
            } else {
                null
            }

        val isDefault3: Long? =
            if (isDefault2 == 0L) {
                SPUtils.getInstance().get("key_ttz_bd_time", 0L)
            } else {
                null
            }

        // With no stored time at all, the four loaders start together without delay.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L && isDefault1 == 0L && isDefault2 == 0L && isDefault3 == 0L) { /*都是默认的从头展示*/
            loadShortVideoAds2()
            loadShortVideoAds3()
            loadShortVideoInteractionAd()
            loadShortVideoAds()

        } else {
            // Ascending order puts the network shown longest ago first, and a never-shown one,
            // with time 0, ahead of all. With times 500, 0, 300 and 900 for keys 1 to 4 the order
            // is 2, 3, 1, 4: loadShortVideoAds3 now, loadShortVideoInteractionAd after 800 ms,
            // loadShortVideoAds2 after 1600 ms and loadShortVideoAds after 2400 ms.
            val sortedMap2 = signAvailableBean.entries.sortedBy { it.value }

            val sortedMap=LinkedHashMap<Int,Long>()
                sortedMap2.forEach{
                    sortedMap[it.key]=it.value
                }



            // keysList always holds the four keys, so each of the four when blocks below starts
            // one loader.
            val keysList = sortedMap.keys.toList()

            when (keysList[0]) {
                1 -> {
                    loadShortVideoAds2()
                }

                2 -> {
                    loadShortVideoAds3()
                }

                3 -> {
                    loadShortVideoInteractionAd()
                }

                4 -> {
                    loadShortVideoAds()
                }


            }

            // Later networks are spaced by delayMillis: one step for the second, two for the
            // third, three for the fourth.
            when (keysList[1]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        refreshAwardList(this)
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        refreshOnResume(this)
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        refreshFragment(this)
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        loadShortVideoAds()
                    }
                }


            }

            when (keysList[2]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        refreshAwardList(this)
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        refreshOnResume(this)
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        refreshFragment(this)
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        loadShortVideoAds()
                    }
                }


            }
            when (keysList[3]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        refreshAwardList(this)
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        refreshOnResume(this)
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        refreshFragment(this)
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        loadShortVideoAds()
                    }
                }


            }
        }


        // After 2 seconds the loading dialog closes and any earlier countdown is disposed before
        // startCountDown replaces it, so one timer and one floating window are live at a time.
        LifecycleOwner.postDelayed(this, 2000) {
            LoadingDialog.cancel()
            if (timerDisposable != null){
                if (!timerDisposable?.isDisposed!!) {
                    timerDisposable?.dispose()
                }
            }
            timerDisposable=startCountDown()

        }
//        1穿山甲2广点通3快手4百度
    }


    fun isRefreshing(): Boolean {
        return adLoaded
    }

}
