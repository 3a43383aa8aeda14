/*
 * Drives a sign-in and ad-reward page. initViewObservable turns the view model's sign-index data
 * into three bonus cards and an acquire button whose handler depends on status. requestAdConfig
 * stores per-provider flags and counts from the award config, then starts dispatchAwardType, which
 * walks the server's sort list of provider codes 1 to 4. Each loader reads cached ad config JSON,
 * adds at most one app-download ad per batch to adTypeList and hands control to the next position;
 * the last position binds the list or shows the empty view. startSignFlow opens interstitials from
 * four providers under a floating countdown, and the final close compares clicks with the required
 * count before requesting a reward.
 */
package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import app.base.ad.video.FloatConfig
import app.core.ad.util.AdLogUtils
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.config.ad.code.AdCodes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.AccountDialog3_2.AccountDialog3_2Listener
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdLogUtils.AdManagerHolder
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.utils.AppInfoUtils
import kotlinx.android.synthetic.main.fragment_operation_sign_package.*
import java.util.Collections
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import android.os.Bundle
import android.view.LayoutInflater
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_ad.manager.DialogNativeExpressListener
import com.zaltavia.module_ad.manager.DialogNativeExpressLoadListener
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import android.text.TextUtils
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.SkinCanAwardReq1
import com.zaltavia.frame.api.http.TokenManager
import com.app.common.dialog.CoinDialog
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.ad.banner.AdBannerLoader
import ad.duoyou.VoiceRewardManager
import app.task.api.ZbSdk
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory

/**
 * The fields below are written by SDK callbacks and network observers and read by later callbacks,
 * so together they carry the state that links one ad load to the next step. Several serve more
 * than one purpose, as noted at each field, so check every writer before changing one.
 */
class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    /**
     * Gap between staggered provider loads in startSignFlow: the second provider starts after
     * delayMillis, the third after twice it and the fourth after three times it. With 800 the
     * loads begin at 0, 800, 1600 and 2400 ms.
     */
    var delayMillis = 800L
    /**
     * Interstitial and full-screen ads currently counted as open. The show or receive callbacks
     * add one, the close callbacks subtract one, and a close that brings it to 0 triggers the
     * click check. loadAdSequence also adds delayStep to it, and startSignFlow resets it to 0
     * before a new round.
     */
    var awardedCount = 0
    private var adHelper: FloatConfig? = null

    private var container: ViewGroup? = null
    /**
     * Set by requestAdConfig to true only when the reward with type_id 2 and ad_id 1 reports can
     * == 0. loadFeedAds and loadCsjFeedAd take a bytedance download ad only while it is true.
     */
    var canLoadMore = true
    /**
     * Written by setAdLoaded and read by isAdLoaded. Tapping tv_acquire_spz clears it before the
     * rewarded video loads.
     */
    private var adActive = false
    private var headerView: View? = null
    /**
     * Records whether showFloatingTip's random roll let the floating tip show. setPendingReward
     * also writes it.
     */
    var isSigned: Boolean = false
    /**
     * Backing adapter of the three-column recycler1 grid. The one-slot reloaders replace or flag
     * entries of its data list by position, and dispatchAwardType calls setList(null) on it when a
     * pass starts.
     */
    var adapter: OperationFastAwardAdapter =
        OperationFastAwardAdapter(ArrayList())

    /**
     * Seconds counted by the floating-window timer. startCountdown resets it to 0, and each
     * one-second tick adds one until it equals maxProgress.
     */
    private var countdownSeconds = 0
    var adRequestIndex: Int = 0


    /**
     * Counts onVisible calls, so the check in onVisible is skipped on the first call and runs from
     * the second call on.
     */
    var adCount2: Int = 0


    /**
     * Ads collected during one dispatchAwardType pass. It is cleared when a pass starts with
     * isFirst, filled by the feed and native loaders, and handed to bindAwardList at the last
     * position. The JvmName keeps its getter from clashing on the JVM with the explicit
     * getAdTypeList() function.
     */
    @get:JvmName("adTypeListValue")
    val adTypeList = ArrayList<WelfareAdTypeData>()

    /**
     * A plain flag, separate from the isPopupClicked() function further down, which returns
     * adReady instead. The renamed accessors avoid JVM signature clashes with isPopupClicked() and
     * setPopupClicked(Boolean).
     */
    @get:JvmName("isPopupClickedValue") @set:JvmName("setPopupClickedValue")
    var isPopupClicked = false
    /**
     * Becomes true through setPopupClicked(true) when the floating countdown reaches maxProgress,
     * and is cleared by startSignFlow. The close callbacks read it through isPopupClicked() to
     * decide whether the user waited long enough.
     */
    var adReady = false
    /**
     * Set by setRetryLimit from hyper_reward.chuanShanJia_request_count. requestAdConfig shows the
     * loading dialog only when it is nonzero, and loadExpressAds2 adds it to delayTotal once per
     * configured code. The adCount inside loadFeedAds is a local variable that shadows it.
     */
    var adCount = 3
    /**
     * Must be true for loadExpressAd to place a Kuaishou download ad into a slot.
     */
    var enabled = true
    /**
     * Set by requestAdConfig from the reward with type_id 2 and ad_id 2, and true when can == 0.
     * The GDT native loaders add app ads only while it is true. The companion's private adEnabled
     * is a separate field.
     */
    private var adEnabled = true
    private var isFirstLoad = true

    /**
     * Returned by the companion's getCurrentPage.
     */
    private var currentPage = 1
    /**
     * Upper bound on download ads taken from one batch in the signDay 0 branch of loadFeedAds,
     * where isFirstAD already limits a batch to one ad.
     */
    private var per_page1 = 10
    private var per_page2 = 5
    private var per_page3 = 5

    /**
     * Set by setLoadLimit from hyper_reward.guangDianTong_request_count. loadAdSequence adds it to
     * awardedCount, and loadMineBannerAds adds it to clickCount, once per configured GDT code.
     */
    var delayStep = 10

    private var currentAdLoadCount = 0
    /**
     * Clicks on the interstitials of the current round. The bytedance, GDT and Baidu callbacks
     * compare it with totalAdCount, and the Kuaishou callback compares it with adLimit.
     * startSignFlow resets it, and loadMineBannerAds also adds delayStep to it.
     */
    private var clickCount = 0
    /**
     * Clicks required before a reward. It is set from tan_tan_zhuan.complete_count when
     * tv_acquire_ttz is tapped. At 0, the close callbacks request the reward without checking
     * clicks.
     */
    private var totalAdCount = 0



    /**
     * Grows by batchSize for each Kuaishou code in handleAdPosition, or is set to batchSize when
     * there is a single code. setSlotIndex also writes it.
     */
    var currentPosition = 0
    /**
     * Grows by adCount for each bytedance code in loadExpressAds2, or is reset to adCount for a
     * single code. setTipLimit and getTipLimit access it.
     */
    var delayTotal = 0
    /**
     * Upper bound compared with the per-batch listSize before loadGdtAds or loadNativeAds adds a
     * GDT app ad.
     */
    private var pageSize = 0
    /**
     * Set to 1 by each requestAdConfig response through setRetryCount.
     */
    private var retryCount = 0
    /**
     * Selects the filtering mode of the loaders that fill slots or adTypeList. At 0, ads are taken
     * without a check. Otherwise an ad whose title or app name appears in
     * AppInfoUtils.getAllAppName is skipped.
     */
    private var signDay = 0
    private var adIndex = 0
    private var taskCount = 0
    private var currentProgress = 0
    private var rewardCount = 0

    /**
     * Floating countdown window created by startCountdown. Click and close callbacks detach it
     * once clicks suffice or when an ad closes after a click, and onDestroy detaches it too.
     */
    private var floatingWindow: FloatingWindow1? = null
    private var floatingView: View? = null
    /**
     * Disposed in onDestroy if it is still active.
     */
    var countDownDisposable: Disposable? = null
    /**
     * Timer for status 2 with a positive count_down. initViewObservable cancels and clears it
     * before rebinding the button, and onDestroy cancels it.
     */
    private var countDownTimer: AcquireCountDownTimer? = null


    /**
     * Holds static state shared by all instances, plus helpers that take the fragment as self.
     * Because a companion can reach its class's private members, these helpers give listener
     * objects and outside callers a route to requestSkinAward, requestAdConfig and
     * loadNativeExpressAd.
     */
    companion object {

        /**
         * Stored by the signIndexEvent observer. The JvmName annotations keep its accessors from
         * clashing with the explicit getSignIndexData and setSignIndexData functions below.
         */
        @get:JvmName("signIndexDataValue") @set:JvmName("setSignIndexDataValue")
        var signIndexData: YwSignIndexData? = null
        var adEnabled2 = false
        var per_page = 30
        /**
         * Creates the fragment without an arguments bundle. The fragment gets its data from
         * network requests and SPUtils once its view exists.
         */
        @JvmStatic
        fun newInstance(): OperationSignPackageFragment {
            val instance = OperationSignPackageFragment()
            return instance
        }
        private var enabled: Boolean = false
        /**
         * The renamed setter avoids a JVM clash with setPackageCount(Int), which writes
         * defaultPageSize rather than this field.
         */
        @set:JvmName("setPackageCountValue")
        var packageCount = 1

        /**
         * Stores into the companion's private maxCount. requestAdConfig calls it with
         * hyper_reward.interval. The instance field maxCount near initViewObservable is a
         * different variable.
         */
        fun setRewardCount(count: Int) {
            OperationSignPackageFragment.maxCount = count
        }

        fun getRewardCount(): Int {
            return OperationSignPackageFragment.maxCount
        }
        fun setSignIndexData(data: YwSignIndexData?) {
            OperationSignPackageFragment.Companion.signIndexData = data
        }

        fun getSignIndexData(): YwSignIndexData? {
            return signIndexData
        }

        /**
         * Writes the companion's private isEnabled, which isSignEnabled returns.
         */
        fun setSignEnabled(enabled: Boolean) {
            OperationSignPackageFragment.isEnabled = enabled
        }


        fun isSignEnabled(): Boolean {
            return OperationSignPackageFragment.isEnabled
        }
        /**
         * Cap on Kuaishou ads per batch in loadNativeAds2, read through getMaxCount.
         * setPackageCount overwrites it, and the default is 30.
         */
        var defaultPageSize = 30
        private var adEnabled : Boolean = false

        fun getAdCount(self: OperationSignPackageFragment): Int {
            return self.adCount
        }

        /**
         * Forwards to the private requestSkinAward with the same arguments in the same order:
         * award id, type, amount string and whether the coin dialog shows an ad.
         */
        fun forwardWelfareLoad(self: OperationSignPackageFragment, code: String, dataType: Int, adTayId: String, b: Boolean) {
            return self.requestSkinAward(code,dataType,adTayId,b)
        }

        /**
         * Forwards both flags by position to requestAdConfig, whose parameters are
         * isLoadViewSetting and isCancelView. The award dialogs pass false and false, which
         * refreshes the stored counts and flags without rebuilding the list.
         */
        fun refreshSignState(self: OperationSignPackageFragment, isShowRewardDialog: Boolean, isLoadBaiduFeedAd: Boolean) {
            self.requestAdConfig(isShowRewardDialog, isLoadBaiduFeedAd)
        }

        /**
         * Forwards the four frames that a reward dialog supplies to loadNativeExpressAd.
         */
        fun setupAdLayouts(self: OperationSignPackageFragment, fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
            self.loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }

        /**
         * Returns the companion's private adEnabled, not the instance field of the same name that
         * gates GDT ads.
         */
        fun isAdEnabled(): Boolean {
            return adEnabled
        }

        fun getCurrentPage(self: OperationSignPackageFragment): Int {
            return self.currentPage
        }

        /**
         * Returns the countdown subscription stored by startSignFlow, or null before the first
         * round.
         */
        fun getDisposable(self: OperationSignPackageFragment): Disposable? {
            return self.disposable
        }
        /**
         * Writes defaultPageSize, which getMaxCount returns; packageCount is left unchanged.
         */
        fun setPackageCount(count: Int) {
            defaultPageSize = count
        }

        fun getMaxCount(): Int {
            return defaultPageSize
        }

        /**
         * Written by setDialogShown.
         */
        private var showDialog = false
        fun setDialogShown(isShown: Boolean) {
            showDialog = isShown
        }
        var signCount = 0

        var signFlag = false
        @set:JvmName("setIsDialogShown")
        var isDialogShown = true


        /**
         * Written by setRewardCount and returned by getRewardCount.
         */
        private var maxCount = 0

        private var isEnabled = false
    }

    /**
     * Loads one bytedance full-screen video for a startSignFlow round. No request is made when
     * AdManagerHolder.get() returns null, because the safe call skips it. The ad is shown from the
     * cached callback, after its video is stored locally, not from onFullScreenVideoAdLoad.
     */
    private fun loadFullScreenVideoAd(activity: Activity, mCodeId: String) {
        val mTTAdNative = AdLogUtils.AdManagerHolder.get()?.createAdNative(activity)
        // 创建全屏广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()
        mTTAdNative?.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                // Only logs the error. No counter changes, so a failed provider leaves
                // awardedCount to the providers that did show.
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)

                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }

                override fun onFullScreenVideoCached() {
                    //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    // Shows the ad, then attaches the interaction listener. The listener feeds the
                    // show, click and close events into the round counters that all providers
                    // share.
                    if (ad != null) {
                        ad.showFullScreenVideoAd(
                            activity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                        )
                        ad.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdVideoBarClick() {
                                // clickCount is shared across providers. With totalAdCount 2, a
                                // click on one provider's ad followed by a click on another's
                                // detaches the window at the second click.
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", totalAdCount.toString())
                                if (clickCount >= totalAdCount) {
                                    floatingWindow?.detach()
                                }
                            }

                            override fun onAdShow() {
                                // Saves the show time under key_ttz_csj_time, which startSignFlow
                                // reads to order providers, and then counts the ad as open.
                                SPUtils.getInstance().put(
                                    "key_ttz_csj_time",
                                    System.currentTimeMillis()
                                )
                                awardedCount++
                            }

                            override fun onAdClose() {
                                // An earlier click detaches the window right away. The decision
                                // below runs only when this close brings awardedCount down to 0.
                                if (clickCount > 0) {
                                    floatingWindow?.detach()
                                }
                                awardedCount--
                                if (awardedCount == 0) {
                                    floatingWindow?.detach()
                                    // Decision on the last close. If the countdown never finished,
                                    // the user gets the follow-the-prompt tip. With totalAdCount
                                    // 0, the reward is requested outright. Otherwise 0 clicks
                                    // fail, fewer than totalAdCount clicks report too few, and
                                    // enough clicks request the reward. Example: totalAdCount 3
                                    // and clickCount 2 show the too-few tip.
                                    if (isPopupClicked()) {
                                        if (totalAdCount == 0) {
                                            requestWelfareAward()
                                        } else if (clickCount == 0) {
                                            // The tip says the popup was not clicked and the award
                                            // failed. The delayed block hides it again after 3
                                            // seconds.
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setText("未点击弹窗，领奖失败")
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setVisibility(View.VISIBLE)
                                            // 使用postDelayed延迟隐藏
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips)
                                                    .setVisibility(View.GONE)
                                            }
                                        } else if (clickCount < totalAdCount) {
                                            // The tip says the popup ad was not clicked enough
                                            // times.
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setText("点击弹窗广告次数不够")
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setVisibility(View.VISIBLE)
                                            // 使用postDelayed延迟隐藏
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips)
                                                    .setVisibility(View.GONE)
                                            }
                                        } else {
                                            requestWelfareAward()
                                        }

                                    } else {
                                        // Reached while adReady is still false, meaning the
                                        // countdown had not finished. The tip asks the user to
                                        // follow the prompt, and no reward is requested.
                                        requireView().findViewById<TextView>(R.id.tv_tips)
                                            .setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                        requireView().findViewById<TextView>(R.id.tv_tips)
                                            .setVisibility(View.VISIBLE)
                                        // 使用postDelayed延迟隐藏
                                        postDelayed(3000) {
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setVisibility(View.GONE)
                                        }
                                    }
                                }
                            }

                            override fun onVideoComplete() {
                                // 视频播放完成回调
                            }

                            override fun onSkippedVideo() {
                                // 跳过视频回调
                            }
                        })
                    }
                }
            })
    }

    private fun loadInterstitialAd(activity: Activity, mGdtAppCodeId: String) {
        // Loads one GDT unified interstitial for a startSignFlow round. The ad variable is
        // declared before construction so the listener can call ad?.show() from onADReceive. The
        // click and close callbacks follow the same rules as the bytedance version and compare
        // clicks with totalAdCount.
        var ad: UnifiedInterstitialAD? = null
        ad = UnifiedInterstitialAD(activity, mGdtAppCodeId, object : UnifiedInterstitialADListener {
            override fun onADClicked() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", totalAdCount.toString())
                if (clickCount >= totalAdCount) {
                    floatingWindow?.detach()
                }
            }

            override fun onADClosed() {
                // Same close rule as the full-screen video: decrement awardedCount, and decide
                // only when it reaches 0.
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                awardedCount--
                if (awardedCount == 0) {
                    floatingWindow?.detach()
                    if (isPopupClicked()) {
                        if (totalAdCount == 0) {
                            requestWelfareAward()
                        } else if (clickCount == 0) {
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setText("未点击弹窗，领奖失败")
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setVisibility(View.VISIBLE)
                            // 使用postDelayed延迟隐藏
                            postDelayed(3000) {
                                requireView().findViewById<TextView>(R.id.tv_tips)
                                    .setVisibility(View.GONE)
                            }
                        } else if (clickCount < totalAdCount) {
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setText("点击弹窗广告次数不够")
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setVisibility(View.VISIBLE)
                            // 使用postDelayed延迟隐藏
                            postDelayed(3000) {
                                requireView().findViewById<TextView>(R.id.tv_tips)
                                    .setVisibility(View.GONE)
                            }
                        } else {
                            requestWelfareAward()
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tips)
                            .setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                        requireView().findViewById<TextView>(R.id.tv_tips)
                            .setVisibility(View.VISIBLE)
                        // 使用postDelayed延迟隐藏
                        postDelayed(3000) {
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setVisibility(View.GONE)
                        }
                    }
                }
            }

            override fun onADOpened() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos");
            }

            override fun onADLeftApplication() {
            }

            override fun onADReceive() {
                // Records key_ttz_gdt_time and counts the ad as open when it is received, then
                // shows it.
                SPUtils.getInstance().put(
                    "key_ttz_gdt_time",
                    System.currentTimeMillis()
                )
                awardedCount++

                ad?.show()

            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                // Only logs the error. Nothing was counted, so awardedCount is left as it was.
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg
                )
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }
        })
        val builder = VideoOption.Builder()
        // This first build() result is discarded. The option actually applied is the one built
        // next, with muted autoplay.
        builder.build()
        val videoOption = builder.setAutoPlayMuted(true)
            .setAutoPlayPolicy(0).build()
        ad.setVideoOption(videoOption)
        // Loading starts only after the video option is set on the ad.
        ad.loadAD()
    }

    /**
     * Root of float_yw_ttz_layout. Each startCountdown call inflates a new one and attaches it to
     * floatingWindow.
     */
    private var floatView: View? = null

    /**
     * Countdown length in seconds and the maximum of the progress bar. The tv_acquire_ttz handler
     * sets it from tan_tan_zhuan.duration_per before calling startSignFlow.
     */
    private var maxProgress = 10

    /**
     * Open-ad counter used only by the Kuaishou interstitial callbacks, kept apart from
     * awardedCount. startSignFlow resets awardedCount but not this one.
     */
    private var shownAdCount = 0

    /**
     * Click target used by the Kuaishou interstitial callbacks in place of totalAdCount.
     * loadExpressAds also adds listSpacing to it for each Baidu code, or sets it to listSpacing,
     * and setAdLimit overwrites it.
     */
    private var adLimit = 0

    /**
     * Set by requestAdConfig from the reward with type_id 2 and ad_id 4, and true when can == 0.
     */
    private var active = true

    
    /**
     * 加载并展示快手插屏广告
     */
    private fun loadKsInterstitialAd(activity: Activity, code: String) {
        // A code that is not a decimal position id loads nothing.
        val posId = code.toLongOrNull() ?: return
        // Requests a single interstitial for this position id. KsAdSDK.getLoadManager() may return
        // null, and then the safe call makes no request.
        val scene = KsScene.Builder(posId).adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            // Only logs. shownAdCount is counted in onAdShow, so a failed load adds nothing to it.
            override fun onError(errorCode: Int, msg: String?) {
                Log.e("adUtilsks", errorCode.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                // Only the first ad of a non-null list is wired up and shown. Its listener is
                // attached before showInterstitialAd is called.
                if (list != null) {
                    val config = KsVideoPlayConfig.Builder().build()
                    list[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            // Adds to the same clickCount as the other providers but compares it
                            // with adLimit, so this path detaches the window once clickCount
                            // reaches adLimit.
                            clickCount += 1
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", adLimit.toString())
                            if (clickCount >= adLimit) {
                                floatingWindow?.detach()
                            }
                        }

                        override fun onAdClosed() {
                            // Mirrors the other close handlers, with shownAdCount as the open
                            // counter and adLimit as the click target. With adLimit 0, the reward
                            // is requested without a click check.
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                            }
                            shownAdCount -= 1
                            if (shownAdCount == 0) {
                                floatingWindow?.detach()
                                if (isPopupClicked()) {
                                    if (adLimit == 0) {
                                        requestWelfareAward()
                                    } else if (clickCount == 0) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else if (clickCount < adLimit) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else {
                                        requestWelfareAward()
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                }
                            }
                        }

                        override fun onAdShow() {
                            // Records key_ttz_ks_time for startSignFlow's ordering and counts the
                            // ad as open.
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            shownAdCount += 1
                        }

                        override fun onPageDismiss() {}

                        override fun onSkippedAd() {}

                        override fun onVideoPlayEnd() {}

                        override fun onVideoPlayError(code: Int, extra: Int) {}

                        override fun onVideoPlayStart() {}
                    })
                    list[0].showInterstitialAd(activity, config)
                }
            }

            override fun onRequestResult(adNumber: Int) {}
        })
    }

    
    /**
     * 加载激励视频广告
     */
    private fun loadRewardAd(context: Context) {
        // Keeps the loading dialog up until the video shows, closes or fails. onReward only
        // records the verdict. The reward request waits for onAdClose and is made only when the
        // verdict was true.
        LoadingDialog.show(context)
        var rewarded = false
        AdManager.loadRewardVideo(
            context,
            AdCodes.rewardVideoCode(),
            object : AdManager.AdListener {
                override fun onReward(isReward: Boolean) {
                    rewarded = isReward
                }
                
                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        requestSkinAward("ad", 10, ecpm, false)
                    }
                }
                
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }
                
                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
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
     * 请求广告奖励配置
     */
    private fun requestAdConfig(isLoadViewSetting: Boolean, isCancelView: Boolean) {
        // Fetches the award config. Every request in this fragment uses the same scheme: the body
        // is the JSON from getParams, and the sign is the MD5 of that JSON followed by its length
        // in decimal. A 57-character body is signed as MD5 of the body plus "57".
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getAdAwardNewConfig(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(
                    object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(welfareInfoDataRespDTO: RespDTO<WelfareInfoData>) {
                            // click_rate goes into adRetryIndex, the percentage that
                            // showFloatingTip compares with a roll from 1 to 100.
                            setAdShowCount(welfareInfoDataRespDTO.data.busData.basic_config.shi_pin_zhuan.click_rate)
                            val rewards = welfareInfoDataRespDTO.data.busData.rewards
                            // Only rewards with type_id 2 are read. ad_id 1 to 4 set canLoadMore,
                            // adEnabled, flag and active in that order, each true when can == 0,
                            // and store that provider's coin value in SPUtils. A provider missing
                            // from the list keeps its previous flag.
                            for (reward in rewards) {
                                if (reward.type_id == 2 && reward.ad_id == 1) {
                                    canLoadMore = reward.can == 0
                                    SPUtils.getInstance().put("key_fast_award_amount1_csj", reward.coin)
                                }
                                if (reward.type_id == 2 && reward.ad_id == 2) {
                                    adEnabled = reward.can == 0
                                    SPUtils.getInstance().put("key_fast_award_amount1_gdt", reward.coin)
                                }
                                if (reward.type_id == 2 && reward.ad_id == 3) {
                                    flag = reward.can == 0
                                    SPUtils.getInstance().put("key_fast_award_amount1_ks", reward.coin)
                                }
                                if (reward.type_id == 2 && reward.ad_id == 4) {
                                    active = reward.can == 0
                                    SPUtils.getInstance().put("key_fast_award_amount1_bd", reward.coin)
                                }
                            }
                            val data = welfareInfoDataRespDTO.data
                            val busData = data.busData
                            val basicConfig = busData.basic_config
                            // The hyper_reward counts map to fields: the bytedance count to
                            // adCount, the GDT count to delayStep, the Kuaishou count to
                            // batchSize, the Baidu count to listSpacing, and interval to the
                            // companion's maxCount. retryCount is fixed at 1.
                            setRetryLimit(
                                basicConfig.hyper_reward.chuanShanJia_request_count
                            )
                            setLoadLimit(basicConfig.hyper_reward.guangDianTong_request_count)
                            setBatchSize(basicConfig.hyper_reward.kuaiShou_request_count)
                            setStepCount(basicConfig.hyper_reward.baiDu_request_count)
                            setRewardCount(basicConfig.hyper_reward.interval)
                            setRetryCount(1)
                            // The list is rebuilt only when both flags are true, by starting
                            // dispatchAwardType at position 1 with sort_res. isLoadViewSetting on
                            // its own only shows the loading dialog when adCount is nonzero.
                            if (isLoadViewSetting) {
                                if (adCount != 0) {
                                    LoadingDialog.show(requireContext())
                                }
                                if (isCancelView) {
                                    dispatchAwardType(true, 1, data.busData.basic_config.hyper_reward.sort_res)
                                }
                            }
                        }
                    }
                )
    }

    
    /**
     * 开启悬浮窗计时器
     */
    private fun startCountdown(): Disposable {
        // Starts a fresh floating countdown and returns its subscription, which startSignFlow
        // stores in disposable. Any previous window is detached first, so windows do not stack.
        countdownSeconds = 0
        floatingWindow?.detach()

        // The window is created with 0 and one fifteenth of the screen height, which is 160 on a
        // 2400-pixel screen, and with left-top gravity.
        floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() / 15, Gravity.LEFT or Gravity.TOP)
        floatView = layoutInflater.inflate(R.layout.float_yw_ttz_layout, null, false)
        // The host activity must be a BaseActivity, because the cast throws otherwise.
        floatingWindow?.attach(requireActivity() as BaseActivity, floatView)
        floatingWindow?.show()
        val fl_progress: FrameLayout? = floatView?.findViewById(R.id.fl_progress)
        val progress: CircleProgressBar? = floatView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = floatView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = floatView?.findViewById(R.id.tv_tips)

        progress?.max = maxProgress
        // Ticks each second, with the work observed on the main thread. The ready branch needs a
        // maxProgress of at least 1, because the first tick already makes countdownSeconds 1. With
        // 10, ticks 1 to 9 show progress and tick 10 marks the user ready.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l: Long ->

                countdownSeconds++

                if (countdownSeconds == maxProgress) {
                    // Sets adReady, which the close callbacks read through isPopupClicked(). It
                    // then swaps the progress ring for the notes icon and a pulsing prompt to
                    // click the ad and come back to claim.
                    setPopupClicked(true)
                    progress?.progress = countdownSeconds
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    startPulseAnimation(tv_tips!!)
                    // By this tick the disposable field holds this same subscription, since
                    // startSignFlow assigns the return value a second before the first tick.
                    // Disposing it stops the timer after the ready tick.
                    disposable?.dispose()
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = countdownSeconds
                    // The text says the user is waiting for the timer to finish.
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", l.toString())
            }
            .doOnComplete {
            }
            .doOnError {
            }
            .subscribe()
    }

    /**
     * Counts Baidu feed ads, up to listSpacing per response, in loadBaiduFeedAd. It is reset when
     * a pass starts and exposed through setMaxAds and getMaxAds.
     */
    private var footerStep = 0
    /**
     * Each Kuaishou ad that loadNativeAds2 adds raises it by one through
     * setRewardType(adShownCount + 1), so it counts those ads within a pass.
     */
    var adShownCount = 0

    /**
     * Set by setStepCount from hyper_reward.baiDu_request_count. It caps footerStep's growth per
     * Baidu response and is the amount loadExpressAds adds to adLimit per code.
     */
    var listSpacing = 5

    /**
     * Counts the GDT app ads that loadNativeAds adds. It is reset per pass and read through
     * getTotalSlots.
     */
    private var clickCount2 = 0

    /**
     * Counts the bytedance download ads that loadFeedAds adds. It is reset per pass.
     */
    private var minClickCount = 0

    /**
     * Counts the GDT app ads that loadGdtAds adds. It is reset per pass and read through
     * getLastCount.
     */
    private var adShowCount = 0

    private fun startPulseAnimation(iv: TextView) {
        // Scales the view to 90% around its centre and back, 800 ms each way, repeating without
        // end. fillAfter keeps the transformation applied after the animation ends.
        var scaleAnimation = ScaleAnimation(
            1.0f,
            0.9f,
            1.0f,
            0.9f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 800
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        iv.startAnimation(scaleAnimation)
    }


    /**
     * Runs one step of the list-building pass. position is 1-based into data, which is sort_res,
     * and each code picks a provider: 1 bytedance feed, 2 GDT native, 3 Kuaishou native, 4 Baidu
     * feed. Each loader calls back here with the next position, or binds the list when position
     * equals data.size. Example with [2, 1, 4]: GDT runs loadAdSequence and then loadMineBannerAds
     * for position 1, bytedance runs at 2, and Baidu at 3 binds adTypeList.
     */
    private fun dispatchAwardType(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        if (isFirst) {
            (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.GONE
            (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
            // A fresh pass zeroes the per-pass counters, clears the collected list and calls
            // adapter.setList(null) before any provider loads.
            minClickCount = 0
            adShowCount = 0
            clickCount2 = 0
            adShownCount = 0
            footerStep = 0
            adTypeList.clear()
            adapter.setList(null)
        }

        // A position past the end of data does nothing, and a code outside 1 to 4 matches no
        // branch. In both cases the pass stops without binding.
        if (position <= data.size) {
            when (data[position - 1]) {
                1 -> {
                    loadExpressAds2(position, data)
                }

                2 -> {
                    loadAdSequence(position, data)
                }

                3 -> {
                    handleAdPosition(position, data)
                }

                4 -> {
                    loadExpressAds(position, data)
                }

            }
        }

    }

    /**
     * Claims the tan-tan reward once the click check passes. It fetches a one-time token, derives
     * the award token from it, and then posts the award request; the status decides between a
     * dialog and a toast.
     */
    private fun requestWelfareAward() {
        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
        val sign = MD5Coder.encode(jsonParams + jsonParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // The server token is hashed with SHA-256, and characters 10 to 39 of that
                    // hash (30 characters) are hashed again. Characters 10 to 49 of the second
                    // hash (40 characters) become the award token. The substrings need the first
                    // hash to be at least 40 characters long and the second at least 50.
                    val sha256StrJava =
                        MD5Coder.getSHA256StrJava(t.data.busData.token)
                    val substring = sha256StrJava.substring(10, 40)
                    val sha256StrJava1 = MD5Coder.getSHA256StrJava(substring)
                    val substring1 = sha256StrJava1.substring(10, 50)
                    // The request fields are the strings "4" and "1", an empty code, the derived
                    // token, and 0 and 0.
                    val jsonParams1 = RetrofitManager.getInstance().getParams(
                        WelfareNewAwardReq(
                            "4",
                            "1",
                            "",
                            substring1,
                            0,
                            0
                        )
                    )
                    val requestBody: RequestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams1)
                    val sign1 = MD5Coder.encode(jsonParams1 + jsonParams1.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(sign1, requestBody)
                        .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                // Status 0 or -2 shows the coin dialog, whose close refreshes the
                                // config without rebuilding the list. -1 reports that nothing is
                                // configured, and -3 reports that today's quota is used up; both
                                // also refresh. Other statuses do nothing.
                                when (t.data.busData.coin_status) {
                                    0, -2 -> {//普通成功
                                        AccountDialog3_2.show(
                                            requireContext(),
                                            1,
                                            t.data.busData.coin,
                                            object : AccountDialog3_2Listener {
                                                override fun complete() {
                                                    refreshSignState(this@OperationSignPackageFragment,
                                                        isShowRewardDialog = false,
                                                        isLoadBaiduFeedAd = false)
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    setupAdLayouts(this@OperationSignPackageFragment,fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj)
                                                }

                                            })
                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        refreshSignState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                    -3 -> {//次数满
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        refreshSignState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                }

                            }

                        })
                }

            })


    }

    /**
     * Claims a video reward for the given code through the same token-then-award pair as
     * requestWelfareAward, after reporting the action. A successful status shows the coin dialog
     * only when all_award is 3; with any other all_award value it shows nothing and refreshes
     * nothing.
     */
    private fun collectVideoReward(
        type: String,
        code: String,
        all_award: Int,
    ) {
        ReportManager.reportAction(
            "领取视频赚${ReplaceLetterUtils.replaceText("jl_j")}${
                ReplaceLetterUtils.replaceText(
                    "jl_l"
                )
            }"
        )

        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)

        val sign = MD5Coder.encode(jsonParams + jsonParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    val sha256StrJava =
                        MD5Coder.getSHA256StrJava(t.data.busData.token)
                    val substring = sha256StrJava.substring(10, 40)
                    val sha256StrJava1 = MD5Coder.getSHA256StrJava(substring)
                    val substring1 = sha256StrJava1.substring(10, 50)
                    // Differs from requestWelfareAward's request in the leading "3" and "2", the
                    // passed code, and 1 in the fifth field.
                    val jsonParams1 = RetrofitManager.getInstance().getParams(
                        WelfareNewAwardReq(
                            "3",
                            "2",
                            code,
                            substring1,
                            1,
                            0
                        )
                    )
                    val requestBody: RequestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams1)
                    val sign2 = MD5Coder.encode(jsonParams1 + jsonParams1.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(sign2, requestBody)
                        .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                when (t.data.busData.coin_status) {
                                    0, -2 -> {//普通成功
                                        if (all_award == 3) {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        refreshSignState(this@OperationSignPackageFragment,
                                                            isShowRewardDialog = false,
                                                            isLoadBaiduFeedAd = false)
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        setupAdLayouts(this@OperationSignPackageFragment,fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj)
                                                    }

                                                })
                                        }
                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        refreshSignState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                    -3 -> {//次数满
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        refreshSignState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                }

                            }

                        })
                }

            })
    }

    /**
     * Baidu step of the pass (code 4). It reads style "40" and that style's ad_id "6" entry.
     * Several remark codes are each loaded 200 ms later, and a single code is loaded at once.
     * loadBaiduFeedAd only counts results, so this step adds nothing to adTypeList.
     */
    private fun loadExpressAds(index: Int, list: ArrayList<Int>) {
        //信息流css
        val lastAdInfoConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (lastAdInfoConfig.isNullOrEmpty()) {
            // Without cached config the step is skipped: the last position binds the list or shows
            // the empty view, and any other position moves on.
            if (index == list.size) {
                if (adTypeList.isEmpty()) {
                    (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, index + 1, list)
            }
            return
        }
        // The cached JSON is parsed as AdConfig2Data.BusData. When several styles share id "40",
        // the last one wins, and the same holds for ad entries below.
        val data = JsonUtils.fromJson(lastAdInfoConfig,
            AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (data.styles != null) {
            for (style in data.styles.indices) {
                if (data.styles[style].style_id == "40") {
                    ads = data.styles[style].ads!!
                }
            }
        }
        var remark: ArrayList<String> = ArrayList()
        var code = ""
        if (ads != null) {
            for (ad in ads) {
                if (ad.ad_id == "6") {
                    remark = ad.remark!!
                    code = ad.code!!
                }
            }
            // Each code adds listSpacing to adLimit, so three codes with listSpacing 5 raise it by
            // 15. All delayed loads wait the same 200 ms. Only a code equal to the last remark
            // passes true, so that load alone moves the pass on; the comparison is by value, so an
            // earlier duplicate of the last code also passes true.
            if (!remark.isNullOrEmpty()) {
                for (s in remark) {
                    adLimit += listSpacing
                    if (s == remark[remark.size - 1]) {
                        LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                            loadBaiduFeedAd(index, list, s, true)
                        }
                    } else {
                        LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                            loadBaiduFeedAd(index, list, s, false)
                        }
                    }
                }
            } else {
                // A single code sets adLimit to listSpacing instead of adding to it.
                adLimit = listSpacing
                loadBaiduFeedAd(index, list, code, true)
            }
        } else {
            // Without style "40", the pass moves on or finishes, as it does when the config is
            // missing.
            if (index == list.size) {
                if (adTypeList.isEmpty()) {
                    (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, index + 1, list)
            }
        }

    }

    //沉浸式全屏视频
    private fun loadVideoInteractionAds() {
        //视频沉浸式css
        val lastAdInfoConfig = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (lastAdInfoConfig.isNullOrEmpty()) {
            // With no cached config, no Baidu interstitial loads this round.
            return
        }
        // Loads Baidu interstitials for startSignFlow from style "41", ad_id "6". Each remark code
        // is loaded 200 ms later, or the single code is loaded at once. A config without style
        // "41" loads nothing.
        val data = JsonUtils.fromJson(lastAdInfoConfig,
            AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (data.styles != null) {
            for (style in data.styles.indices) {
                if (data.styles[style].style_id == "41") {
                    ads = data.styles[style].ads!!
                }
            }
        }
        var remark: ArrayList<String> = ArrayList()
        var code = ""
        if (ads != null) {
            for (ad in ads) {
                if (ad.ad_id == "6") {
                    remark = ad.remark!!
                    code = ad.code!!
                }
            }
            if (!remark.isNullOrEmpty()) {
                for (s in remark) {
                    LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                        loadBaiduInterstitial(requireActivity(), s)
                    }
                }
            } else {
                loadBaiduInterstitial(requireActivity(), code)
            }
        }

    }

    /**
     * Puts the collected ads into the adapter. If the stored bytedance coin value is still "0"
     * (initData writes "0", and requestAdConfig may overwrite it), the award config is fetched
     * again and FastAwardRewardObserver receives the adapter and the list. Otherwise the list is
     * set directly.
     */
    private fun bindAwardList(
        adapter: OperationFastAwardAdapter,
        isAppAds: ArrayList<WelfareAdTypeData>
    ) {
        val amount1 = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") as String?
        if (amount1 == "0") {
            val jsonParams = RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
            val sign = MD5Coder.encode(jsonParams + jsonParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(
                    FastAwardRewardObserver(
                        adapter,
                        isAppAds
                    )
                )
        } else {
            adapter.setList(isAppAds)
        }
    }

    /**
     * Requests Baidu feed ads for one code; i is the next position. On failure, no fill or a
     * non-empty load, the pass finishes at the last position, or moves to i when isFirst is true.
     * A load only adds to footerStep, at most listSpacing per response, so eight ads with
     * listSpacing 5 add 5.
     */
    private fun loadBaiduFeedAd(position: Int, data: ArrayList<Int>, code: String, isFirst: Boolean) {
        var i = position
        i += 1
        val builder = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .build()
        val adManager = BaiduNativeManager(requireContext(), code)
        adManager.loadFeedAd(builder, object : BaiduNativeManager.FeedAdListener {
            // 请求广告失败后的返回信息
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        // ll_empty and recycler1 here are the synthetic properties imported from
                        // the fragment's layout, rather than findChildView lookups.
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        bindAwardList(adapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFirst) {
                        dispatchAwardType(false, i, data)
                    }
                }
            }

            // 请求广告成功后的展示逻辑
            override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                // An empty list neither finishes nor advances the pass.
                if (p0!!.isNotEmpty()) {
                    var count = 0
                    // 处理广告计数
                    p0.forEach {
                        Log.e("XXXXXXXX", it.adActionType.toString())
                        if (count < listSpacing) {
                            count++
                            footerStep += 1
                        }
                    }
                    if (position == data.size) {
                        if (adTypeList.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            bindAwardList(adapter, adTypeList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isFirst) {
                            dispatchAwardType(false, i, data)
                        }
                    }
                }
            }

            // 请求广告失败后的返回信息
            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        bindAwardList(adapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFirst) {
                        dispatchAwardType(false, i, data)
                    }
                }
            }

            override fun onLpClosed() {}
            // 视频素材下载成功后的回调
            override fun onVideoDownloadSuccess() {}
            // 视频素材下载失败后的回调
            override fun onVideoDownloadFailed() {}
        })
    }

    // Shows the loading dialog before reading config. It is cancelled in the load and error
    // callbacks and when config or style "40" is absent, but stays up when the ad manager is absent.
    private fun loadCsjFeedAd(position: Int) {
        //开始转圈
        LoadingDialog.show(requireContext())
        // Refills one adapter slot, reached through event 3018, with a bytedance download ad from
        // style "40", ad_id "1". Up to three 640x320 ads are requested. The first ad with
        // interactionType 4 is moved to the front, and at most one such ad replaces the slot while
        // canLoadMore holds.
        val spUtils = SPUtils.getInstance()
        var s = ""
        val removeData = spUtils.get("ad_express_dialog_new", "")
        if (!removeData.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val adConfig2Data = JsonUtils.fromJson(removeData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        ads = style.ads!!
                    }
                }
            }
            if (ads != null) {
                for (adItem in ads) {
                    if (adItem.ad_id == "1") {
                        s = adItem.code!!
                    }
                }
                val mTTAdManager = AdManagerHolder.get()
                mTTAdManager?.let {
                    val mTTAdNative = it.createAdNative(requireContext())
                    val adslot = AdSlot.Builder()
                        .setCodeId(s)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build()
                    mTTAdNative?.loadFeedAd(adslot, object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (list.isNotEmpty()) {
                                // 将 interactionType 为 4 的广告移到首位
                                for (i in list.indices) {
                                    if (list[i].interactionType == 4) {
                                        // Collections.swap exchanges the two ads rather than
                                        // shifting the list, so types [2, 3, 4] become [4, 3, 2].
                                        Collections.swap(list, i, 0)
                                        break
                                    }
                                }
                                var count = 0
                                for (ad in list) {
                                    if (signDay == 0) {
                                        if (ad.interactionType == 4 && canLoadMore && count < 1) {
                                            adapter.data[position] = WelfareAdTypeData(
                                                position, false, false, false, ad
                                            )
                                            ++count
                                        }
                                    } else {
                                        // 跳过已安装的应用
                                        if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.title)) {
                                            if (ad.interactionType == 4 && canLoadMore && count < 1) {
                                                adapter.data[position] = WelfareAdTypeData(
                                                    position, false, false, false, ad
                                                )
                                                ++count
                                            }
                                        }
                                    }
                                }
                                // When no ad qualified, the slot is marked empty and its countdown
                                // stopped before it is redrawn.
                                if (count == 0) {
                                    adapter.data[position].isCountDown = false
                                    adapter.data[position].isNull = true
                                }
                                adapter.notifyItemChanged(position)
                            } else {
                                adapter.data[position].isCountDown = false
                                adapter.data[position].isNull = true
                                adapter.notifyItemChanged(position)
                            }

                        }

                        override fun onError(i: Int, s: String?) {
                            // A load error marks the slot the same way as an unusable result.
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", i.toString())
                            Log.e("onADLoadErrorcsj--->", s!!)
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }
                    })
                }
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Bytedance step of the pass (code 1), using style "40", ad_id "1". Several remark codes are
     * each loaded 200 ms later and each adds adCount to delayTotal; a single code resets
     * delayTotal to adCount and loads at once. Without the style or without config, the pass moves
     * on or finishes.
     */
    private fun loadExpressAds2(position: Int, data: ArrayList<Int>) {
        val i = position + 1
        val spUtils = SPUtils.getInstance()
        var s = ""
        val removeData = spUtils.get("ad_express_dialog_new", "")
        if (!removeData.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val adConfig2Data = JsonUtils.fromJson(removeData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        ads = style.ads!!
                    }
                }
            }
            var remark: ArrayList<String> = arrayListOf()
            if (ads != null) {
                for (style in ads) {
                    if (style.ad_id == "1") {
                        remark = style.remark!!
                        s = style.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    // 每个 remark 延迟加载，最后一项带结束标记
                    remark.forEach { index ->
                        delayTotal += adCount
                        // A value comparison with the last remark decides which load carries
                        // continueLoad, so only that load advances the pass.
                        if (index == remark[remark.size - 1]) {
                            LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                                loadFeedAds(position, data, index, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                                loadFeedAds(position, data, index, false)
                            }
                        }
                    }
                } else {
                    delayTotal = adCount
                    loadFeedAds(position, data, s, true)
                }
            } else if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, i, data)
            }

        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, i, data)
            }
        }
    }


    /**
     * Loads bytedance full-screen videos for startSignFlow from style "41", ad_id "1". Remark
     * codes are each loaded 200 ms later, otherwise the single code is loaded at once. Without
     * config or style, nothing loads.
     */
    private fun loadShortVideoAds() {
        val spUtils = SPUtils.getInstance()
        var remark: ArrayList<String> = arrayListOf()
        var s = ""
        val removeData = spUtils.get("short_video_interaction", "")
        if (!removeData.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(removeData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "41") {
                        ads = style.ads!!
                    }
                }
            }
            if (ads != null) {
                for (style in ads) {
                    if (style.ad_id == "1") {
                        remark = style.remark!!
                        s = style.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach { index ->
                        LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                            loadFullScreenVideoAd(requireActivity(), index)
                        }
                    }
                } else {
                    loadFullScreenVideoAd(requireActivity(), s)
                }
            }
        }
    }

    /**
     * Initialised from adapter when the fragment is constructed, so both names refer to the same
     * instance unless adapter is reassigned later.
     */
    private var awardAdapter = adapter


    /**
     * Set by requestAdConfig from the reward with type_id 2 and ad_id 3, and true when can == 0.
     * loadNativeAds2 adds Kuaishou ads only while it is true.
     */
    private var flag = true


    /**
     * Loads up to three bytedance feed ads for one code and appends at most one download ad
     * (interactionType 4) to adTypeList, counting it into minClickCount. continueLoad is true only
     * for the last code of a position, so only that response advances the pass. At the last
     * position, an error or a non-empty response finishes it.
     */
    private fun loadFeedAds(
        index: Int,
        indexes: ArrayList<Int>,
        code: String,
        continueLoad: Boolean
    ) {
        var next = index + 1
        // AdManagerHolder.getManager() may return null; then no request is made and the pass stops
        // here.
        val mTTAdNative = AdManagerHolder.getManager()?.createAdNative(requireContext())
        mTTAdNative?.loadFeedAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(), object : TTAdNative.FeedAdListener {

                override fun onError(errorCode: Int, message: String?) {
                    Log.e("onADLoadErrorcsj--->", "" + errorCode)
                    Log.e("onADLoadErrorcsj--->", message ?: throw NullPointerException())

                    // On error, the last position still binds whatever the earlier steps
                    // collected.
                    if (index == indexes.size) {
                        if (adTypeList.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            bindAwardList(awardAdapter, adTypeList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (continueLoad) {
                            dispatchAwardType(false, next, indexes)
                        }
                    }

                }

                override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                    // An empty list neither finishes nor advances the pass.
                    if (list.isNotEmpty()) {
                        // Move the first download ad to the front
                        val size = list.size
                        for (i in 0 until size) {
                            if (list[i].interactionType == 4) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var isFirstAD = false
                        var adCount = 0
                        for (ad in list) {
                            if (signDay == 0) {
                                // isFirstAD caps a batch at one ad. canLoadMore must hold and the
                                // ad must be a download ad.
                                if (canLoadMore && !isFirstAD && ad.interactionType == 4 && adCount < per_page1) {
                                    adTypeList.add(
                                        WelfareAdTypeData(
                                            0,
                                            false,
                                            false,
                                            false,
                                            ad
                                        )
                                    )
                                    adCount++
                                    minClickCount = minClickCount + 1
                                    isFirstAD = true
                                }
                            } else {
                                // Skip apps that are already installed
                                if (!AppInfoUtils.getAllAppName(requireContext())
                                        .contains(ad.title)
                                ) {
                                    if (canLoadMore && !isFirstAD && ad.interactionType == 4) {
                                        adTypeList.add(
                                            WelfareAdTypeData(
                                                0,
                                                false,
                                                false,
                                                false,
                                                ad
                                            )
                                        )
                                        adCount++
                                        minClickCount = minClickCount + 1
                                        isFirstAD = true
                                    }
                                }
                            }

                        }
                        if (index == indexes.size) {
                            if (adTypeList.isEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                    View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility =
                                    View.VISIBLE
                                bindAwardList(
                                    awardAdapter,
                                    adTypeList
                                )
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (continueLoad) {
                                dispatchAwardType(false, next, indexes)
                            }
                        }
                    }
                }

            })
    }

    /**
     * Refills one slot, reached through event 3022, with a GDT app ad from style "44", ad_id "2",
     * requesting 10 ads. It matches loadGdtAds40 apart from the style id and the fourth
     * WelfareAdTypeData argument, which is true here.
     */
    private fun loadGdtAds44(index: Int) {
        LoadingDialog.show(requireContext())
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig?.isNotEmpty() == true) {
            var gdtAdCode = ""
            var oList: ArrayList<AdConfig2Data.Ads>? = null
            val data1 =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = data1.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "44") {
                        oList = styles[i].ads!!
                    }
                }
            }

            if (oList != null) {
                for (ads in oList) {
                    if (ads.ad_id == "2") {
                        gdtAdCode = ads.code ?: throw NullPointerException()
                    }
                }
            }

            val mAdManager =
                NativeUnifiedAD(
                    requireContext(),
                    gdtAdCode,
                    object : NativeADUnifiedListener {

                        override fun onNoAD(error: AdError) {
                            // No fill marks the slot empty and stops its countdown.
                            LoadingDialog.cancel()
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                            )
                            awardAdapter.data[index].countDown = false
                            awardAdapter.data[index].isNull = true
                            awardAdapter.notifyItemChanged(index)
                        }

                        override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                            LoadingDialog.cancel()
                            // Move the first app ad to the front
                            val size = list.size
                            for (i in 0 until size) {
                                if (list[i].isAppAd) {
                                    Collections.swap(list, i, 0)
                                    break
                                }
                            }
                            var adCount = 0
                            for (data in list) {
                                Log.e("XXXXXXXXXXgdt", "${data.isAppAd}")
                                Log.e("XXXXXXXXXXgdt", data.title)
                                // At most one app ad fills the slot, and only while adEnabled
                                // holds. With signDay nonzero, an app whose name is installed is
                                // passed over in favour of the next one.
                                if (adEnabled && adCount < 1 && data.isAppAd) {
                                    if (signDay == 0) {
                                        awardAdapter.data[index] = WelfareAdTypeData(
                                            index,
                                            false,
                                            false,
                                            true,
                                            data
                                        )
                                        adCount++
                                    } else {
                                        // Skip apps that are already installed
                                        if (!AppInfoUtils.getAllAppName(requireContext())
                                                .contains(data.appMiitInfo.appName)
                                        ) {
                                            awardAdapter.data[index] = WelfareAdTypeData(
                                                index,
                                                false,
                                                false,
                                                true,
                                                data
                                            )
                                            adCount++
                                        }
                                    }
                                }
                            }
                            // If nothing qualified, the slot is marked empty before it is redrawn.
                            if (adCount == 0) {
                                awardAdapter.data[index].countDown = false
                                awardAdapter.data[index].isNull = true
                            }
                            awardAdapter.notifyItemChanged(index)
                        }

                    })
            mAdManager.loadData(10)
        }
    }

    /**
     * Refills one slot, reached through event 3020, with a GDT app ad from style "40", ad_id "2".
     * Otherwise it is the same as loadGdtAds44.
     */
    private fun loadGdtAds40(index: Int) {
        LoadingDialog.show(requireContext())
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig?.isNotEmpty() == true) {
            var gdtAdCode = ""
            var oList: ArrayList<AdConfig2Data.Ads>? = null
            val data1 =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = data1.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        oList = styles[i].ads!!
                    }
                }
            }

            if (oList != null) {
                for (ads in oList) {
                    if (ads.ad_id == "2") {
                        gdtAdCode = ads.code ?: throw NullPointerException()
                    }
                }
            }

            val mAdManager =
                NativeUnifiedAD(
                    requireContext(),
                    gdtAdCode,
                    object : NativeADUnifiedListener {

                        override fun onNoAD(error: AdError) {
                            LoadingDialog.cancel()
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                            )
                            awardAdapter.data[index].countDown = false
                            awardAdapter.data[index].isNull = true
                            awardAdapter.notifyItemChanged(index)
                        }

                        override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                            LoadingDialog.cancel()
                            // Move the first app ad to the front
                            val size = list.size
                            for (i in 0 until size) {
                                if (list[i].isAppAd) {
                                    Collections.swap(list, i, 0)
                                    break
                                }
                            }
                            var adCount = 0
                            for (data in list) {
                                Log.e("XXXXXXXXXXgdt", "${data.isAppAd}")
                                Log.e("XXXXXXXXXXgdt", data.title)
                                if (adEnabled && adCount < 1 && data.isAppAd) {
                                    if (signDay == 0) {
                                        awardAdapter.data[index] = WelfareAdTypeData(
                                            index,
                                            false,
                                            false,
                                            false,
                                            data
                                        )
                                        adCount++
                                    } else {
                                        // Skip apps that are already installed
                                        if (!AppInfoUtils.getAllAppName(requireContext())
                                                .contains(data.appMiitInfo.appName)
                                        ) {
                                            awardAdapter.data[index] = WelfareAdTypeData(
                                                index,
                                                false,
                                                false,
                                                false,
                                                data
                                            )
                                            adCount++
                                        }
                                    }
                                }
                            }
                            if (adCount == 0) {
                                awardAdapter.data[index].countDown = false
                                awardAdapter.data[index].isNull = true
                            }
                            awardAdapter.notifyItemChanged(index)
                        }

                    })
            mAdManager.loadData(10)
        }
    }

    /**
     * First half of the GDT step (code 2), using style "40", ad_id "2" from ad_express_dialog_new.
     * Each remark code adds delayStep to awardedCount and is loaded 200 ms later; a single code
     * sets awardedCount to delayStep. A loadGdtAds call with refresh true passes the same position
     * to loadMineBannerAds for the second half.
     */
    private fun loadAdSequence(index: Int, indexes: ArrayList<Int>) {
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig?.isNotEmpty() == true) {
            var gdtAdCode = ""
            var oList: ArrayList<AdConfig2Data.Ads>? = null
            val data1 =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = data1.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        oList = styles[i].ads!!
                    }
                }
            }
            var dataList = ArrayList<String>()
            if (oList != null) {
                for (ads in oList) {
                    if (ads.ad_id == "2") {
                        dataList = ads.remark ?: throw NullPointerException()
                        gdtAdCode = ads.code ?: throw NullPointerException()
                    }
                }
                if (dataList.isNotEmpty()) {
                    for (ad in dataList) {
                        // awardedCount is the same counter that the interstitial close callbacks
                        // decrement, and startSignFlow resets it to 0 before a round.
                        awardedCount += delayStep

                        // Only the last code keeps the chain going
                        if (ad == dataList[dataList.size - 1]) {
                            postDelayed(200) {
                                loadGdtAds(index, indexes, ad, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadGdtAds(index, indexes, ad, false)
                            }
                        }
                    }
                } else {
                    awardedCount = delayStep
                    loadGdtAds(index, indexes, gdtAdCode, true)
                }
            } else {
                // Without the style, the last position finishes; other positions still run the
                // second half.
                if (index == indexes.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(awardAdapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadMineBannerAds(index, indexes)
                }
            }
        } else {
            if (index == indexes.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(awardAdapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                loadMineBannerAds(index, indexes)
            }
        }
    }

    /**
     * Subscription of the current floating countdown. startSignFlow disposes the old one before
     * storing a new one, the countdown disposes it on its ready tick, and onDestroy disposes it.
     */
    private var disposable: Disposable? =null

    private var number = 0

    /**
     * Second half of the GDT step. It reads style "44", ad_id "2" from ad_banner_mine_new and
     * loads those codes through loadNativeAds, which advances to index + 1. Each remark code adds
     * delayStep to clickCount; a single code sets clickCount to delayStep. Missing config or style
     * moves straight to the next position or finishes.
     */
    private fun loadMineBannerAds(index: Int, positions: ArrayList<Int>) {
        val nextIndex = index + 1
        val config: String? = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var adOtherPlatformId  = ""
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (!config.isNullOrEmpty()) {
            val json = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java);
            val styles = json.styles
            if (styles!=null) {

                for (i in styles.indices) {
                    if ("44" ==styles[i].style_id) {
                        val style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            var remark: ArrayList<String> = arrayListOf()
            if (ads!=null){
                for (data in ads) {
                    if ("2" == data.ad_id) {
                        remark = data.remark!!
                        adOtherPlatformId = data.code!!
                    }
                }
                if (remark.isNotEmpty()){
                    for (r in remark) {
                        // clickCount is the same counter that the interstitial click callbacks
                        // compare with totalAdCount, and startSignFlow resets it.
                        clickCount += delayStep
                        // only the last entry continues the chain
                        if (r == remark[remark.size - 1]){
                            LifecycleOwner.postDelayed(this, 200){
                                loadNativeAds(index, positions, r, true)
                            }
                        }else{
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds(index, positions, r, false)
                            }
                        }
                    }
                }else{
                    clickCount = delayStep
                    loadNativeAds(index, positions,adOtherPlatformId, true)
                }
            }else{
                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(adapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchAwardType(false, nextIndex, positions)
                }
            }

        }else{
            if (index == positions.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, nextIndex, positions)
            }
        }
    }

    /**
     * Loads GDT interstitials for startSignFlow from style "41", ad_id "2". Remark codes are each
     * loaded 200 ms later, otherwise the single code is loaded at once.
     */
    private fun loadShortVideoAds2() {
        val config: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var adOtherPlatformId  = ""
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (!config.isNullOrEmpty()) {
            val json = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java);
            val styles = json.styles
            if (styles!=null) {
                for (i in styles.indices) {
                    if ("41" ==styles[i].style_id) {
                        val style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            var remark: ArrayList<String> = arrayListOf()
            if (ads!=null){
                for (data in ads) {
                    if ("2" == data.ad_id) {
                        remark = data.remark!!
                        adOtherPlatformId = data.code!!
                    }
                }
                if (remark.isNotEmpty()){
                    for (r in remark) {
                        LifecycleOwner.postDelayed(this, 200){
                            loadInterstitialAd(requireActivity(), r)
                        }
                    }
                }else{
                    loadInterstitialAd(requireActivity(), adOtherPlatformId)
                }
            }
        }
    }

    //广点通
    private fun loadGdtAds(index: Int, positions: ArrayList<Int>, code: String, refresh: Boolean) {
        // Loads 10 GDT native ads for one code and appends at most one app ad to adTypeList,
        // counting it into adShowCount. Success and no-fill both finish at the last position.
        // Otherwise, when refresh is true, they go to loadMineBannerAds for the same index rather
        // than the next one.
        Log.e("XXXXXXXXXXXXXXgdt",index.toString())
        val adLoader: NativeUnifiedAD = NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {

                // move the first app ad to the front
                for (i in ads.indices) {
                    val ad: NativeUnifiedADData = ads[i]
                    if (ad.isAppAd()) {
                        Collections.swap(ads, i, 0);
                        break
                    }
                }
                // add at most one app ad from this batch
                var isFirstAdd = false
                var listSize = 0
                for (data in ads) {
                    Log.e("XXXXXXXXXXgdt",""+data.isAppAd())
                    Log.e("XXXXXXXXXXgdt",data.title)
                    // An ad is taken only while adEnabled holds, fewer than pageSize ads have been
                    // added from this batch, and none has been added yet. With signDay nonzero,
                    // installed app names are skipped.
                    if (adEnabled && data.isAppAd) {
                        if (signDay == 0){
                            if (isFirstAdd){
                                continue
                            }
                            if (listSize >= pageSize)
                                continue
                            adTypeList.add(WelfareAdTypeData(0, false,false,false,data));
                            listSize++
                            adShowCount++
                            isFirstAdd = true
                        }else{
                            if (isFirstAdd){
                                continue
                            }
                            val installAppNames: ArrayList<String> = AppInfoUtils.getAllAppName(requireContext())
                            val appName: String = data.appMiitInfo!!.appName
                            if (installAppNames.contains(appName)) {
                                continue
                            } else {

                                if (listSize >= pageSize)
                                    continue
                                adTypeList.add(WelfareAdTypeData(0, false,false,false,data));
                                listSize++

                                adShowCount++
                                isFirstAdd = true
                            }
                        }
                    }
                }

                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                    loadMineBannerAds(index, positions)
                }

            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error?.getErrorCode().toString() + ", error msg: " + error?.getErrorMsg())
                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                    loadMineBannerAds(index, positions)
                }
            }
        })

        adLoader.loadData(10)
    }

    /**
     * Second-half counterpart of loadGdtAds, with the same selection rules. Here entries get true
     * as their fourth argument, count into clickCount2, and continuation goes to dispatchAwardType
     * at e, which is index + 1.
     */
    private fun loadNativeAds(index: Int, positions: ArrayList<Int>, code: String, refresh: Boolean) {
        var e = index
        e =  index+1
        val adLoader: NativeUnifiedAD = NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {

                // move the first app ad to the front
                for (i in ads.indices) {
                    val ad: NativeUnifiedADData = ads[i]
                    if (ad.isAppAd()) {
                        Collections.swap(ads, i, 0);
                        break
                    }
                }
                // add at most one app ad from this batch
                var isFirstAdd = false
                var listSize = 0
                for (data in ads) {

                    Log.e("XXXXXXXXXXgdt",""+data.isAppAd())
                    Log.e("XXXXXXXXXXgdt",data.title)
                        if (adEnabled &&data.isAppAd ) {
                            if (signDay == 0){
                                if (isFirstAdd){
                                    continue
                                }
                                if (listSize >= pageSize)
                                    continue
                                adTypeList.add(WelfareAdTypeData(0, false,false,true,data))
                                listSize++
                                clickCount2++
                                isFirstAdd = true
                            }else{
                                val installAppNames: ArrayList<String> = AppInfoUtils.getAllAppName(requireContext())
                                val appName: String = data.appMiitInfo!!.appName
                                if (installAppNames.contains(appName)) {
                                    continue
                                } else {
                                    if (isFirstAdd){
                                        continue
                                    }
                                    if (listSize >= pageSize)
                                        continue
                                    adTypeList.add(WelfareAdTypeData(0, false,false,true,data))
                                    listSize++
                                    clickCount2++
                                    isFirstAdd = true
                                }
                            }
                        }
                }

                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                        dispatchAwardType(false, e, positions)
                }

            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error?.getErrorCode().toString() + ", error msg: " + error?.getErrorMsg())
                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                        dispatchAwardType(false, e, positions)
                }
            }
        })
        adLoader.loadData(10)
    }

    private var greenDotEnabled = true

    /**
     * Set by setBatchSize from hyper_reward.kuaiShou_request_count, and added to currentPosition
     * per code in handleAdPosition. The renamed setter avoids a JVM clash with setBatchSize(Int).
     */
    @set:JvmName("setBatchSizeValue")
    var batchSize = 5

    /**
     * Root of float_video_layout, inflated and added by showFloatingTip.
     */
    private var headView: View?=null

    private var totalAdsToLoad = 0

    private var loadedCount = 0

    private  var  adRetryIndex = 0 // 悬浮提示出现的概率(1~100)

    /**
     * Shows the pulsing floating tip with a probability of adRetryIndex percent: a roll from 1 to
     * 100 above adRetryIndex returns with isSigned false. With 30, rolls 1 to 30 show the tip; 0
     * never shows it, and 100 or more always does. The tip goes into the content view of the top
     * activity.
     */
    private fun showFloatingTip() {
        if((1..100).random() > adRetryIndex){
            isSigned = false
            return
        }else{
            isSigned = true
        }
        val decorView: View =  AppInfoUtils.getTopActivity().window.decorView
        container = decorView.rootView.findViewById<View>(android.R.id.content) as ViewGroup?
        headView = LayoutInflater.from(context).inflate(R.layout.float_video_layout,  null)
        val tvTips = headView!!.findViewById<View>(R.id.tv_tips) as TextView
        if (tvTips == null) {
            throw NullPointerException()
        } else {
            startPulseAnimation(tvTips)
        }
        // container is null when the content view is not found, and then nothing is added.
        container?.addView(headView)
    }

    /**
     * Fills the four frames supplied by a reward dialog with a native express ad through
     * DialogNativeExpressManager. The manager is built on the current activity, with listener
     * subclasses that override nothing.
     */
    private fun loadNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val mActivity= ActivityManager.getInstance().currentActivity()
        val mManager = DialogNativeExpressManager(mActivity)
        mManager.setLoadListener(object :DialogNativeExpressLoadListener(){})
        mManager.setListener(object :DialogNativeExpressListener(){})
        mManager.loadAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }

    /**
     * Refills one slot, reached through event 3024, with a Kuaishou download ad (interactionType
     * 1) from style "40", ad_id "5". That entry needs a numeric code, since toLong() parses it.
     * Five ads are requested, the first download ad is moved to the front, and at most one fills
     * the slot while enabled holds.
     */
    private fun loadExpressAd(index: Int) {
        LoadingDialog.show(requireContext())
        var codeid = ""
        var s1 =  SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!s1.isNullOrEmpty()) {
            var adConfig2Data = JsonUtils.fromJson(s1, AdConfig2Data.BusData::class.java)
            var ads :java.util.ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEachIndexed { i, it ->
                if (it.style_id.equals("40")) { //信息流
                    ads = it.ads!!
                }
            }
            ads?.forEach {
                if (it.ad_id.equals("5")) { //快手
                    codeid = it.code!!
                }
            }
            val sceneId = codeid.toLong()
            val scene = KsScene.Builder(sceneId).adNum(5).build()
            KsAdSDK.getLoadManager()?.loadNativeAd(scene,object : KsLoadManager.NativeAdListener{
                override fun onError(p0: Int, p1: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", p0.toString())
                    Log.e("onADLoadErrorks--->", p1!!)
                    adapter.data[index].isCountDown = false
                    adapter.data[index].isNull = true
                    adapter.notifyItemChanged(index)
                }
                override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    if (p0!!.isEmpty()) {
                        adapter.data[index].isCountDown = false
                        adapter.data[index].isNull = true
                        adapter.notifyItemChanged(index)
                        return
                    }
                    val size = p0!!.size
                    for (i in 0 until size) {
                        if (p0[i].interactionType == 1) {
                            Collections.swap(p0, i, 0)
                            break
                        }
                    }
                    var ink = 0
                    for (p in p0){
                        Log.e("XXXXXXXX",p.interactionType.toString())
                        //下载类广告
                        if (enabled && ink < 1&&p.interactionType==1) {
                            // With signDay nonzero, an installed app is skipped with continue,
                            // which leaves ink at 0 so the next download ad can still fill the
                            // slot.
                            if (signDay == 0) {
                                adapter.data[index] = WelfareAdTypeData(index, isNull = false, isGdtBanner = false, countDown = false, adType = p)
                            } else {
                                val allAppName = AppInfoUtils.getAllAppName(requireContext())
                                if (allAppName.contains(p.appName)) {
                                    continue
                                } else {
                                    adapter.data[index] = WelfareAdTypeData(index, isNull = false, isGdtBanner = false, countDown = false, adType = p)
                                }
                            }
                            ink++
                        }
                    }
                    // When nothing qualified, the slot is marked empty and its countdown stopped.
                    if (ink==0){
                        adapter.data[index].isCountDown = false
                        adapter.data[index].isNull = true
                    }
                    adapter.notifyItemChanged(index)
                }

            })
        }
    }

    /**
     * 切换广告数据
     */
    private fun handleAdPosition(position: Int, data: ArrayList<Int>) {
        // Kuaishou step of the pass (code 3), using style "40", ad_id "5". Each remark code adds
        // batchSize to currentPosition and is loaded 200 ms later; a single code sets
        // currentPosition to batchSize and loads at once. Missing config or style moves on or
        // finishes.
        val nextPosition = position + 1
        var codeid = ""
        var s1 =  SPUtils.getInstance().get("ad_express_dialog_new", "")
        var remark = arrayListOf<String>()
        if (!s1.isNullOrEmpty()) {
            var adConfig2Data = JsonUtils.fromJson(s1, AdConfig2Data.BusData::class.java)
            var ads :java.util.ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEachIndexed { i, it -> if (it.style_id.equals("40")) { //信息流
                ads = it.ads!!
                }
            }
            if (ads != null) {
                ads?.forEach {
                    if (it.ad_id.equals("5")) { //快手
                        remark = it.remark!!
                        codeid = it.code!!
                    }
                }
                if (!remark.isNullOrEmpty()) {
                    remark?.forEach {
                        currentPosition += batchSize
                        if (it.equals(remark[remark.size - 1])) {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds2(position, data, it, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds2(position, data, it, false)
                            }
                        }
                    }
                } else {
                    currentPosition = batchSize
                    loadNativeAds2(position, data, codeid, true)
                }
            } else if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, nextPosition, data)
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, nextPosition, data)
            }
        }

    }


    /**
     * 加载插屏
     */
    private fun loadShortVideoAd() {
        // Loads Kuaishou interstitials for startSignFlow from style "41", ad_id "5". Remark codes
        // are each loaded 200 ms later, otherwise the single code is loaded at once.
        var codeid = ""
        var s1 = SPUtils.getInstance().get("short_video_interaction", "")
        var remark = arrayListOf<String>()
        if (!s1.isNullOrEmpty()) {
            var adConfig2Data = JsonUtils.fromJson(s1, AdConfig2Data.BusData::class.java)
            var ads :java.util.ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEachIndexed { i, it -> if (it.style_id.equals("41")) { //插屏广告位
                ads = it.ads!!
            }
            }
            if (ads != null) {
                ads?.forEach {
                    if (it.ad_id.equals("5")) { //快手
                        remark = it.remark!!
                        codeid = it.code!!
                    }
                }
                if (!remark.isNullOrEmpty()) {
                    remark?.forEach {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadKsInterstitialAd(requireActivity(), it)
                        }
                    }
                } else {
                    loadKsInterstitialAd(requireActivity(), codeid)
                }
            }
        }
    }


    /**
     * Loads five Kuaishou native ads for one code and appends at most one download ad to
     * adTypeList. An empty code skips the request and continues as a failure would. A null load
     * manager makes no request, and the pass stops.
     */
    private fun loadNativeAds2(position: Int, data: ArrayList<Int>, code: String, isFirst: Boolean) {

        var nextPosition = position
        nextPosition = position + 1
        if (!TextUtils.isEmpty(code)) {
            // The code must be numeric here, because toLong() throws otherwise.
            var ad3 = code.toLong()

            val scene: KsScene = KsScene.Builder(ad3) //信息流场景ID
                    .adNum(5) //请求广告数量
                    .build()
            // 获取 KsLoadManager 实例
            val loadManager: KsLoadManager? = KsAdSDK.getLoadManager()
            if (loadManager != null) {
                loadManager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    override fun onError(errorCode: Int, msg: String?) {
                        Log.e("onADLoadErrorks--->", errorCode.toString())
                        Log.e("onADLoadErrorks--->", msg!!)
                        if (position == data.size) {
                            if (adTypeList.isNullOrEmpty()) {
                                (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                                (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                            } else {
                                (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                                bindAwardList(adapter, adTypeList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isFirst) {
                                dispatchAwardType(false, nextPosition, data)
                            }
                        }
                    }

                    override fun onNativeAdLoad(ads: List<KsNativeAd>?) {
                        // An empty result returns without finishing or advancing the pass.
                        if (ads!!.isEmpty()) {
                            return
                        }
                        //交换顺序
                        var num = 0
                        for (index in ads.indices) {
                            if (ads[index].interactionType == 1) {
                                //将目标 A 取出放在指定的 position 0
                                Collections.swap(ads, index, 0)
                                break
                            }
                        }
                        var isNow = false
                        for (ad in ads) {
                            Log.e("XXXXXXXX", ad.interactionType.toString())
                            // An ad qualifies while flag holds, num is below getMaxCount(), and
                            // the ad is a download ad. isNow then stops further additions from
                            // this batch.
                            if (flag && num < getMaxCount() && ad.interactionType == 1) {
                                if (signDay == 0) {
                                    if (!isNow) {
                                        num++
                                        adTypeList.add(
                                                WelfareAdTypeData(0, false, false, false, ad)
                                        )
                                        setRewardType(adShownCount + 1)
                                        isNow = true
                                    }

                                } else {
                                    // continue skips the assignment, so isNow keeps its value. An
                                    // installed app name, or an ad already added, moves the loop
                                    // to the next ad.
                                    isNow = if (AppInfoUtils.getAllAppName(requireContext()).contains(
                                                            ad.appName
                                                    )
                                            || isNow
                                    ) {
                                        continue
                                    } else {
                                        num++
                                        adTypeList.add(
                                                WelfareAdTypeData(0, false, false, false, ad)
                                        )
                                        setRewardType(adShownCount + 1)
                                        true
                                    }
                                }
                            }
                        }
                        if (position == data.size) {
                            if (adTypeList.isNullOrEmpty()) {
                                (findChildView(R.id.ll_empty) as LinearLayout).visibility =
                                        View.VISIBLE
                                (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                            } else {
                                (findChildView(R.id.recycler1) as RecyclerView).visibility =
                                        View.VISIBLE
                                bindAwardList(adapter, adTypeList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isFirst) {
                                dispatchAwardType(false, nextPosition, data)
                            }
                        }
                    }
                })
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isNullOrEmpty()) {
                    (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                if (isFirst) {
                    dispatchAwardType(false, nextPosition, data)
                }
            }

        }


    }

    /**
     * Claims a coin reward. A token is fetched and double-hashed as in requestWelfareAward.
     * SkinCanAwardReq1 then carries the award id, the type, the derived token, 0, 1, the truncated
     * amount, a checksum sum and an MD5 string, and skinGetAward returns the status. amountInt
     * must parse as a number.
     */
    private fun requestSkinAward(
        awardId: String,
        type: Int,
        amountInt: String,
        needShowAd: Boolean
    ) {

        val request1: String =
                RetrofitManager.getInstance().getParams(null)
        val body1: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                request1
        )
        val token1: String = MD5Coder.encode(
                request1 + request1.length
        )
        (RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)).getToken(token1, body1).compose(
                RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
            override fun onNext(respDTO: RespDTO<SkinTokenData>) {
                // 服务端 token 经两次 SHA-256 并截取后作为领奖 token
                val sha256OneToken: String = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
                val sha256TwoToken: String = MD5Coder.getSHA256StrJava(sha256OneToken.substring(10, 40))
                val token: String = sha256TwoToken.substring(10, 50)
                // encode2 is the MD5 of the amount, the user id, the app id and the user id again,
                // joined as strings. Amount 12, user 5000 and app 3 give the MD5 of "12500035000".
                val encode2: String = MD5Coder.encode(
                        amountInt.toDouble().toInt().toString() + TokenManager.getUseID()
                                .toString() + ConfigManager.getAppId()
                                .toString() + TokenManager.getUseID().toString()
                )
                // sum adds the amount, the user id plus 100, and the app id as integers. With
                // amount 12, user 5000 and app 3 it is 12 + 5100 + 3 = 5115. The user id must
                // parse as an integer.
                val sum: Int = amountInt.toDouble().toInt() + (Integer.valueOf(TokenManager.getUseID()) + 100) + ConfigManager.getAppId()
                        .toString()
                        .toInt()
                val userIds = RetrofitManager.getInstance().getParams(
                        SkinCanAwardReq1(
                                awardId,
                                type,
                                token, 0, 1, amountInt.toDouble()
                                .toInt(), sum, encode2
                        )
                )
                val body2: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        userIds
                )
                val token2: String = MD5Coder.encode(
                        userIds + userIds.length
                )
                (RetrofitManager.getInstance().getmRetrofit().create(
                        CommonService::class.java
                )).skinGetAward(token2, body2).compose(
                        RxAdapter.schedulersTransformer()
                ).compose(RxAdapter.exceptionTransformer()).subscribe(object :
                        BaseObserver<RespDTO<SkinAwardData>>() {
                    override fun onNext(dto: RespDTO<SkinAwardData>) {
                        // -3 refreshes the config and reports today's quota used up. -2 and 0 show
                        // the coin dialog, whose close refreshes and whose ad frames are filled by
                        // loadNativeExpressAd. -1 refreshes and reports that nothing is
                        // configured. Other statuses are ignored.
                        when (dto.data.busData.coin_status) {
                            -3 -> {
                                requestAdConfig(false, false)
                                ToastUtil.showToast(
                                        "今日已抢完，请明日再来"
                                )
                            }
                            -2, 0 -> CoinDialog.show(
                                    requireContext(),
                                    dto.data.busData.coin,
                                    needShowAd,
                                    object :
                                            CoinDialog.Callback {
                                        override fun complete() {
                                            requestAdConfig(false, false)
                                        }

                                        override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpressAd(
                                                    fl_layout,
                                                    fl_container,
                                                    fl_layout_csj,
                                                    fl_container_csj
                                            )
                                        }
                                    })
                            -1 -> {
                                requestAdConfig(false, false)
                                ToastUtil.showToast("未配置")
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
        })

    }

    private var completedCount = 0

    /**
     * Loads a Baidu express interstitial for startSignFlow and shows it as soon as it loads.
     */
    private fun loadBaiduInterstitial(activity: Activity, code:String) {
        val interstitialAd = ExpressInterstitialAd(activity, code)
        interstitialAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onNoAd(p0: Int, p1: String?) {

            }

            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time",System.currentTimeMillis())
                // Counted only once an ad has loaded. No-fill and failure leave awardedCount alone,
                // so onAdClose reaching zero means every shown ad was closed.
                awardedCount++
                interstitialAd.show(activity)
            }

            override fun onAdFailed(code: Int, message: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",message!!)
            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onADExposureFailed() {

            }

            override fun onADExposed() {
            }

            override fun onAdClick() {
                // Adds to the shared clickCount and detaches the window once it reaches
                // totalAdCount.
                clickCount++
                if (clickCount >= totalAdCount){
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                // Applies the same decision as the other close handlers, but through the synthetic
                // tv_tips instead of a findViewById lookup.
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                awardedCount--
                // All opened ads are closed: judge the clicks
                if (awardedCount == 0) {
                    floatingWindow?.detach()
                    if (isPopupClicked()) {
                        if (totalAdCount == 0) {
                            //0次无需点击
                            requestWelfareAward()
                        } else {
                            if (clickCount == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000L) { tv_tips.visibility = View.GONE }
                            } else {
                                if (clickCount < totalAdCount) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) { tv_tips.visibility = View.GONE }
                                } else requestWelfareAward()
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000L) { tv_tips.visibility = View.GONE }
                    }
                }
            }

        })
        interstitialAd.load()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_sign_package
    }


    /**
     * Starts a tan-tan round. It clears the round counters and adReady, opens interstitials from
     * the four providers, and after 2 seconds replaces the loading dialog with a new floating
     * countdown. It uses maxProgress and totalAdCount as they stand, and the tv_acquire_ttz
     * handler sets both just before calling it.
     */
    fun startSignFlow() {
        awardedCount = 0
        clickCount = 0
        adReady = false
        LoadingDialog.show(requireContext())
        // Maps each provider key to its last show time: 1 bytedance, 2 GDT, 3 Kuaishou, 4 Baidu,
        // matching the keys the show callbacks write.
        val map = HashMap<Int, Long>()
        map.put(1,SPUtils.getInstance().get("key_ttz_csj_time",0L))
        map.put(2,SPUtils.getInstance().get("key_ttz_gdt_time",0L))
        map.put(3,SPUtils.getInstance().get("key_ttz_ks_time",0L))
        map.put(4,SPUtils.getInstance().get("key_ttz_bd_time",0L))

        // No provider has shown an ad yet: load all of them at once
        if (SPUtils.getInstance().get("key_ttz_csj_time",0L) == 0L
            && SPUtils.getInstance().get("key_ttz_gdt_time",0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time",0L) == 0L
            && SPUtils.getInstance().get("key_ttz_bd_time",0L) == 0L){
            // With no history, the four loaders start together without staggering.
            loadShortVideoAds()
            loadShortVideoAds2()
            loadShortVideoAd()
            loadVideoInteractionAds()
        } else {

            // Providers ordered by their last show time; the first loads now, the rest with staggered delays
            val sortedMap = map.entries.sortedWith(compareBy { it.value.toString() })
                .associateBy({ it.key }, { it.value })

            // Sorting compares the times as decimal strings, so times of equal length order like
            // numbers, and 0 (never shown) sorts before any time starting with 1 to 9. "900" would
            // sort after "1000". sortedWith is stable, so tied times keep key order, and
            // associateBy keeps the sorted order. The map always holds keys 1 to 4, so this list
            // has four entries.
            val orderedProviders = sortedMap.keys.toList()

            when(orderedProviders[0]){
                1 -> loadShortVideoAds()
                2 -> loadShortVideoAds2()
                3 -> loadShortVideoAd()
                4 -> loadVideoInteractionAds()
            }

            when (orderedProviders[1]) {
                1 -> postDelayed(delayMillis) { loadShortVideoAds() }
                2 -> postDelayed(delayMillis) { loadShortVideoAds2() }
                3 -> postDelayed(delayMillis) { loadShortVideoAd() }
                4 -> postDelayed(delayMillis) { loadVideoInteractionAds() }
            }

            when (orderedProviders[2]) {
                1 -> postDelayed(2 * delayMillis) { loadShortVideoAds() }
                2 -> postDelayed(2 * delayMillis) { loadShortVideoAds2() }
                3 -> postDelayed(2 * delayMillis) { loadShortVideoAd() }
                4 -> postDelayed(2 * delayMillis) { loadVideoInteractionAds() }
            }

            when (orderedProviders[3]) {
                1 -> postDelayed(3 * delayMillis) { loadShortVideoAds() }
                2 -> postDelayed(3 * delayMillis) { loadShortVideoAds2() }
                3 -> postDelayed(3 * delayMillis) { loadShortVideoAd() }
                4 -> postDelayed(3 * delayMillis) { loadVideoInteractionAds() }
            }
        }

        // After 2s close the loading dialog and replace the running disposable
        postDelayed(2000) {
            LoadingDialog.cancel()
            if (disposable!= null ) {
                if (!disposable!!.isDisposed) {
                    disposable?.dispose()
                }
            }
            // startCountdown also detaches the previous floating window before it creates its own.
            disposable=startCountdown()
        }
    }

    fun setAdLoaded(ad: Boolean) {
        adActive = ad
    }

    /**
     * Stores the value in adRetryIndex, the show probability for showFloatingTip; getAdShowCount
     * reads it back.
     */
    fun setAdShowCount(count: Int) {
        adRetryIndex=count
    }

    /**
     * Writes adReady, not the isPopupClicked property. isPopupClicked() below reads the same
     * adReady.
     */
    fun setPopupClicked(clicked: Boolean) {
        adReady = clicked
    }

    /**
     * Writes footerStep, the Baidu feed counter.
     */
    fun setMaxAds(max: Int) {
        footerStep = max
    }

    fun setAdLimit(limit: Int) {
        adLimit = limit
    }

    fun isAdLoaded(): Boolean {
        return adActive
    }

    fun setMinClickCount(min: Int) {
        minClickCount = min
    }

    fun getAdShowCount(): Int {
        return adRetryIndex
    }

    /**
     * Writes delayTotal.
     */
    fun setTipLimit(limit: Int) {
        delayTotal=limit
    }

    fun isPopupClicked(): Boolean {
        return adReady
    }

    /**
     * Writes clickCount2.
     */
    fun setTotalSlots(total: Int) {
        clickCount2 = total
    }

    fun setClickCount(count: Int) {
        clickCount = count
    }

    /**
     * Writes adShowCount.
     */
    fun setLastCount(count: Int) {
        adShowCount = count
    }

    /**
     * Writes awardedCount, the open-ad counter of the interstitial round.
     */
    fun setMaxCloseCount(max: Int) {
        awardedCount = max
    }

    /**
     * Writes currentPosition.
     */
    fun setSlotIndex(index: Int) {
        currentPosition = index
    }

    fun setRewardType(type: Int) {
        adShownCount = type
    }

    /**
     * Writes listSpacing, the per-response cap for Baidu feed ads.
     */
    fun setStepCount(step: Int) {
        listSpacing = step
    }

    /**
     * Writes delayStep.
     */
    fun setLoadLimit(limit: Int) {
        delayStep = limit
    }

    /**
     * Writes adCount.
     */
    fun setRetryLimit(limit: Int) {
        adCount = limit
    }

    fun setBatchSize(size: Int) {
        batchSize = size
    }

    fun setAdHelper(config: FloatConfig?) {
        adHelper = config
    }

    fun setRetryCount(count: Int) {
        retryCount = count
    }

    fun getAdTypeList(): ArrayList<WelfareAdTypeData> {
        // Returns the live list itself, so changes made by the caller affect the next bind.
        return adTypeList
    }

    fun setPendingReward(pending: Boolean) {
        // Writes isSigned.
        isSigned = pending
    }

    fun getMaxAds(): Int {
        return footerStep
    }

    fun getAdLimit(): Int {
        return adLimit
    }

    fun getMinClickCount(): Int {
        return minClickCount
    }

    fun getTipLimit(): Int {
        return delayTotal
    }

    fun getTotalSlots(): Int {
        return clickCount2
    }

    fun getClickCount(): Int {
        return clickCount
    }

    fun getLastCount(): Int {
        return adShowCount
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // The tv_hb text is the word for voice followed by two replaceText results.
        requireView().findViewById<TextView>(R.id.tv_hb).text = "语音" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        // Grid of three columns with 10 dp gaps for the collected ads.
        requireView().findViewById<RecyclerView>(R.id.recycler1).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycler1).adapter = adapter

        // Resets the stored bytedance coin value to "0". bindAwardList then refetches the config
        // unless a later requestAdConfig response stores another value.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        val TTN = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)

        // Banner is full width minus margins, with a 300:45 aspect ratio
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams
        layoutParams.width = TTN
        // Example: a 1080-pixel screen at 3x density loses 90 pixels, giving a width of 990 and a
        // height of 990 * 45 / 300 = 148 after integer division.
        layoutParams.height = (TTN * 45) / 300
        var paramUtils = layoutParams.height
        requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams = layoutParams
        // The sizes are converted back to dp for the loader. The banner is shown on success and
        // hidden on error.
        AdBannerLoader.loadBanner(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.fl_banner),
            DensityUtils.px2dp(TTN.toFloat()),
            DensityUtils.px2dp(paramUtils.toFloat()),
            object : AdBannerLoader.AdBannerListener {
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.VISIBLE
                }

                override fun onError() {
                    requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.GONE
                }
            })
        DialogChecker.check()


        // Starts the first list pass: with both flags true, requestAdConfig calls
        // dispatchAwardType at position 1.
        requestAdConfig(isLoadViewSetting = true, isCancelView = true)
    }

    override fun initListener() {
        // Voice reward button. A verified reward fetches a token and hands the response to
        // FastAwardTokenObserver. Earned coins show the coin dialog, whose ad frames are filled by
        // loadNativeExpressAd.
        requireView().findViewById<TextView>(R.id.tv_acquire_yyhb).setOnClickListener {
            VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(FastAwardTokenObserver())

                }

                override fun onCoinsEarned(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                            loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {

                        }
                    })
                }


            })

        }

        requireView().findViewById<TextView>(R.id.tv_acquire_kkz).setOnClickListener {
            // Opens the draw-video route when usage-stats access is granted, and otherwise
            // launches ZbSdk.
            if (AppOpenUtils.hasUsageStatsPermission(requireContext())) {
                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
            } else {
                ZbSdk.getInstance().launch()

            }
        }

        requireView().findViewById<TextView>(R.id.tv_acquire_ttz).setOnClickListener {
            // Tan-tan button. Without overlay permission, the permission screen opens instead.
            // With it, the config supplies maxProgress and totalAdCount before startSignFlow reads
            // them.
            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(sign, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(response: RespDTO<WelfareInfoData>) {
                            maxProgress = response.data.busData.basic_config.tan_tan_zhuan.duration_per
                            totalAdCount = response.data.busData.basic_config.tan_tan_zhuan.complete_count
                            response.data.busData.rewards.forEach {
                                // Only the reward with type_id 4 and ad_id 1 decides. can 0 starts
                                // the round, 2 reports the quota used up, and 1 or 3 tells the
                                // user to rest count_down seconds, so 30 gives a 30-second
                                // message. Other values do nothing.
                                if (it.type_id == 4 && it.ad_id == 1) {
                                    when (it.can) {
                                        0 -> {
                                            startSignFlow()
                                        }

                                        2 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                        }

                                        3, 1 -> {
                                            ToastUtil.showToast("请休息" + it.count_down + "s" + "后再领取")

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

        requireView().findViewById<TextView>(R.id.tv_acquire_spz).setOnClickListener {
            // Clears adActive before the rewarded video loads.
            setAdLoaded(false)
            loadRewardAd(requireContext())
        }

        // 手动刷新按钮点击事件
        requireView().findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            // The manual refresh rebuilds the list through a full config request.
            requestAdConfig(true, true)
        }
    }

    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        // The first onVisible only advances adCount2; DialogChecker.check() runs from the second
        // call on.
        if (adCount2 != 0) {
            DialogChecker.check()
        }
        adCount2++
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes both countdown subscriptions, cancels the status-2 timer and removes the
        // floating window, so no tick or window outlives the fragment.
        countDownDisposable?.let { if (!countDownDisposable?.isDisposed!!) countDownDisposable?.dispose() }
        disposable?.dispose()
        countDownTimer?.cancel()
        floatingWindow?.detach()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // 17005 clicks fl_acquire, and 3010 and 3025 rebuild the list. 3017, 3019, 3021 and 3023
        // set countDown on slot event.data, or rebuild the list when the adapter holds at most one
        // item. 3018, 3020, 3022 and 3024 reload a slot from bytedance, GDT style 40, GDT style 44
        // and Kuaishou. For slot codes, event.data must be an Int index inside the adapter.
        if (event.code == 17005) {
            // performClick runs whatever listener initViewObservable last bound to fl_acquire for
            // the current status.
            requireView().findViewById<FrameLayout>(R.id.fl_acquire).performClick()
        }
        if (event.code == 3010) {
            requestAdConfig(isLoadViewSetting = true, isCancelView = true)
        }
        if (event.code == 3025) {
            requestAdConfig(isLoadViewSetting = true, isCancelView = true)
        }
        if (event.code == 3017) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }

        if (event.code == 3018) {
            loadCsjFeedAd(event.data as Int)
        }

        if (event.code == 3019) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3020) {
            loadGdtAds40(event.data as Int)
        }
        if (event.code == 3021) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }

        if (event.code == 3022) {
            loadGdtAds44(event.data as Int)
        }
        if (event.code == 3023) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3024) {
            loadExpressAd(event.data as Int)
        }
    }

    private var maxCount = 10

    override fun initViewObservable() {
        // Binds the sign-index response. The amounts of bonus 0 to 2 fill both the big and the
        // small labels, so the response needs at least three bonus entries. A current bonus shows
        // its big card. A non-current one shows its "_1" small card when its date text says signed
        // in, and the plain small card otherwise.
        viewModel.signIndexEvent.observe(this, Observer {
            val data = it.data
            signIndexData = data.busData
            requireView().findViewById<TextView>(R.id.tv_package_big_amount1).text =
                data.busData.bonus[0].amount
            requireView().findViewById<TextView>(R.id.tv_package_big_amount2).text =
                data.busData.bonus[1].amount
            requireView().findViewById<TextView>(R.id.tv_package_big_amount3).text =
                data.busData.bonus[2].amount

            requireView().findViewById<TextView>(R.id.tv_package_small_amount1).text =
                data.busData.bonus[0].amount
            requireView().findViewById<TextView>(R.id.tv_package_small_amount2).text =
                data.busData.bonus[1].amount
            requireView().findViewById<TextView>(R.id.tv_package_small_amount3).text =
                data.busData.bonus[2].amount

            if (data.busData.bonus[0].current) {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big1).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small1).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                    View.GONE

                // A date saying sign in tomorrow becomes the title, with the button text for
                // enlarging; any other date becomes the button text under a sign-in title.
                if (data.busData.bonus[0].date == "明天签到") {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title1).text =
                        data.busData.bonus[0].date
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn1).text = "去变大"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title1).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn1).text =
                        data.busData.bonus[0].date
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big1).visibility = View.GONE
                if (data.busData.bonus[0].date == "签到成功") {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                        View.GONE
                }
            }
            if (data.busData.bonus[1].current) {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big2).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small2).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                    View.GONE
                if (data.busData.bonus[1].date == "明天签到") {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title2).text =
                        data.busData.bonus[1].date
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn2).text = "去变大"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title2).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn2).text =
                        data.busData.bonus[1].date
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big2).visibility = View.GONE
                if (data.busData.bonus[1].date == "签到成功") {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                        View.GONE
                }
            }
            if (data.busData.bonus[2].current) {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big3).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small3).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                    View.GONE

                if (data.busData.bonus[2].date == "明天签到") {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title3).text =
                        data.busData.bonus[2].date
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn3).text = "去变大"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title3).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn3).text =
                        data.busData.bonus[2].date
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big3).visibility = View.GONE
                if (data.busData.bonus[2].date == "签到成功") {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                        View.GONE
                }
            }

            // Set up the acquire button for the current sign status
            countDownTimer?.cancel()
            countDownTimer = null
            // Status picks the acquire button's behaviour. 1, 3, 4 and 5 attach fixed listener
            // objects. 2 shows iv_mdz and either runs a countdown of count_down seconds or binds
            // the enlarge flow at once. Other statuses leave the previous listener in place.
            when (data.busData.status) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(OpenSignKeepClickListener)
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_btn).text =
                        "变大明日签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    if (data.busData.count_down > 0) {
                        // countDownTimer was set to null just above, so this is the branch that
                        // runs here.
                        if (countDownTimer == null) {
                            // count_down is in seconds: 45 becomes 45000 ms, with a tick every
                            // 1000 ms.
                            countDownTimer = AcquireCountDownTimer(
                                (data.busData.count_down * 1000).toLong(),
                                1000,
                                requireView().findViewById(R.id.fl_acquire),
                                data.busData
                            ).apply {
                                start()
                            }
                        } else {
                            countDownTimer?.cancel()
                            countDownTimer = AcquireCountDownTimer(
                                (data.busData.count_down * 1000).toLong(),
                                1000,
                                requireView().findViewById(R.id.fl_acquire),
                                data.busData
                            ).apply {
                                start()
                            }
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    var amount = ""
                                    // The last bonus marked current supplies the amount; if none
                                    // is marked, the dialog gets an empty string.
                                    for (index in data.busData.bonus.indices) {
                                        if (data.busData.bonus[index].current)
                                            amount = data.busData.bonus[index].amount
                                    }
                                    OperationTomorrowSignDialog.show(
                                        requireContext(),
                                        amount,
                                        object : OperationTomorrowSignDialog.OnClick {
                                            override fun big() {
                                                var isReward = false
                                                LoadingDialog.show(requireContext())
                                                // The ad result decides. A close after a reward
                                                // dismisses the dialog and requests the enlarged
                                                // sign video. A close without a reward only asks the
                                                // user to watch the whole video. An error also
                                                // dismisses the dialog and requests it.
                                                AdManager.show(requireContext(), AdConfigProvider.getAdId(), object : AdManager.AdListener {
                                                    override fun onAdShow() {
                                                        LoadingDialog.cancel()
                                                    }
                                                    override fun onAdClose(ecpm: String) {
                                                        LoadingDialog.cancel()
                                                        if (isReward) {
                                                            // The dialog is dismissed when it is showing; when
                                                            // it is null, the safe call does nothing.
                                                            if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing)
                                                                OperationTomorrowSignDialog.dialog?.dismiss()
                                                            viewModel.loadBigSignVideo()
                                                        } else
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                    override fun onAdSkip() {
                                                    }
                                                    override fun onAdComplete() {
                                                        LoadingDialog.cancel()
                                                    }
                                                    override fun onAdVideoBarClick() {

                                                    }
                                                    override fun onError() {
                                                        LoadingDialog.cancel()
                                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing)
                                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                                        viewModel.loadBigSignVideo()
                                                    }

                                                    override fun onReward(isClickAd : Boolean) {
                                                        isReward = isClickAd
                                                        LoadingDialog.cancel()
                                                    }

                                                })
                                            }
                                        })
                                }
                            })
                    }
                }
                3 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(OpenSignKeepAltClickListener)
                }
                4 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(DailyLimitClickListener)
                }
                5 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(ClaimFirstHintClickListener)
                }
            }

        })
        // Shows the double-card result with the returned amount. acquire reloads the sign index,
        // which rebinds the cards and the button through the observer above.
        viewModel.bigSignVideoEvent.observe(this, Observer {
            OperationDoubleCardAwardDialog1.show(
                requireContext(),
                it.data.busData.amount,
                object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                        viewModel.loadSignIndex()
                    }
                })
        })
    }

    override fun onBindViewModel(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The factory must return an instance, because the non-null assertion throws otherwise.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindVariableId(): Int = 0

    var floatConfig: FloatConfig? = null

    var count = 0

    /**
     * Countdown for status 2. It is an inner class so its listeners can use requireContext() and
     * viewModel. Each tick replaces fl_acquire's listener with one built from the remaining
     * milliseconds. On finish, the listener opens the tomorrow-sign dialog and plays a rewarded
     * video through showRewardVideo rather than show.
     */
    inner class AcquireCountDownTimer(millisInFuture: Long, countDownInterval: Long, flAcquire: FrameLayout, data: YwSignIndexData) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(ml: Long) {
            acquireLayout.setOnClickListener(CountdownRetryClickListener(ml))
        }

        /**
         * Assigned during construction, before start() can deliver a tick.
         */
        var acquireLayout: FrameLayout = flAcquire
        var signData: YwSignIndexData = data

        override fun onFinish() {
            //可以领取
            acquireLayout.setOnClickListener {
                var current_amount = ""
                // The last current bonus supplies the amount, or an empty string if there is none.
                signData.bonus.forEach { item ->
                    if (item.current)
                        current_amount = item.amount
                }

                OperationTomorrowSignDialog.show(requireContext(), current_amount,
                        object : OperationTomorrowSignDialog.OnClick {
                            override fun big() {
                                var isComplete = false
                                LoadingDialog.show(requireContext())
                                // The flag set by onReward gates the claim on close. An error
                                // dismisses the dialog and requests the enlarged sign video
                                // without a reward.
                                AdManager.showRewardVideo(requireContext(), AdConfigProvider.getRewardVideoCodeId(), object : AdManager.AdListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (isComplete) {
                                            OperationTomorrowSignDialog.let { dialog ->
                                                val shownDialog = dialog.dialog
                                                if (shownDialog == null || shownDialog.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            viewModel.loadBigSignVideo()
                                        } else {
                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                        }
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        OperationTomorrowSignDialog.let { dialog ->
                                            val shownDialog = dialog.dialog
                                            if (shownDialog == null || shownDialog.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                        }
                                        viewModel.loadBigSignVideo()
                                    }

                                    override fun onAdSkip() {

                                    }


                                    override fun onReward(isReward: Boolean) {
                                        isComplete = isReward
                                        LoadingDialog.cancel()
                                    }
                                })
                            }
                        })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached child views, so findChildView does not return views from the destroyed
        // layout.
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Looks up a view once and caches it by id. Before the view exists it returns null without
     * caching. An id that finds nothing caches null, and since a null entry counts as a miss, the
     * next call searches again.
     */
    fun findChildView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var childView: View? = viewCache?.get(id)
        if (childView == null) {
            val rootView = view ?: return null
            childView = rootView.findViewById(id)
            viewCache?.put(id, childView)
        }
        return childView
    }


}
