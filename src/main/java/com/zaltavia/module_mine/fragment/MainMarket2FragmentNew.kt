/*
 * Runs a reward page: five floating bubbles and a seven-item skin menu whose taps lead to rewarded
 * videos, a timed interstitial click-through flow, other screens or server claims. Each time the
 * page becomes visible it refetches the bubble and skin configuration, and their replies set
 * bubble visibility, restart bubble hide timers and rebind the menu clicks. A bubble tap refetches
 * the bubble config and branches on its rewardType: the video and direct paths end in
 * completeBubbleAward3, while type 4 runs startTtzFlow, which loads interstitials from four
 * networks in turn, shows a floating countdown window and claims through requestCompleteBubble
 * only after the countdown and the required clicks. The interstitial loaders share adShowCount,
 * adClickCount, rewardReady and clickLimit, so startTtzFlow resets them before any loader runs,
 * and onDestroy tears down the floats, the countdown and the bubble timers.
 */
package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag9FloatWnd
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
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
import com.zaltavia.view.floatView.PublishTask9FloatWnd

import app.core.ad.display.AdDisplayHelper
import app.core.ad.loader.AdLoader
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import welfare.ad.dialog.JzjtDialogHelper
import welfare.ad.dialog.SkinCpaManager
import com.zaltavia.frame.api.CommonService as CategoryService
import ad.duoyou.AdConfig
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import app.task.api.ZbSdk
import app.task.api.ZbUserInfoCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.ThreadMode

class MainMarket2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>(){

    /**
     * Number of click-through interstitials that are loaded or on screen and not yet closed. Each
     * network's loader adds one on load or show and subtracts one on close, and the reward
     * decision runs only when the count falls back to 0. startTtzFlow resets it to 0 before any
     * loader runs.
     */
    private var adShowCount = 0

    /**
     * Clicks counted across all interstitials of one click-through flow. They are compared with
     * clickLimit when the last ad closes and reset to 0 by startTtzFlow.
     */
    private var adClickCount = 0

    /**
     * Reads the cached interstitial config stored under short_video_interaction, picks the entry
     * for style 41 and ad_id 6, and requests Baidu interstitials with its codes. loadCsjAds,
     * loadGdtAds and loadKsAds repeat the same lookup with ad_id 1, 2 and 5, so a change to the
     * config shape has to be made in all four.
     */
    private fun loadBaiduAds() {

        val dataStr: String? = SPUtils.getInstance().get("short_video_interaction", "")

        // A missing or empty config requests nothing for this network. The click-through flow
        // still goes on to show its float window and relies on the other networks.
        if (!dataStr.isNullOrEmpty()) {
            //有数据并且不为空则使用
            var remark = ArrayList<String>()
            var code = ""

            // The JSON is parsed into AdConfig2Data.BusData. If its styles list is null, no style
            // is found and nothing is requested.
            val style_2: AdConfig2Data.BusData = JsonUtils.fromJson(dataStr, AdConfig2Data.BusData::class.java)
            val ads2: ArrayList<AdConfig2Data.Style>? = style_2.styles
            val style_id = "41"
            val ad_id = "6"
            var styleList:ArrayList<AdConfig2Data.Ads>? = null
            // The loop keeps scanning after a match, so if several styles carry id 41, the ads
            // list of the last one is used.
            if (ads2 != null) {
                for(num1 in 0..ads2.size-1){
                    if (ads2.get(num1).style_id==style_id){
                        val style = ads2.get(num1)
                        styleList = ads2.get(num1).ads!!
                    }
                }
            }
            // Without a style 41 entry nothing is requested. Within that style, the last ads entry
            // whose ad_id matches supplies both the remark list and the single code.
            if (styleList != null) {
                for (nun2 in 0..styleList.size-1){
                    if (styleList.get(nun2).ad_id == ad_id){
                        remark = styleList.get(nun2).remark!!
                        code = styleList.get(nun2).code!!
                    }
                }

                // A non-empty remark list takes precedence over code, and every remark is
                // requested as its own interstitial. All of them are posted with the same 200 ms
                // delay, so two remarks give two requests at about 200 ms each, not one at 200 ms
                // and one at 400 ms.
                if (remark.isNotEmpty()){
                    for (li in remark){
                        postDelayed(this,200){
                            loadBaiduInterstitial(requireActivity(),li)
                        }
                    }
                }else{
                    // With no remarks, the single code is requested at once, without the delay.
                    loadBaiduInterstitial(requireActivity(),code)
                }
            }

        }
    }

    /**
     * Same lookup as loadBaiduAds, keyed to ad_id 1. Its codes feed loadCsjFullScreenVideo, and
     * remark codes again win over the single code.
     */
    private fun loadCsjAds() {

        val dataStr: String? = SPUtils.getInstance().get("short_video_interaction", "")

        if (!dataStr.isNullOrEmpty()) {
            //有数据并且不为空则使用
            var remark = ArrayList<String>()
            var code = ""

            val style_2: AdConfig2Data.BusData = JsonUtils.fromJson(dataStr, AdConfig2Data.BusData::class.java)
            val ads2: ArrayList<AdConfig2Data.Style>? = style_2.styles
            val style_id = "41"
            val ad_id = "1"
            var styleList:ArrayList<AdConfig2Data.Ads>? = null
            if (ads2 != null) {
                for(num1 in 0..ads2.size-1){
                    if (ads2.get(num1).style_id==style_id){
                        val style = ads2.get(num1)
                        styleList = ads2.get(num1).ads!!
                    }
                }
            }
            if (styleList != null) {
                for (nun2 in 0..styleList.size-1){
                    if (styleList.get(nun2).ad_id == ad_id){
                        remark = styleList.get(nun2).remark!!
                        code = styleList.get(nun2).code!!
                    }
                }

                if (remark.isNotEmpty()){
                    for (li in remark){
                        postDelayed(this,200){
                            loadCsjFullScreenVideo(requireActivity(),li)
                        }
                    }
                }else{
                    loadCsjFullScreenVideo(requireActivity(),code)
                }
            }

        }


    }

    /**
     * Same lookup for ad_id 2, feeding loadGdtInterstitial. The style and ad entry used are the
     * last matches in their lists.
     */
    private fun loadGdtAds() {

        val dataStr: String? = SPUtils.getInstance().get("short_video_interaction", "")

        if (!dataStr.isNullOrEmpty()) {
            //有数据并且不为空则使用
            var remark = ArrayList<String>()
            var code = ""

            val style_2: AdConfig2Data.BusData = JsonUtils.fromJson(dataStr, AdConfig2Data.BusData::class.java)
            val ads2: ArrayList<AdConfig2Data.Style>? = style_2.styles
            val style_id = "41"
            val ad_id = "2"
            var styleList:ArrayList<AdConfig2Data.Ads>? = null
            if (ads2 != null) {
                for(num1 in 0..ads2.size-1){
                    if (ads2.get(num1).style_id==style_id){
                        val style = ads2.get(num1)
                        styleList = ads2.get(num1).ads!!
                    }
                }
            }
            if (styleList != null) {
                for (nun2 in 0..styleList.size-1){
                    if (styleList.get(nun2).ad_id == ad_id){
                        remark = styleList.get(nun2).remark!!
                        code = styleList.get(nun2).code!!
                    }
                }

                if (remark.isNotEmpty()){
                    for (li in remark){
                        postDelayed(this,200){
                            loadGdtInterstitial(requireActivity(),li)
                        }
                    }
                }else{
                    loadGdtInterstitial(requireActivity(),code)
                }
            }

        }

    }

    /**
     * Same lookup for ad_id 5, feeding loadKsInterstitial, with each remark code posted at the
     * same 200 ms delay.
     */
    private fun loadKsAds() {

        val dataStr: String? = SPUtils.getInstance().get("short_video_interaction", "")

        if (!dataStr.isNullOrEmpty()) {
            //有数据并且不为空则使用
            var remark = ArrayList<String>()
            var code = ""

            val style_2: AdConfig2Data.BusData = JsonUtils.fromJson(dataStr, AdConfig2Data.BusData::class.java)
            val ads2: ArrayList<AdConfig2Data.Style>? = style_2.styles
            val style_id = "41"
            val ad_id = "5"
            var styleList:ArrayList<AdConfig2Data.Ads>? = null
            if (ads2 != null) {
                for(num1 in 0..ads2.size-1){
                    if (ads2.get(num1).style_id==style_id){
                        val style = ads2.get(num1)
                        styleList = ads2.get(num1).ads!!
                    }
                }
            }
            if (styleList != null) {
                for (nun2 in 0..styleList.size-1){
                    if (styleList.get(nun2).ad_id == ad_id){
                        remark = styleList.get(nun2).remark!!
                        code = styleList.get(nun2).code!!
                    }
                }


                if (remark.isNotEmpty()){
                    for (li in remark){
                        postDelayed(this,200){
                            loadKsInterstitial(requireActivity(),li)
                        }
                    }
                }else{
                    loadKsInterstitial(requireActivity(),code)
                }
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_market_main2_new

    override fun getBindingVariableId(): Int = 0

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * requireActivity() throws when the fragment is not attached, so the base class has to ask for
     * the factory while the fragment has an activity.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    /**
     * Loads the page background and makes the first luck-bag request. onFragmentVisible repeats
     * the luck-bag request on every later show.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/platform/sybjt/sy9.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        requestLuckBagData()
    }

    override fun initListener() {
        // The five bubble images pass their position, 1 to 5, into requestBubbleConfig, and that
        // position later becomes the position field of the claim request.
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener {
            requestBubbleConfig(1)
        }
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener {
            requestBubbleConfig(2)
        }
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener {
            requestBubbleConfig(3)
        }
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener {
            requestBubbleConfig(4)
        }
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener {
            requestBubbleConfig(5)
        }

        requireView().findViewById<ImageView>(R.id.iv_tjb).setOnClickListener {
        }

        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener {

            // Plays a voice reward ad through VoiceRewardManager. When the ad reports a verified
            // reward, a token is fetched, but VoiceTokenObserver ignores the reply. The amount in
            // the coin dialog comes from onCoinsEarned, not from that reply.
            VoiceRewardManager.loadRewardAd(0, object :VoiceRewardManager.RewardListener{
                override fun onRewardVerified() {
                    val obj = null
                    val params = RetrofitManager.getInstance().getParams(obj)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    // Every Retrofit request on this page signs its JSON body the same way:
                    // MD5Coder.encode of the params string with its length appended. For example,
                    // a 12-character params string is encoded as params followed by 12.
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(VoiceTokenObserver())
                }

                override fun onCoinsEarned(amount: Int) {

                    // The coin dialog uses the fragment's context, and callShowNativeExpressAd
                    // fills its ad slots.
                    AccountDialog3_2.show(requireContext(),1,amount.toString(),object :AccountDialog3_2.AccountDialog3_2Listener{
                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            callShowNativeExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                        }

                        override fun complete() {
                        }
                    })
                }
            })

        }

        requireView().findViewById<ImageView>(R.id.iv_server).setOnClickListener {
            // The service icon passes a fixed jump id to ContactServiceManager, which is also
            // where handleJump sends any id it does not handle itself.
            ContactServiceManager.handleJump(10080)
        }
    }

    /**
     * Runs on every return to the page. It scrolls to the top, refetches the skin menu, the bubble
     * state, the user info and the luck bag, shows the publish float that onFragmentInvisible hid,
     * and restarts the swing animation on each bubble frame.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        requireView().findViewById<NestedScrollView>(R.id.scroll).scrollTo(0,0)
        requestSkinConfig()
        refreshBubbleViews()
        viewModel.loadUserBaseInfo()

        requestLuckBagData()

        PublishTask9FloatWnd.setVisible(View.VISIBLE)

        // Each bubble frame is checked for null before use, so a layout that lacks some frames
        // still works. startAnimation replaces any animation already running, so repeated visits
        // restart the swing rather than stacking it.
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1)!=null){
            var fl_float1 = requireView().findViewById<FrameLayout>(R.id.fl_float1)
            startRotateAnimation(fl_float1)
        }

        if (requireView().findViewById<FrameLayout>(R.id.fl_float2)!=null){
            var fl_float1 = requireView().findViewById<FrameLayout>(R.id.fl_float2)
            startRotateAnimation(fl_float1)
        }

        if (requireView().findViewById<FrameLayout>(R.id.fl_float3)!=null){
            var fl_float1 = requireView().findViewById<FrameLayout>(R.id.fl_float3)
            startRotateAnimation(fl_float1)
        }

        if (requireView().findViewById<FrameLayout>(R.id.fl_float4)!=null){
            var fl_float1 = requireView().findViewById<FrameLayout>(R.id.fl_float4)
            startRotateAnimation(fl_float1)
        }

        if (requireView().findViewById<FrameLayout>(R.id.fl_float5)!=null){
            var fl_float1 = requireView().findViewById<FrameLayout>(R.id.fl_float5)
            startRotateAnimation(fl_float1)
        }
    }

    /**
     * Fetches the bubble config and applies it to the page. The voice icon and iv_jzjt follow
     * their flags, and hidden_ids decides which bubbles are hidden and for how long. It is called
     * on every show, after each successful bubble claim and on event 3008.
     */
    fun refreshBubbleViews() {
        val obj = BubbleTypeReq(1)
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .acquireBubbleConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(data: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val bc = data.data.busData


                    if (bc.showYuYin){
                        requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility = View.GONE
                    }

                    // The click listener is set again on every refresh. It replaces the earlier
                    // listener and reads withdrawalType and withdrawalLink from this reply's
                    // config.
                    if (bc.showWithdrawal){
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility = View.VISIBLE

                        requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener{
                            JzjtDialogHelper.showJzjtDialog(requireContext(),bc.withdrawalType,bc.withdrawalLink)
                        }

                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility = View.GONE
                    }


                    // First, process hidden bubbles
                    if (!bc.hidden_ids.isEmpty()) {
                        for (hb in bc.hidden_ids) {
                            // Ids outside 1 to 5 match no branch and are ignored.
                            when (hb.id) {
                                1 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.GONE
                                    // Any running timer for this bubble is cancelled before the
                                    // new one starts, so only one timer drives the bubble.
                                    // count_down is in seconds: a value of 30 becomes a 30000 ms
                                    // countdown that ticks every 1000 ms.
                                    if (floatTimer1 == null) {
                                        floatTimer1 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float1)
                                        )
                                        floatTimer1?.start()
                                    } else {
                                        floatTimer1?.cancel()
                                        floatTimer1 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float1)
                                        )
                                        floatTimer1?.start()
                                    }
                                }
                                2 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.GONE
                                    if (floatTimer2 == null) {
                                        floatTimer2 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float2)
                                        )
                                        floatTimer2?.start()
                                    } else {
                                        floatTimer2?.cancel()
                                        floatTimer2 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float2)
                                        )
                                        floatTimer2?.start()
                                    }
                                }
                                3 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.GONE
                                    if (floatTimer3 == null) {
                                        floatTimer3 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float3)
                                        )
                                        floatTimer3?.start()
                                    } else {
                                        floatTimer3?.cancel()
                                        floatTimer3 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float3)
                                        )
                                        floatTimer3?.start()
                                    }
                                }
                                4 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.GONE
                                    if (floatTimer4 == null) {
                                        floatTimer4 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float4)
                                        )
                                        floatTimer4?.start()
                                    } else {
                                        floatTimer4?.cancel()
                                        floatTimer4 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float4)
                                        )
                                        floatTimer4?.start()
                                    }
                                }
                                5 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.GONE
                                    if (floatTimer5 == null) {
                                        floatTimer5 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float5)
                                        )
                                        floatTimer5?.start()
                                    } else {
                                        floatTimer5?.cancel()
                                        floatTimer5 = VisibilityTimer(
                                            (hb.count_down * 1000).toLong(),
                                            1000L,
                                            requireView().findViewById<ImageView>(R.id.iv_float5)
                                        )
                                        floatTimer5?.start()
                                    }
                                }
                            }
                        }
                    } else {
                        // If no hidden bubbles, show all bubbles by default
                        requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.VISIBLE
                    }
                }
            })
    }

    // Hides the bubble while counting down and shows it again when finished
    class VisibilityTimer(millisInFuture: Long,countDownInterval: Long,view:View):CountDownTimer(millisInFuture, countDownInterval){

        var targetView: View

        init {
            targetView = view
        }

        override fun onFinish() {
            targetView.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            targetView.visibility = View.GONE
        }


    }
    /**
     * Set when the user taps the rewarded video. It is reset at the start of each showRewardVideo
     * and read on close to choose is_all 1 or 0.
     */
    var videoClicked = false

    /**
     * Overlay inflated over the top activity's content while a rewarded video plays with
     * needFloat. It is removed on click or on close.
     */
    private var rewardView: View? = null

    /**
     * Content view of the activity that AppInfoUtils reported as top when the video showed. The
     * overlay is added to it and removed from it.
     */
    private var rootContainer: ViewGroup? = null

    /**
     * Loads a rewarded video through AdLoader. Once the video closes with a verified reward, it
     * claims the bubble award with the network's ad id: 6, 1, 2, 5 or 3 for Baidu, Csj, Gdt, Ks
     * and Sigmob. With needFloat, is_all is 1 only if the video was clicked; without it, is_all is
     * always 0. For example, a Gdt video that is clicked and rewarded with needFloat true claims
     * completeBubbleAward3 with ad id 2, type, 1 and rewardType.
     */
    private fun showRewardVideo(
        context: Context,
        needFloat: Boolean,
        type: Int,
        rewardType: Int
    ) {

        videoClicked = false

        // Every callback below captures this flag, and only the reward callbacks set it, so a
        // close without a reward claims nothing. It is local, so each call starts unverified.
        var rewardVerified = false


        // The show, close and fail callbacks and AdLoadListener all dismiss this loading dialog.
        LoadingDialog.show(context)

        // The context has to be an Activity; the callers pass requireActivity().
        val adLoader = AdLoader(context as Activity)

        adLoader.setAdLoadListener(AdLoadListener())
        // One listener serves all five networks. Whichever network AdLoader uses, its show, click,
        // reward and close callbacks follow the same pattern.
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener{
            override fun onBaiduReward() {
                rewardVerified = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                // The overlay goes into the content view of the activity AppInfoUtils reports as
                // top, which need not be this fragment's activity.
                if (needFloat){
                    // Get root ViewGroup
                    val window = AppInfoUtils.getTopActivity().window
                    val decorView = window.decorView
                    val rootView = decorView.rootView
                    rootContainer = rootView.findViewById(android.R.id.content)
                    rewardView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    // The tip inside the overlay pulses through startPulseAnimation until the
                    // overlay is removed.
                    startPulseAnimation(rewardView?.findViewById<TextView>(R.id.tv_tips)!!)
                    rootContainer?.addView(rewardView) // Add to root ViewGroup
                }
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                rootContainer?.removeView(rewardView)
                // The overlay is removed and the dialog dismissed before the reward check, so the
                // screen is cleared even when nothing is claimed.
                if (rewardVerified) {
                    ReportManager.reportAdComplete("6", 1)
                    if (needFloat){
                        if (videoClicked) {
                            completeBubbleAward3("6",type,1,rewardType)
                        }else{
                            completeBubbleAward3("6",type,0,rewardType)
                        }
                    } else {
                        completeBubbleAward3("6",type,0,rewardType)
                    }
                }
            }

            override fun onBaiduVideoComplete() {
            }

            // A click is recorded for the is_all choice and removes the overlay at once.
            override fun onBaiduVideoClick() {
                videoClicked = true
                rootContainer?.removeView(rewardView)
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                rootContainer?.removeView(rewardView)
                if (rewardVerified) {
                    ReportManager.reportAdComplete("1", 1)
                    if (needFloat){
                        if (videoClicked) {
                            completeBubbleAward3("1",type,1,rewardType)
                        }else{
                            completeBubbleAward3("1",type,0,rewardType)
                        }
                    } else {
                        completeBubbleAward3("1",type,0,rewardType)
                    }
                }
            }

            // Unlike the other reward callbacks, the Csj one also dismisses the loading dialog.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewardVerified = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (needFloat){
                    // Get root ViewGroup
                    val window = AppInfoUtils.getTopActivity().window
                    val decorView = window.decorView
                    val rootView = decorView.rootView
                    rootContainer = rootView.findViewById(android.R.id.content)
                    rewardView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startPulseAnimation(rewardView?.findViewById<TextView>(R.id.tv_tips)!!)
                    rootContainer?.addView(rewardView) // Add to root ViewGroup
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
                videoClicked = true
                rootContainer?.removeView(rewardView)
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                rootContainer?.removeView(rewardView)
                if (rewardVerified) {
                    ReportManager.reportAdComplete("2", 1)
                    if (needFloat){
                        if (videoClicked) {
                            completeBubbleAward3("2",type,1,rewardType)
                        }else{
                            completeBubbleAward3("2",type,0,rewardType)
                        }
                    } else {
                        completeBubbleAward3("2",type,0,rewardType)
                    }
                }
            }

            override fun onGdtReward() {
                rewardVerified = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (needFloat){
                    // Get root ViewGroup
                    val window = AppInfoUtils.getTopActivity().window
                    val decorView = window.decorView
                    val rootView = decorView.rootView
                    rootContainer = rootView.findViewById(android.R.id.content)
                    rewardView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startPulseAnimation(rewardView?.findViewById<TextView>(R.id.tv_tips)!!)
                    rootContainer?.addView(rewardView) // Add to root ViewGroup
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtVideoClick() {
                videoClicked = true
                rootContainer?.removeView(rewardView)
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                rootContainer?.removeView(rewardView)
                if (rewardVerified) {
                    ReportManager.reportAdComplete("5", 1)
                    if (needFloat){
                        if (videoClicked) {
                            completeBubbleAward3("5",type,1,rewardType)
                        }else{
                            completeBubbleAward3("5",type,0,rewardType)
                        }
                    } else {
                        completeBubbleAward3("5",type,0,rewardType)
                    }
                }
            }

            override fun onKsReward() {
                rewardVerified = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (needFloat){
                    // Get root ViewGroup
                    val window = AppInfoUtils.getTopActivity().window
                    val decorView = window.decorView
                    val rootView = decorView.rootView
                    rootContainer = rootView.findViewById(android.R.id.content)
                    rewardView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startPulseAnimation(rewardView?.findViewById<TextView>(R.id.tv_tips)!!)
                    rootContainer?.addView(rewardView) // Add to root ViewGroup

                }
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsVideoClick() {
                videoClicked = true
                rootContainer?.removeView(rewardView)
            }

            override fun onSigmobClick() {
                videoClicked = true
                rootContainer?.removeView(rewardView)
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                rootContainer?.removeView(rewardView)
                if (rewardVerified) {
                    ReportManager.reportAdComplete("3", 1)
                    if (needFloat){
                        if (videoClicked) {
                            completeBubbleAward3("3",type,1,rewardType)
                        }else{
                            completeBubbleAward3("3",type,0,rewardType)
                        }
                    } else {
                        completeBubbleAward3("3",type,0,rewardType)
                    }
                }
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // Sigmob passes the reward result itself, so a callback that reports no reward
                // sets the flag back to false.
                rewardVerified = rewardInfo!!.isReward
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (needFloat){
                    // Get root ViewGroup
                    val window = AppInfoUtils.getTopActivity().window
                    val decorView = window.decorView
                    val rootView = decorView.rootView
                    rootContainer = rootView.findViewById(android.R.id.content)
                    rewardView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startPulseAnimation(rewardView?.findViewById<TextView>(R.id.tv_tips)!!)
                    rootContainer?.addView(rewardView) // Add to root ViewGroup
                }
            }

            // A load failure only dismisses the dialog and shows a retry toast; nothing is
            // claimed.
            override fun onFail() {
                LoadingDialog.cancel()
                // 视频加载失败
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })


        adLoader.loadAd()
    }

    /**
     * Loads one Baidu interstitial and shows it as soon as it loads. Its callbacks feed the shared
     * click-through state: the load time is stored under key_ttz_bd_time for the ordering in
     * startTtzFlow, adShowCount goes up on load and down on close, and clicks raise adClickCount.
     */
    private fun loadBaiduInterstitial(activity: Activity, code: String) {
        val interstitialAd = ExpressInterstitialAd(activity, code)
        interstitialAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // This timestamp marks the network as the most recently shown, which moves it
                // toward the back of the next flow's order.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                ++adShowCount
                interstitialAd.show(activity)
            }

            override fun onAdClick() {
                ++adClickCount
                Log.e("XXXXXXXXXX", adClickCount.toString())
                Log.e("XXXXXXXXXX", clickLimit.toString())
                // Once clicks reach clickLimit, the floating prompt is detached. With clickLimit
                // 0, the first click already meets this.
                if (adClickCount >= clickLimit){
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                // A close after any click detaches the prompt. The reward decision waits until
                // adShowCount returns to 0, that is, until every interstitial the flow loaded has
                // closed.
                if (adClickCount > 0){
                    floatingWindow?.detach()
                }
                --adShowCount
                if (adShowCount == 0){
                    floatingWindow?.detach()
                    // Decision on the last close. If the countdown has not finished (rewardReady
                    // false), a tip shows for 3 s. With clickLimit 0 the award is claimed.
                    // Otherwise, zero clicks and too few clicks each show their own tip, and
                    // clicks at or above clickLimit claim. For example, clickLimit 2 with one
                    // click across all ads shows the too-few tip.
                    if (rewardReady){
                        if (clickLimit==0){
                            requestCompleteBubble()
                        }else{
                            if (adClickCount==0){
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(this, 3000) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                if (adClickCount >= clickLimit){
                                    requestCompleteBubble()
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(this, 3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(this, 3000) {
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            // Load failures and no-fill only log, so this network adds nothing to adShowCount and
            // the flow relies on the others.
            override fun onAdFailed(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onLpClosed() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }
        })
        interstitialAd.load()
    }

    /**
     * Requests one Csj full-screen video and shows it only once it is cached. If the manager
     * holder has no manager, nothing is requested.
     */
    private fun loadCsjFullScreenVideo(activity: Activity, code_id: String) {
        //创建TTAdNative对象
        val mTTAdManager: TTAdManager?= AdLogUtils.AdManagerHolder.getManager()
        if (mTTAdManager != null) {
            val mTTAdNative: TTAdNative?= mTTAdManager.createAdNative(activity)
            //创建全屏视频广告请求参数AdSlot
            val adSlot = AdSlot.Builder()
                .setCodeId(code_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build()
            //请求广告
            mTTAdNative?.loadFullScreenVideoAd(
                adSlot,
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(i: Int, s: String?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + i + ", error msg: " + s)
                    }

                    // The loaded callback does nothing; showing waits for the cached callback that
                    // carries the ad.
                    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    }

                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {

                        ad?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)

                        ad?.setFullScreenVideoAdInteractionListener(object: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
                            // Unlike Baidu and Gdt, this network counts the ad in adShowCount only
                            // when it is actually shown, and it records key_ttz_csj_time at that
                            // same moment.
                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                                ++adShowCount
                            }

                            override fun onAdVideoBarClick() {
                                ++adClickCount
                                Log.e("XXXXXXXXXX", adClickCount.toString())
                                Log.e("XXXXXXXXXX", clickLimit.toString())
                                if (adClickCount >= clickLimit){
                                    floatingWindow?.detach()
                                }
                            }

                            // Same close rule as the Baidu interstitial: the award is decided only
                            // when the flow's last shown ad closes.
                            override fun onAdClose() {
                                if (adClickCount > 0){
                                    floatingWindow?.detach()
                                }
                                --adShowCount
                                if (adShowCount == 0){
                                    floatingWindow?.detach()
                                    if (rewardReady){
                                        if (clickLimit==0){
                                            requestCompleteBubble()
                                        }else{
                                            if (adClickCount==0){
                                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(this, 3000) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }else{
                                                if (adClickCount >= clickLimit){
                                                    requestCompleteBubble()
                                                }else{
                                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                    postDelayed(this, 3000) {
                                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                    }
                                                }
                                            }
                                        }
                                    }else{
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(this, 3000) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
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
                })
        }
    }


    /**
     * Loads one Gdt interstitial, shows it on receipt, stores its time under key_ttz_gdt_time and
     * feeds the shared click-through counters in the same way as the Baidu loader.
     */
    private fun loadGdtInterstitial(activity: Activity, code_id: String) {
        // Declared first so the listener can call show on the ad it belongs to. It is assigned
        // before loadAD, so the receipt callback finds it set.
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code_id, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                ++adShowCount
                iad?.show()
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
            }

            override fun onADOpened() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                ++adClickCount
                Log.e("XXXXXXXXXX", adClickCount.toString())
                Log.e("XXXXXXXXXX", clickLimit.toString())
                if (adClickCount >= clickLimit){
                    floatingWindow?.detach()
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADClosed() {
                if (adClickCount > 0){
                    floatingWindow?.detach()
                }
                --adShowCount
                if (adShowCount == 0){
                    floatingWindow?.detach()
                    if (rewardReady){
                        if (clickLimit==0){
                            requestCompleteBubble()
                        }else{
                            if (adClickCount==0){
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(this, 3000) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                if (adClickCount >= clickLimit){
                                    requestCompleteBubble()
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(this, 3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(this, 3000) {
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }
        })
        val builder = VideoOption.Builder()
        builder.build()
        // Video inside the interstitial autoplays muted.
        val option: VideoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad.setVideoOption(option)
        iad.loadAD()
    }

    /**
     * Receives state updates from AdDisplayHelper for the default reward ad and ignores them.
     */
    class DefaultRewardListener : AdLoader.RecordStateListener{
        override fun getstate(states: String?) {
        }
    }
    /**
     * Shows an extra ad with the code that AdConfigProvider supplies. completeBubbleAward3 calls
     * it only after a successful claim with rewardType 0.
     */
    private fun showDefaultReward() {
        val adHelper = AdDisplayHelper()
        adHelper.showAd(requireContext(), AdConfig.AdConfigProvider.getAdCode(),DefaultRewardListener())

    }


    /**
     * A code that is not numeric loads nothing. Only one ad is requested, and the first one
     * returned is shown.
     */
    private fun loadKsInterstitial(activity: Activity, code_id: String) {
        val scene: KsScene = KsScene.Builder(code_id.toLongOrNull() ?: return).adNum(1).build()
        val loadManager = KsAdSDK.getLoadManager()
        // With no load manager, the call is skipped and nothing loads.
        loadManager?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onInterstitialAdLoad(ksAds: List<KsInterstitialAd>?) {
                // A null list loads nothing. Otherwise the first ad gets the shared click-through
                // listener before it is shown.
                if (ksAds != null) {
                    val ksVideoPlayConfig = KsVideoPlayConfig.Builder()
                        .build()

                    ksAds[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener{
                        override fun onAdClicked() {
                            ++adClickCount
                            Log.e("XXXXXXXXXX", adClickCount.toString())
                            Log.e("XXXXXXXXXX", clickLimit.toString())
                            if (adClickCount >= clickLimit){
                                floatingWindow?.detach()
                            }
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onVideoPlayError(p0: Int, p1: Int) {
                        }

                        override fun onSkippedAd() {
                        }

                        override fun onVideoPlayEnd() {
                        }

                        override fun onVideoPlayStart() {
                        }

                        // As with Csj, the show time goes to key_ttz_ks_time and adShowCount rises
                        // only on display.
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            ++adShowCount
                        }

                        override fun onAdClosed() {
                            if (adClickCount > 0){
                                floatingWindow?.detach()
                            }
                            --adShowCount
                            if (adShowCount == 0){
                                floatingWindow?.detach()
                                if (rewardReady){
                                    if (clickLimit==0){
                                        requestCompleteBubble()
                                    }else{
                                        if (adClickCount==0){
                                            requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(this, 3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        }else{
                                            if (adClickCount >= clickLimit){
                                                requestCompleteBubble()
                                            }else{
                                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(this, 3000) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(this, 3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }

                    })

                    ksAds[0].showInterstitialAd(activity, ksVideoPlayConfig)
                }
            }

            override fun onRequestResult(adNumber: Int) {
            }
        })
    }

    /**
     * Refetches the bubble config on every tap and branches on its rewardType for the tapped
     * position. -1 and 1 play a rewarded video, without and with the overlay, and -1 always claims
     * as rewardType 1. 0 claims at once, 2, 3 and 5 open other screens, and 4 starts the
     * click-through flow when floating windows are allowed. Other values do nothing.
     */
    private fun requestBubbleConfig(type: Int) {
        // The request asks for config type 1 whichever bubble was tapped; type is only carried on
        // to the claim.
        val obj = BubbleTypeReq(1)
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .acquireBubbleConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(data: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val bc = data.data.busData
                    when (bc.rewardType) {

                        -1 -> showRewardVideo(requireActivity(),false,type,1)

                        // rewardType 0 needs no video. The award is claimed at once with ad id 0
                        // and is_all 0, and after a successful claim completeBubbleAward3 also
                        // shows the default reward ad.
                        0 ->{
                            completeBubbleAward3("0",type,0,bc.rewardType)
                        }
                        1 ->{
                            showRewardVideo(requireActivity(),true,type,bc.rewardType)
                        }
                        // 2, 3 and 5 open other screens by route and claim nothing here.
                        2 -> RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")

                        3 -> RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")

                        4 -> {
                            // Without the floating-window permission, the flow's float window is
                            // not used, and the user is sent to a separate screen instead.
                            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                val obj1 = null
                                val params1 = RetrofitManager.getInstance().getParams(obj1)
                                val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
                                val sign1 = MD5Coder.encode(params1 + params1.length)
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getAdAwardNewConfig(sign1, body1)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(data1: RespDTO<WelfareInfoData>) {

                                            // These two values drive the whole flow: timerTotal is
                                            // the number of one-second countdown ticks, and
                                            // clickLimit is the number of ad clicks the claim
                                            // needs. Both are set before startTtzFlow runs, so a
                                            // new flow never uses an old limit.
                                            timerTotal = data1.data.busData.basic_config.tan_tan_zhuan.duration_per

                                            clickLimit = data1.data.busData.basic_config.tan_tan_zhuan.complete_count

                                            // Only reward entries with type_id 4 and ad_id 1 are
                                            // acted on. can 0 starts the flow, 1 and 3 ask the
                                            // user to wait count_down seconds, and 2 says today's
                                            // quota is used up; other values are silent. If
                                            // several entries match, each one acts.
                                            for (item in data1.data.busData.rewards) {
                                                if (item.type_id == 4 && item.ad_id == 1) {
                                                    when (item.can) {
                                                        0 -> {
                                                            startTtzFlow()
                                                        }

                                                        1, 3 -> {
                                                            ToastUtil.showToast("请休息" + item.count_down + "s后再领取")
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

                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                            }
                        }

                        5 -> RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                    }
                }
            })
    }

    // 开始停留+倒计时
    private fun startCountdown(): Disposable {
        var disposable: Disposable

        // Counting restarts from 0 each time, so a new countdown never carries ticks over from an
        // earlier one.
        timerElapsed = 0

        // The views are looked up once in the current floatView. startTtzFlow disposes the old
        // countdown before it replaces floatView, so these references stay in step with the window
        // on screen.
        val llProgress1 =
            floatView?.findViewById<FrameLayout>(R.id.fl_progress)
        val cpProgress1 =
            floatView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes1 = floatView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips1 = floatView?.findViewById<TextView>(R.id.tv_tips)

        // The progress ring's maximum is timerTotal, one step per second.
        cpProgress1?.setMax(timerTotal)

        // Ticks once a second, with the first tick one second after subscribing, and is observed
        // on the main thread so the views can be changed. For example, timerTotal 15 shows the
        // waiting state on ticks 1 to 14; on tick 15 it sets rewardReady, fills the ring, hides
        // the ring and shows the notes icon with the tap-then-return tip.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { it ->
                ++timerElapsed
                if (timerElapsed == timerTotal){
                    rewardReady = true
                    cpProgress1?.setProgress(timerElapsed)
                    llProgress1?.visibility = View.GONE
                    ivNotes1?.visibility = View.VISIBLE
                    tvTips1?.text = "点击广告\n再返回领奖"
                    startPulseAnimation(tvTips1!!)
                    // Stops the interval through the field. The caller has assigned the field by
                    // then, because the first tick comes one second after this method returns.
                    timerDisposable?.dispose()
                }else{
                    llProgress1?.visibility = View.VISIBLE
                    ivNotes1?.visibility = View.GONE
                    cpProgress1?.setProgress(timerElapsed)
                    tvTips1?.text = "等待计时完成"
                }
                Log.e("XXXXXX", "$it")
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()

        return disposable
    }

    // 真正开始执行
    fun startTtzFlow() {

        // The counters and rewardReady are shared with every interstitial loader and have to be
        // reset before any loader runs; otherwise clicks and shows from an earlier flow would
        // count toward this one.
        adShowCount = 0
        adClickCount = 0
        rewardReady = false
        LoadingDialog.show(requireContext())
        // Keys 1 to 4 stand for Csj, Gdt, Ks and Baidu. Each maps to that network's last show time
        // from preferences, or 0 if it has never shown.
        val map = HashMap<Int,Any>()
        map.put(1,SPUtils.getInstance().get("key_ttz_csj_time", 0L))
        map.put(2,SPUtils.getInstance().get("key_ttz_gdt_time", 0L))
        map.put(3,SPUtils.getInstance().get("key_ttz_ks_time", 0L))
        map.put(4,SPUtils.getInstance().get("key_ttz_bd_time", 0L))
        // If no network has ever shown, all four are requested at once.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L ){
            loadCsjAds()
            loadGdtAds()
            loadKsAds()
            loadBaiduAds()
        } else{

            // Otherwise the networks are ordered oldest show first and started delayMillis apart.
            // For example, Csj 300, Gdt 100, Ks 200 and Baidu 400 give keys 2, 3, 1, 4: Gdt starts
            // now, Ks at 800 ms, Csj at 1600 ms and Baidu at 2400 ms. A network that has never
            // shown has the value 0 and goes first.
            var sortMap = sortByValue(map);

            var list = sortMap.keys.toList()

            Log.e("XXXXXXXXX",list.toString())

            when(list[0]){
                1->{loadCsjAds()}
                2->{loadGdtAds()}
                3->{loadKsAds()}
                4->{loadBaiduAds()}
            }
            when(list[1]){
                1->{postDelayed(this,delayMillis){loadCsjAds()}}
                2->{postDelayed(this,delayMillis){loadGdtAds()}}
                3->{postDelayed(this,delayMillis){loadKsAds()}}
                4->{postDelayed(this,delayMillis){loadBaiduAds()}}
            }
            when(list[2]){
                1->{postDelayed(this,delayMillis*2){loadCsjAds()}}
                2->{postDelayed(this,delayMillis*2){loadGdtAds()}}
                3->{postDelayed(this,delayMillis*2){loadKsAds()}}
                4->{postDelayed(this,delayMillis*2){loadBaiduAds()}}
            }
            when(list[3]){
                1->{postDelayed(this,delayMillis*3){loadCsjAds()}}
                2->{postDelayed(this,delayMillis*3){loadGdtAds()}}
                3->{postDelayed(this,delayMillis*3){loadKsAds()}}
                4->{postDelayed(this,delayMillis*3){loadBaiduAds()}}
            }
        }

        // 展示浮窗
        postDelayed(this, 2000) {
            // Two seconds after the start, the loading dialog is dismissed. Any earlier float
            // window and countdown are torn down before the new float is created, so repeated
            // flows do not leave two windows or two timers.
            LoadingDialog.cancel()
            floatingWindow?.detach()
            timerDisposable?.dispose()
            // The window sits at the left edge, one fifteenth of the screen height from the top;
            // on a screen 2400 px high that is y 160.
            floatingWindow = FloatingWindow1.create(0, (ScreenUtils.getScreenHeight() * 1 / 15), Gravity.TOP or Gravity.LEFT)
            floatView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            // The host activity has to be a BaseActivity for this cast to succeed.
            floatingWindow?.attach(requireActivity() as BaseActivity, floatView)
            floatingWindow?.show()
            var tvTips = floatView?.findViewById<TextView>(R.id.tv_tips)
            tvTips?.text = "恭喜获得弹弹赚" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
            // 停留计时
            postDelayed(this, 2000) {
                // The countdown starts two seconds later still, about four seconds after the flow
                // began. Its Disposable is kept so the countdown can stop itself and can be
                // disposed on destroy.
                timerDisposable?.dispose()
                timerDisposable = startCountdown()

            }
        }
    }

    // 领奖
    private fun requestCompleteBubble() {

        // Reports the action, then claims the click-through award with position 0, rewardType 4,
        // ad id 1 and is_all 0, in the same field order that completeBubbleAward3 uses.
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val obj1 = BubbleCompleteReq(0,4,"1",0)
        val params1 = RetrofitManager.getInstance().getParams(obj1)
        val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
        val sign1 = MD5Coder.encode(params1 + params1.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .completeBubbleAward(sign1, body1)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                    when (data.data.busData.coin_status) {
                        0, -2 -> {
                            // The dialog is shown on the activity that ActivityManager reports as
                            // current, not through the fragment's context. Statuses 0 and -2 both
                            // show the coin dialog, -1 and -3 show toasts, and any other status is
                            // silent.
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1, data.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    callShowNativeExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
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

    /**
     * Claims a bubble award for a position, rewardType, ad id and is_all. On status 0 or -2 it
     * shows the coin dialog, plays the default reward ad when rewardType is 0 and refetches the
     * bubbles from the server; -1 and -3 only show a toast.
     */
    fun completeBubbleAward3(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        val obj1 = BubbleCompleteReq(position,rewardType,ad_id,is_all)
        val params1 = RetrofitManager.getInstance().getParams(obj1)
        val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
        val sign1 = MD5Coder.encode(params1 + params1.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .completeBubbleAward(sign1, body1)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                    when (data.data.busData.coin_status) {
                        0, -2 -> {
                            AccountDialog3_2.show(requireContext(),1, data.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    callShowNativeExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                            if (rewardType == 0) {
                                showDefaultReward()
                            }
                            refreshBubbleViews()
                        }
                        -1 -> ToastUtil.showToast("未配置")
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
            })
    }

    // 点击判断 管理 Flag
    var rewardReady = false
    /**
     * Float window of the click-through flow. It is replaced on each flow and detached after
     * enough clicks, on the last close and in onDestroy.
     */
    private var floatingWindow: FloatingWindow1?=null
    /**
     * Content of that float window; startCountdown reads its progress ring, notes icon and tip.
     */
    private var floatView: View?=null
    /**
     * The running countdown. It is disposed before a new one starts, when it reaches timerTotal
     * and in onDestroy.
     */
    private var timerDisposable: Disposable?=null
    /**
     * Gap between starting consecutive networks in startTtzFlow. The fourth network starts at
     * three times this, which is 2400 ms with 800.
     */
    private var delayMillis = 800L
    /**
     * Countdown length in one-second ticks, set from the reward config before each flow.
     */
    private var timerTotal = 0
    /**
     * Clicks needed across the flow's interstitials before the award is claimed; 0 means no click
     * is needed.
     */
    private var clickLimit = 0
    /**
     * Ticks counted by the current countdown.
     */
    private var timerElapsed = 0
    /**
     * Hide timers for bubbles 1 to 5. They are kept so a refresh can cancel one before starting
     * its replacement, and so onDestroy can cancel all five.
     */
    private var floatTimer1: VisibilityTimer?=null
    private var floatTimer2: VisibilityTimer?=null
    private var floatTimer3: VisibilityTimer?=null
    private var floatTimer4: VisibilityTimer?=null
    private var floatTimer5: VisibilityTimer?=null

    /**
     * Asks whether the skin award for activity_type and ad_id can be claimed. The reply goes to
     * AdAwardObserver, which plays the rewarded video when the award can be claimed.
     */
    private fun requestAwardCoin(activity_type: String, ad_id: Int) {
        val obj = SkinCanAwardReq(activity_type, ad_id)
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AdAwardObserver(this,activity_type,ad_id))
    }



    /**
     * The rule step from the skin config, also saved under skin_current_step on each config reply.
     */
    var currentStep = 0

    /**
     * The task step from the skin config. For jump id 54, handleJump picks path 0, 1 or 2 by this
     * value.
     */
    var taskStep = 0

    /**
     * Fetches the skin home config and rebuilds the seven-item rule menu. Each reply rewires the
     * click listeners, which read jump_id from that reply, so after a refresh the taps follow the
     * new config.
     */
    fun requestSkinConfig() {
        val obj = ZbIdReq("79")
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CategoryService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(data: RespDTO<SkinConfigData>) {
                    val bc = data.data.busData

                    currentStep = data.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step",currentStep)
                    taskStep = data.data.busData.task_step
                    when(currentStep){
                        0->{}
                        1->{

                        }
                        2->{

                        }
                        3->{

                        }
                    }

                    // rule_menu is read at indexes 0 to 6, so the reply needs at least seven
                    // entries. Items 0 and 1 are image-only and take taps on the image. Items 2 to
                    // 6 also show their names and take taps on their go buttons.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[0].img,requireView().findViewById<ImageView>(R.id.iv0))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[1].img,requireView().findViewById<ImageView>(R.id.iv1))

                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[2].img,requireView().findViewById<ImageView>(R.id.iv2))
                    requireView().findViewById<TextView>(R.id.tv2).text = bc.rule_menu[2].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[3].img,requireView().findViewById<ImageView>(R.id.iv3))
                    requireView().findViewById<TextView>(R.id.tv3).text = bc.rule_menu[3].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[4].img,requireView().findViewById<ImageView>(R.id.iv4))
                    requireView().findViewById<TextView>(R.id.tv4).text = bc.rule_menu[4].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[5].img,requireView().findViewById<ImageView>(R.id.iv5))
                    requireView().findViewById<TextView>(R.id.tv5).text = bc.rule_menu[5].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+bc.rule_menu[6].img,requireView().findViewById<ImageView>(R.id.iv6))
                    requireView().findViewById<TextView>(R.id.tv6).text = bc.rule_menu[6].name



                    requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener {
                        handleJump(bc.rule_menu[0].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener {
                        handleJump(bc.rule_menu[1].jump_id)
                    }
                    requireView().findViewById<TextView>(R.id.tv_go2).setOnClickListener {
                        handleJump(bc.rule_menu[2].jump_id)
                    }
                    requireView().findViewById<TextView>(R.id.tv_go3).setOnClickListener {
                        handleJump(bc.rule_menu[3].jump_id)
                    }
                    requireView().findViewById<TextView>(R.id.tv_go4).setOnClickListener {
                        handleJump(bc.rule_menu[4].jump_id)
                    }
                    requireView().findViewById<TextView>(R.id.tv_go5).setOnClickListener {
                        handleJump(bc.rule_menu[5].jump_id)
                    }
                    requireView().findViewById<TextView>(R.id.tv_go6).setOnClickListener {
                        handleJump(bc.rule_menu[6].jump_id)
                    }
                }

            })
    }

    /**
     * Requests the category list. RandomCategorySubscriber ignores the reply, so sending the
     * request is all this does on the page.
     */
    private fun requestCategoryList() {
        val obj = CategoryReq(null,2,0,1,0,null)
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        val service = RetrofitManager.getInstance().getmRetrofit()
            .create(CategoryService::class.java)
        service.getCategoryList(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomCategorySubscriber())

    }

    /**
     * Routes a menu jump id to its action. 39 and 59 query the skin award for ad ids 10 and 8, 54
     * starts a task flow chosen by taskStep, 58 plays the voice reward, 47 requests the category
     * list, and any other id goes to ContactServiceManager.
     */
    fun handleJump(jumpId: Int) {
        when(jumpId){

            39 -> {

                // The claim that follows reaches requestSkinToken through the companion's
                // onRewardVideoResult.
                requestAwardCoin("ad",10)

            }

            54->{

                // Each path first asks for storage and phone-state permissions. RxPermissions
                // emits true only when all of them are granted, and a refusal does nothing. A
                // taskStep outside 0 to 2 does nothing.
                when(taskStep){
                    0 -> {
                        RxPermissions(requireActivity()).request(*permissions).subscribe { granted: Boolean ->
                            if (granted) {
                                requestVirtualTask("reward", jumpId)
                            }
                        }

                    }

                    1 -> {
                        RxPermissions(requireActivity()).request(*permissions).subscribe { granted: Boolean ->
                            if (granted) {
                                // Starts the Moku SDK with the user id, the app credentials from
                                // ConfigManager, the OAID and the device id; startMoguSdk then
                                // asks it for the task list.
                                val options = MokuOptions()
                                options.putString("userId", TokenManager.useID.toString())
                                options.putString("appId", ConfigManager.mogu_appid)
                                options.putString("appSecret", ConfigManager.mogu_key)
                                options.putString("oaid", DeviceIdUtils.getOaid())
                                options.putString("imei", DeviceUtils.getDeviceId())
                                options.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), options)
                                startMoguSdk()
                            }
                        }
                    }

                    2 -> {
                        RxPermissions(requireActivity()).request(*permissions).subscribe { granted: Boolean ->
                            if (granted) {
                                saveUserInfoAndOpen()
                            }
                        }
                    }
                }

            }

            59 -> {

                // SkinAwardStatusSubscriber ignores the reply, so this only sends the query.
                requestSkinAward("ad",8)

            }

            //语音红包
            58 -> {
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener{
                    override fun onRewardVerified() {
                        val obj = null
                        val params = RetrofitManager.getInstance().getParams(obj)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(VoiceTokenObserver())
                    }

                    override fun onCoinsEarned(amount: Int) {

                        AccountDialog3_2.show(requireContext(),1,amount.toString(),object :AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                callShowNativeExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                            }

                            override fun complete() {
                            }
                        })
                    }
                })
            }

            47 -> {
                requestCategoryList()
            }
            else -> {
                ContactServiceManager.handleJump(jumpId)
            }
        }




    }

    fun requestSkinAward(activity_type: String, ad_id: Int) {
        val obj = SkinCanAwardReq(activity_type, ad_id)
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardStatusSubscriber())
    }

    /**
     * Asks for a virtual task; activity_type and ad_id are not sent. A task with a non-empty
     * package name opens the SkinCpaManager dialog, and an empty name tells the user there are no
     * tasks left.
     */
    fun requestVirtualTask(activity_type: String, ad_id: Int) {

        val obj = null
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(data: RespDTO<SkinCpaTaskData>) {

                    if (data.data.busData.task.package_name.length>0){
                        SkinCpaManager.showSkinCpaDialog(requireContext(),data.data.busData.task)
                    }else{
                        ToastUtil.showToast("没有任务了！")
                    }

                }

            })
    }


    /**
     * Fetches the luck-bag totals and, if the key_open_fudai preference is on, adds the luck-bag
     * float with complete_all.
     */
    private fun requestLuckBagData() {
        val obj = null
        val params = RetrofitManager.getInstance().getParams(obj)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {

                override fun onNext(data: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The reply can arrive after the page was hidden, when onFragmentInvisible has
                    // already destroyed the float. Adding it then would leave the float over a
                    // page the user has left.
                    if (!isFragmentVisible) return
                    val isFuli =
                        SPUtils.getInstance().get("key_open_fudai", false)
                    if (isFuli) {
                        LuckBag9FloatWnd.addToWindow(requireContext(), data.data.busData.complete_all)
                    }

                }
            })
    }


    /**
     * Claims a skin award after a rewarded video. If isAd is false, it only shows a failure toast.
     * Otherwise it fetches a token, derives a key from it and sends the key with activity_type and
     * ad_id to skinGetAward; each result path shows a dialog or a toast and refreshes the skin
     * menu.
     */
    private fun requestSkinToken(isAd: Boolean, activity_type: String, ad_id: Int) {
        if (isAd) {
            val obj = null
            val params = RetrofitManager.getInstance().getParams(obj)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {

                    override fun onNext(data: RespDTO<SkinTokenData>) {
                        // The key takes two SHA-256 rounds. Characters 10 to 39 of the first hash
                        // (30 characters) are hashed again, and characters 10 to 49 of that hash
                        // (40 characters) are sent, so each hash string has to be at least 50
                        // characters long.
                        val apiKey = MD5Coder.getSHA256StrJava(data.data.busData.token)
                        val apiKey1 = MD5Coder.getSHA256StrJava(apiKey.substring(10, 40)).substring(10, 50)
                        val obj = SkinCanAwardReq(activity_type, ad_id,apiKey1)
                        val params = RetrofitManager.getInstance().getParams(obj)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {

                                override fun onNext(dataAward: RespDTO<SkinAwardData>) {
                                    // Statuses 0 and -2 both show the coin dialog and refresh the
                                    // menu when it completes. -1 and -3 show a toast and refresh
                                    // at once. Any other status leaves the page unchanged.
                                    when (dataAward.data.busData.coin_status) {
                                        0 -> {
                                            AccountDialog3_2.show(requireContext(),1, dataAward.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun complete() {
                                                    //更新页面
                                                    requestSkinConfig()
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    callShowNativeExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                }

                                            })

                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            requestSkinConfig()
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            requestSkinConfig()
                                        }
                                        -2 -> {
                                            AccountDialog3_2.show(requireContext(),1, dataAward.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun complete() {
                                                    //更新页面
                                                    requestSkinConfig()
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    callShowNativeExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                }

                                            })
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * Builds a DialogNativeExpressManager on the activity that ActivityManager reports as current,
     * not on the fragment's activity, and has it fill the dialog's ad slots. Load and close
     * results go to listeners that do nothing.
     */
    private fun callShowNativeExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setAdLoadListener(DialogAdLoadListener())
        manager.setAdCloseListener(DialogAdCloseListener())
        manager.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Swings the frame between 5 and -5 degrees around the centre of its top edge, 500 ms per
     * swing and reversing forever; fillAfter keeps the last angle if the animation stops. The
     * frame also takes focus.
     */
    private fun startRotateAnimation(view: FrameLayout){
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()

        val rotateAnimation = RotateAnimation(
            5f, -5f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        rotateAnimation.duration = 500
        rotateAnimation.fillAfter = true
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.REVERSE // 设置为往复旋转
        view.startAnimation(rotateAnimation)

    }

    /**
     * Grows the image from 70% to full size and back, 500 ms each way. With no pivot given, the
     * scale is anchored at the view's top-left corner.
     */
    private fun startScaleAnimation(iv: ImageView) {

        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f,
            0.7f, 1.0f
        )

        scaleAnimation.duration = 500

        scaleAnimation.repeatMode = android.view.animation.Animation.REVERSE

        scaleAnimation.repeatCount = android.view.animation.Animation.INFINITE

        iv.startAnimation(scaleAnimation)
    }

    /**
     * Shrinks the text to 90% around its centre and back, 800 ms each way, forever. It is used for
     * the tips in the video overlay and in the countdown float.
     */
    private fun startPulseAnimation(iv: TextView) {
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f,  // Start and end values for the X axis scaling
            1.0f, 0.9f,  // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF, 0.5f,  // Pivot point of X scaling (center)
            Animation.RELATIVE_TO_SELF, 0.5f   // Pivot point of Y scaling (center)
        )

        scaleAnimation.duration = 800  // 动画持续时间
        scaleAnimation.fillAfter = true  // 动画结束后保持最终状态
        scaleAnimation.repeatCount = Animation.INFINITE  // 无限循环
        scaleAnimation.repeatMode = Animation.REVERSE  // 反向播放（往复）

        iv.startAnimation(scaleAnimation)
    }


    /**
     * Requests the first page of up to 100 tasks from the Moku data helper, but only when an OAID
     * or a device id is available.
     */
    @Throws(MokuException::class)
    fun startMoguSdk(){
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid())||!TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskData: Any? = null
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100) { data ->
                taskData = data
            }
        }
    }

    /**
     * Removes what the page puts on the window: the luck-bag float is destroyed and the publish
     * float hidden. The next onFragmentVisible re-requests the luck bag and shows the publish
     * float again.
     */
    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        LuckBag9FloatWnd.destroy()
        PublishTask9FloatWnd.setVisible(View.GONE)

    }

    /**
     * Adds the publish float once, only when the is_skin preference is on and the navigation
     * publish setting is 1. After that, onFragmentVisible and onFragmentInvisible only toggle its
     * visibility.
     */
    override fun initData() {
        val publish: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isFuli =
            SPUtils.getInstance().get("is_skin", false)
        if (isFuli && publish == 1) {
            PublishTask9FloatWnd.addToWindow(requireContext(),FloatWndClickListener(this))

        }

    }

    /**
     * Registers the user with ZbSdk. The OAID is saved as its token, then the user id, nickname,
     * avatar, OAID and openid are sent as one JSON string. TokenCallback ignores both success and
     * error.
     */
    fun saveUserInfoAndOpen() {

        ZbSdk.getInstance()
            .saveToken(DeviceIdUtils.getOaid())


        val dataBean = JsonObject()
        dataBean.addProperty("userid",TokenManager.useID)
        dataBean.addProperty("name", TokenManager.nickname)
        dataBean.addProperty("head_img", TokenManager.headimgurl)
        dataBean.addProperty("oaid",DeviceIdUtils.getOaid())
        dataBean.addProperty("openid",TokenManager.openid)


        ZbSdk.getInstance()
            .loadUserInfoWithCallback(dataBean.toString(),TokenCallback)



    }

    private object TokenCallback : ZbUserInfoCallback{
        override fun onSuccess() {
        }

        override fun onError(p0: String?) {
        }

    }

    /**
     * Returns a map that iterates in ascending order of value, because associate keeps the sorted
     * order. Each value has to be a Long, as startTtzFlow stores them. For example, {1=300, 2=100}
     * iterates as 2, then 1.
     */
    private fun sortByValue(map: Map<Int, Any?>): Map<Int, Any?> {
        return map.entries.sortedBy { it.value as Long }.associate { it.toPair() }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.userBaseInfo?.observe(this, Observer<Any?> { })

        viewModel?.login?.observe(this, Observer<Any?> { })

    }

    /**
     * Tears down everything that can outlive the view: both page floats, the SkinCpaManager float
     * if there is one, the click-through float, the countdown and all five bubble hide timers.
     * After this, none of them calls back into the destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag9FloatWnd.destroy()
        PublishTask9FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow()!=null){
            SkinCpaManager.getFloatingWindow()?.detach()
        }
        floatingWindow?.detach()
        timerDisposable?.dispose()
        floatTimer1?.cancel()
        floatTimer2?.cancel()
        floatTimer3?.cancel()
        floatTimer4?.cancel()
        floatTimer5?.cancel()
    }

    /**
     * Event code 3008 reloads the skin menu and the bubbles; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(moonIncomeEvent: EventMessage<Any>) {
        when (moonIncomeEvent.getCode()) {
            3008 -> {
                requestSkinConfig()
                refreshBubbleViews()
            }
        }
    }

    class DialogAdLoadListener : DialogNativeExpressManager.AdLoadListener{
        override fun loadSuccess(obj: Any?) {
        }

        override fun loadFailed(obj: Any?) {
        }
    }

    class DialogAdCloseListener : DialogNativeExpressManager.AdCloseListener{
        override fun onAdClose() {
        }
    }

    companion object{
        @JvmStatic
        fun newInstance(): MainMarket2FragmentNew {
            return MainMarket2FragmentNew()
        }

        /** The page's view model, for the publish float's login listeners that hold the page. */
        @JvmStatic
        fun getViewModel(fragment: MainMarket2FragmentNew): MineViewModel = fragment.viewModel

        /** Claims the skin award once the rewarded video of [AdAwardObserver] has run. */
        @JvmStatic
        fun onRewardVideoResult(fragment: MainMarket2FragmentNew, isReward: Boolean, activityType: String, adId: Int) =
            fragment.requestSkinToken(isReward, activityType, adId)
    }

    /**
     * Permissions requested before every task path for jump id 54.
     */
    private val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)

    inner class SkinAwardStatusSubscriber : BaseObserver<Any>(){
        override fun onNext(data: Any) {
        }
    }

    inner class RandomCategorySubscriber : BaseObserver<Any>(){
        override fun onNext(data: Any) {
        }
    }

    /**
     * Receives the token fetched after a voice reward and ignores it.
     */
    class VoiceTokenObserver : BaseObserver<RespDTO<SkinTokenData>>(){
        override fun onNext(data: RespDTO<SkinTokenData>) {
        }
    }

    /**
     * Dismisses the loading dialog that showRewardVideo opens, whether the ad loaded or failed.
     */
    class AdLoadListener : AdLoader.AdLoadListener{
        override fun loadSuccess(obj: kotlin.Any?) {
            LoadingDialog.cancel()
        }

        override fun loadFailed(obj: kotlin.Any?) {
            LoadingDialog.cancel()
        }

    }


}
