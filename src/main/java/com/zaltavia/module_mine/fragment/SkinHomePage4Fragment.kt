package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd as LuckBag4FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import kotlin.jvm.internal.Ref
import welfare.ad.dialog.JzjtDialogHelper
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import android.app.Activity
import android.util.Log
import android.widget.TextView
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.frame.api.CommonService as CategoryService
import android.content.Context
import android.view.LayoutInflater
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.display.AdDisplayHelper
import app.core.ad.loader.AdLoader
import ad.duoyou.AdConfig
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import app.core.ad.util.AdManagerHolder
import kotlinx.android.synthetic.main.fragment_skin_home_page4.*
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.GlobalNativeAdCallback
import android.text.TextUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import app.task.api.ZbSdk
import com.zaltavia.frame.common.router.RouteNavigator
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import android.view.Gravity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import android.widget.LinearLayout
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import ad.duoyou.ContactServiceManager as AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import com.zaltavia.frame.common.event.EventMessage
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import com.zaltavia.frame.api.bean.SkinCanAwardData

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Keeps the view GONE on every tick and makes it VISIBLE only when the countdown runs out. A
     * timer that is cancelled never reaches onFinish, so its view stays hidden.
     */
    class VisibilityCountDownTimer1(
            millisInFuture: Long,
            countDownInterval: Long,
            var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }


    companion object {

        /**
         * Each read builds a new fragment, so two reads of instance never give the same object.
         */
        @JvmStatic
        val instance: SkinHomePage4Fragment
            get() = SkinHomePage4Fragment()
        /**
         * Lets Java callers use SkinHomePage4Fragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage4Fragment {
            return SkinHomePage4Fragment()
        }

        /** The page's view model, for the publish float's login listeners that hold the page. */
        @JvmStatic
        fun getViewModel(fragment: SkinHomePage4Fragment): MineViewModel = fragment.viewModel
    }


    private var adD: Int = 0
    private var adF: Int = 0
    private var dataReady = false
    private var view: View? = null
    private var mParent: ViewGroup? = null
    private var currentY: Int = 0
    private var previousY: Int = 0
    private var isScrolling: Boolean = false
    private var mFloatWindow1: FloatingWindow1? = null
    private var mFloatView1: View? = null

    private var disposableFloatWindow1: Disposable? = null

    private var adIntervalTime: Long = 800L
    private var adTimerM4: Int = 0
    private var adTimerM5: Int = 0
    private var adTimerM6: Int = 0
    private var mTimerD: VisibilityCountDownTimer1? = null
    private var mTimerE: VisibilityCountDownTimer1? = null
    private var mTimerF: VisibilityCountDownTimer1? = null
    private var mTimerG: VisibilityCountDownTimer1? = null
    private var mTimerH: VisibilityCountDownTimer1? = null
    private var mTimerI: VisibilityCountDownTimer1? = null

    private val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)


    /**
     * 领取泡泡气泡--金币
     */
    private fun claimBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val jsonElement: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 4, "1", 0))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonElement)
        val bodyJson: String = jsonElement
        val bodyLength: Int = jsonElement.length
        val params: String = bodyJson + bodyLength
        // The signature is the MD5 of the exact JSON body followed by its length in decimal
        // characters. For a body of {"a":1} (7 characters) the hashed string is {"a":1}7, so the
        // body that is sent must be built from this same jsonElement.
        val sign: String = MD5Coder.encode(params)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .completeBubbleAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose<RespDTO<WelfareResultInfoData>>(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                        // Only -2 and 0 open the reward dialog with the returned coin amount. -3
                        // and -1 show a toast only, and any other status does nothing.
                        when (data.data.busData.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -2, 0 -> {
                                var activity = ActivityManager.getInstance().currentActivity()
                                AccountDialog3_2.show(activity, 1, data.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        // The dialog hands over its own containers, and this
                                        // fragment fills them with native express ads.
                                        loadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            else -> {
                            }
                        }
                    }
                })
    }

    /**
     * 弹弹赚广告插励4
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "6" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdSix() {
        // A missing or empty config returns before parsing, so no ad is loaded.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null

        // The loop does not stop at the first match, so if several styles have style_id "41", the
        // last one wins. The !! throws when that style has no ads list.
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }


        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                // The last entry with ad_id "6" wins. Its remark and code must both be non-null,
                // or the !! throws.
                if (it[ii].ad_id == "6") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    // Every remark entry is posted with the same 200 ms delay. The loads therefore
                    // run one after another after a single 200 ms wait, not 200 ms apart.
                    // requireActivity() is called when each posted block runs, not when it is
                    // posted.
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadInterstitialAd(requireActivity(), index)
                    }
                }
            } else {
                // Runs whenever remark is empty, including when no ad has ad_id "6". In that case
                // adsCode still holds its initial value.
                loadInterstitialAd(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 短视频页面 广告插励 全屏激励视频广告1
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "1" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdOne() {
        // Same lookup as showShortVideoAdSix, but it picks ad_id "1" and loads through
        // loadFullScreenAd.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }

        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                if (it[ii].ad_id == "1") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadFullScreenAd(requireActivity(), index)
                    }
                }
            } else {
                loadFullScreenAd(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 短视频页面 广告插励 插屏广告2
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "2" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdTwo() {
        // Same lookup as showShortVideoAdSix, but it picks ad_id "2" and loads through
        // loadInterstitialAd2.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }

        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                if (it[ii].ad_id == "2") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadInterstitialAd2(requireActivity(), index)
                    }
                }
            } else {
                loadInterstitialAd2(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 短视频页面 广告插励 插屏广告3
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "5" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdFive() {
        // Same lookup as showShortVideoAdSix, but it picks ad_id "5" and loads through
        // loadInterstitialAd3.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }

        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                if (it[ii].ad_id == "5") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadInterstitialAd3(requireActivity(), index)
                    }
                }
            } else {
                loadInterstitialAd3(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 福袋首页数据，开启福袋时显示福袋悬浮窗
     */
    private fun loadLuckBagHomeData() {
        val jsonElement: String = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonElement)
        val bodyJson: String = jsonElement
        val bodyLength: Int = jsonElement.length
        val params: String = bodyJson + bodyLength
        // Same signing rule as the bubble claim: MD5 of the body JSON followed by its decimal
        // length. Here the body comes from getParams(null), with no request object.
        val sign: String = MD5Coder.encode(params)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getLuckBagHomeData(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose<RespDTO<BusDataDTO<LuckBagData>>>(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                    override fun onNext(data: RespDTO<BusDataDTO<LuckBagData>>) {
                        // The window is shown only when the local flag key_open_fudai is true; the
                        // response itself does not decide it. When the flag is unset, the default
                        // is false and nothing is added.
                        val open: Boolean = SPUtils.getInstance().get("key_open_fudai", false)
                        if (open) {
                            LuckBag4FloatWnd.addToWindow(requireContext(), data.data.busData.complete_all)
                        }
                    }
                })
    }

    private var disposable: Disposable? = null

    private var adLimit = 0//对应次数

    private var fifthTimer: VisibilityCountDownTimer? = null

    private var sixthTimer: VisibilityCountDownTimer? = null

    class VisibilityCountDownTimer(
        millisInFuture: Long, countDownInterval: Long,
        private var view: View
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        fun getView(): View {
            return view
        }

        fun setView(view: View) {
            this.view = view
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            this.view.visibility = View.GONE
        }

        // 结束就显示
        override fun onFinish() {
            this.view.visibility = View.VISIBLE
        }
    }

    private fun requestCategory(){
        val body = RetrofitManager.getInstance().getParams(
            CategoryReq(
                type = 2,
                page = 1
            )
        )

        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)

        RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java).getCategoryList(MD5Coder.encode(body + body.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryObserver())
    }

    private fun requestReward(isReward:Boolean,task_id:String,task_cycle:Int){
        if(isReward){
            val body =
                RetrofitManager.getInstance().getParams(null)
            val request: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
            val sign: String = MD5Coder.encode(body + body.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(sign, request)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<SkinTokenData>>() {

                    override fun onNext(baseResponse: RespDTO<SkinTokenData>) {
                        // token 经两次 SHA-256 并截取后作为领奖校验串
                        val token = baseResponse.data.busData.token
                        val string1 = MD5Coder.getSHA256StrJava(token).substring(10, 40)
                        val string2 = MD5Coder.getSHA256StrJava(string1).substring(10, 50)
                        val awardBody =
                            RetrofitManager.getInstance().getParams(SkinCanAwardReq(task_id,task_cycle,string2))
                        val awardRequest: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardBody)
                        val awardSign: String = MD5Coder.encode(awardBody + awardBody.length)

                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(awardSign, awardRequest)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {

                                override fun onNext(baseResponse: RespDTO<SkinAwardData>) {
                                    when (baseResponse.data.busData.coin_status) {
                                        0 -> {
                                            AccountDialog3_2.show(requireContext(), 1, baseResponse.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout,
                                                ) {
                                                    loadNativeExpressAds(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    loadSkinHomeConfig()
                                                }

                                            })
                                        }
                                        -2 -> {
                                            AccountDialog3_2.show(requireContext(), 1, baseResponse.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout,
                                                ) {
                                                    loadNativeExpressAds(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    loadSkinHomeConfig()
                                                }

                                            })
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinHomeConfig()
                                        }
                                        -1->{
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        }else{
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    private fun loadInterstitialAd(activity: Activity,expressAdId:String) {
        val baiduExpressInterstitial = ExpressInterstitialAd(activity, expressAdId)
        baiduExpressInterstitial.setLoadListener(object :ExpressInterstitialListener{
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time",System.currentTimeMillis())
                showingAdCount++
                baiduExpressInterstitial.show(activity)
            }

            override fun onAdClick() {
                clickedAdCount++
                Log.e("XXXXXXXXXX", clickedAdCount.toString())
                Log.e("XXXXXXXXXX", adLimit.toString())
                if (clickedAdCount>=adLimit) {
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                if (clickedAdCount>0) {
                    floatingWindow?.detach()
                }
                showingAdCount--
                if (showingAdCount == 0) {
                    floatingWindow?.detach()
                    if(animating){
                        if(adLimit==0){
                            claimBubbleAward()
                        }else{
                            if (clickedAdCount==0) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else if(clickedAdCount<adLimit){
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                claimBubbleAward()
                            }
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000L) {
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onLpClosed() {
            }

            override fun onAdFailed(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

        })
        baiduExpressInterstitial.load()
    }

    private var position = 0

    private var mainView: View? = null

    private var adPending = false

    /**
     * Shows a rewarded video through AdLoader and asks for the reward only after a network reports
     * the reward and then closes. The parameter position shadows the field of the same name, so
     * every callback below uses the value passed in.
     */
    private fun showRewardAd(context: Context?, isFloat: Boolean, position: Int, ad2ChargeTime: Int) {
        adPending = false
        // This flag is new for each call, so a reward earned on one video never carries over to
        // the next. The close callbacks request the reward only when a reward callback has set it
        // first.
        var rewardFinish = false
        // The loading dialog stays up until a network shows its video, closes it, or reports a
        // failure. Each of those paths cancels it.
        LoadingDialog.show(context)
        // The cast throws when the context is not an Activity, so callers must pass the hosting
        // Activity rather than an application context.
        AdLoader(context as Activity).apply {
            setLoadListener(VideoAdLoadListener())
            // The listeners are set before load() is called, so no callback fired during loading
            // is missed.
            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onGdtShow() {
                    LoadingDialog.cancel()
                    // With isFloat, a tips overlay is inflated into the content root of the
                    // current top Activity and kept in container and contentView. A click or a
                    // close removes it again.
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            startTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onGdtVideoClick() {
                    // A click marks the data as ready and removes the overlay at once, whatever
                    // happens to the video afterwards.
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    // A close without a prior reward callback only dismisses the dialog and
                    // overlay: nothing is recorded and no reward is requested. The string is the
                    // network code. This handler uses "2", and the others use "1", "6", "5" and
                    // "3". The same code goes to both AdStats and requestAdReward.
                    if (rewardFinish) {
                        ReportManager.reportAdComplete("2", 1)
                        if (isFloat) {
                            // The third argument is 1 only when the video was floated and
                            // dataReady holds, and 0 in every other case. For
                            // example, with isFloat false the call is always completeBubbleAward("2",
                            // position, 0, ad2ChargeTime).
                            if (dataReady) {
                                completeBubbleAward("2", position, 1, ad2ChargeTime)
                            } else {
                                completeBubbleAward("2", position, 0, ad2ChargeTime)
                            }
                        } else {
                            completeBubbleAward("2", position, 0, ad2ChargeTime)
                        }
                    }
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtReward() {
                    rewardFinish = true
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            startTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onCsjVideoClick() {
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                // Unlike the other networks, this reward callback also cancels the loading dialog.
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewardFinish = true
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        ReportManager.reportAdComplete("1", 1)
                        if (isFloat) {
                            if (dataReady) {
                                completeBubbleAward("1", position, 1, ad2ChargeTime)
                            } else {
                                completeBubbleAward("1", position, 0, ad2ChargeTime)
                            }
                        } else {
                            completeBubbleAward("1", position, 0, ad2ChargeTime)
                        }
                    }
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            startTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduReward() {
                    rewardFinish = true
                }

                override fun onBaiduVideoClick() {
                    setDataReady(true)
                    container?.removeView(contentView)

                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        ReportManager.reportAdComplete("6", 1)
                        if (isFloat) {
                            if (dataReady) {
                                completeBubbleAward("6", position, 1, ad2ChargeTime)
                            } else {
                                completeBubbleAward("6", position, 0, ad2ChargeTime)

                            }
                        } else {
                            completeBubbleAward("6", position, 0, ad2ChargeTime)

                        }
                    }
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            startTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onKsVideoClick() {
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsReward() {
                    rewardFinish = true
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        ReportManager.reportAdComplete("5", 1)
                        if (isFloat) {
                            if (dataReady) {
                                completeBubbleAward("5", position, 1, ad2ChargeTime)
                            } else {
                                completeBubbleAward("5", position, 0, ad2ChargeTime)
                            }
                        } else {
                            completeBubbleAward("5", position, 0, ad2ChargeTime)
                        }
                    }
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            startTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onSigmobClick() {
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // Sigmob sets the flag from the reward info instead of forcing it to true, so
                    // a callback that reports no reward leaves the close handler doing nothing.
                    rewardFinish = info?.isReward!!
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        ReportManager.reportAdComplete("3", 1)
                        if (isFloat) {
                            if (dataReady) {
                                completeBubbleAward("3", position, 1, ad2ChargeTime)

                            } else {
                                completeBubbleAward("3", position, 0, ad2ChargeTime)

                            }
                        } else {
                            completeBubbleAward("3", position, 0, ad2ChargeTime)

                        }
                    }
                }

                override fun onSigmobComplete() {
                }


                // A failure only drops the dialog and shows a toast. No overlay has been added by
                // then, so there is nothing to remove.
                override fun onFail() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }


            })
            load()

        }
    }



    /**
     * requireContext() throws if the fragment is not attached, so this may only run while the
     * fragment is attached.
     */
    private fun loadAd() {
        val adHelper = AdDisplayHelper()
        adHelper.load(
            requireContext(),
            AdConfig.AdConfigProvider.provide(),
            AdEventListener()
        )

    }

    private var floatingWindow: FloatingWindow1? = null

    private fun loadFullScreenAd(activity: Activity, code: String) {

        val ttAdManager = AdManagerHolder.get()
        val ttAdNative: TTAdNative? = ttAdManager?.createAdNative(activity)
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()
        ttAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX","onNoAd error code: $code, error msg: $message");
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // 广告数据加载成功
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                // 广告视频/图片加载完成的回调
                if (ad != null) {
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            //广告展示
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            showingAdCount++
                        }

                        override fun onAdVideoBarClick() {
                            clickedAdCount++
                            Log.e("XXXXXXXXXX",clickedAdCount.toString())
                            Log.e("XXXXXXXXXX",adLimit.toString())
                            if(clickedAdCount>=adLimit){
                                floatingWindow?.detach()
                            }
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onSkippedVideo() {

                        }

                        override fun onAdClose() {
                            if(clickedAdCount>0){
                                floatingWindow?.detach()
                            }
                            showingAdCount--
                            if(showingAdCount==0){
                                floatingWindow?.detach()
                                if(animating){
                                    //其中一个为0
                                    if(adLimit==0){
                                        claimBubbleAward()
                                    }else{
                                        if(clickedAdCount==0){
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000){
                                                tv_tips.visibility = View.GONE
                                            }
                                        }else{
                                            if(clickedAdCount<adLimit){
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000){
                                                    tv_tips.visibility = View.GONE
                                                }
                                            }else{
                                                claimBubbleAward()
                                            }
                                        }
                                    }
                                }else{
                                    tv_tips.text = "请按提示操作，否则无"+ ReplaceLetterUtils.replaceText("jl_j")+
                                            "${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000){
                                        tv_tips.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    private fun loadInterstitialAd2(activity: Activity, code: String){
        var iad: UnifiedInterstitialAD? = null
        iad =  UnifiedInterstitialAD(
            activity,
            code,
            object :
                UnifiedInterstitialADListener {
                override fun onADReceive() {
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    showingAdCount++
                    if (iad != null) {
                        iad!!.show()
                    }
                }

                override fun onVideoCached() {
                }

                override fun onNoAD(AdError: AdError?) {
                    Log.e("XXXXXXXXXX",
                        "onNoAd error code: " + AdError?.getErrorCode() + "error msg:" + AdError?.getErrorMsg()
                    )
                }

                /**
                 * 插屏广告曝光回调
                 */
                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt","expos")

                }

                override fun onADClicked() {
                    clickedAdCount++
                    Log.e("XXXXXXXXXX",clickedAdCount.toString())
                    Log.e("XXXXXXXXXX",adLimit.toString())
                    if(clickedAdCount>=adLimit){
                        floatingWindow?.detach()
                    }
                }

                /**
                 * 插屏广告关闭回调
                 */
                override fun onADClosed() {
                    if(clickedAdCount>0){
                        floatingWindow?.detach()
                    }
                    showingAdCount--
                    if(showingAdCount==0){
                        floatingWindow?.detach()
                        if(animating){
                            //其中一个为0
                            if(adLimit==0){
                                claimBubbleAward()
                            }else{
                                if(clickedAdCount==0){
                                    tv_tips.text = "未点击弹窗，领奖失败"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000){
                                        tv_tips.visibility = View.GONE
                                    }
                                }else{
                                    if(clickedAdCount<adLimit){
                                        tv_tips.text = "点击弹窗广告次数不够"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3000){
                                            tv_tips.visibility = View.GONE
                                        }
                                    }else{
                                        claimBubbleAward()
                                    }
                                }
                            }
                        }else{
                            tv_tips.text = "请按提示操作，否则无"+ ReplaceLetterUtils.replaceText("jl_j")+
                                    "${ReplaceLetterUtils.replaceText("jl_l")}！"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000){
                                tv_tips.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onADLeftApplication() {
                }

                override fun onADOpened() {
                }

                override fun onRenderSuccess() {
                }

                override fun onRenderFail() {

                }
            })
        val builder = VideoOption.Builder()
        builder.build()
        val videoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad!!.setVideoOption(videoOption)
        iad!!.loadAD()
    }

    private var contentView: View? = null

    private var container: ViewGroup? = null

    // 已展示但尚未关闭的广告数量
    private var showingAdCount = 0

    // 当前用户已点击过的广告数量
    private var clickedAdCount = 0

    private var floatView: View? = null

    private var awardCount = 0

    private var currentCount = 0

    private var firstTimer: VisibilityCountDownTimer? = null

    private var secondTimer: VisibilityCountDownTimer? = null

    private var thirdTimer: VisibilityCountDownTimer? = null

    private var fourthTimer: VisibilityCountDownTimer? = null


    /**
     * 播放插屏广告（快手）
     */
    private fun loadInterstitialAd3(activity: Activity, code: String) {
        val builder = KsScene.Builder(code.toLongOrNull() ?: return)
            .adNum(1)
            .build()
        val loadManager = KsAdSDK.getLoadManager()
        if (loadManager != null) {
            loadManager
                .loadInterstitialAd(builder, object : KsLoadManager.InterstitialAdListener {
                    override fun onError(errorCode: Int, error: String?) {
                        Log.e("adUtilsks", "" + errorCode)
                        Log.e("adUtilsks", error!!)
                    }

                    override fun onRequestResult(adNumber: Int) {
                    }

                    override fun onInterstitialAdLoad(ksInterstitialAdList: MutableList<KsInterstitialAd>?) {
                        ksInterstitialAdList?.apply {
                            val videoPlayConfigBuilder = KsVideoPlayConfig.Builder().build()
                            get(0).setAdInteractionListener(object :
                                KsInterstitialAd.AdInteractionListener {
                                override fun onAdShow() {
                                    SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                    showingAdCount += 1
                                }

                                override fun onAdClosed() {// 关闭意味着广告已展示完毕，此时可以奖励
                                    if (clickedAdCount > 0) {
                                        floatingWindow?.detach()
                                    }
                                    showingAdCount -= 1
                                    if (showingAdCount == 0) {
                                        floatingWindow?.detach()
                                        if (animating) {
                                            if (adLimit == 0) {
                                                claimBubbleAward()
                                            } else {
                                                if (clickedAdCount == 0) {
                                                    tv_tips.setText("未点击弹窗，领奖失败")
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(3000) {
                                                        tv_tips.setVisibility(View.GONE)
                                                    }
                                                } else {
                                                    if (clickedAdCount < adLimit) {
                                                        tv_tips.setText("点击弹窗广告次数不够")
                                                        tv_tips.visibility = View.VISIBLE
                                                        postDelayed(3000) {
                                                            tv_tips.setVisibility(View.GONE)
                                                        }
                                                    } else {
                                                        claimBubbleAward()
                                                    }
                                                }
                                            }
                                        } else {
                                            tv_tips.setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                tv_tips.setVisibility(View.GONE)
                                            }
                                        }
                                    }
                                }

                                override fun onPageDismiss() {}

                                override fun onSkippedAd() {}

                                override fun onAdClicked() {
                                    clickedAdCount+=1
                                    Log.e("XXXXXXXXXX", clickedAdCount.toString())
                                    Log.e("XXXXXXXXXX", adLimit.toString())

                                    if (clickedAdCount>=adLimit) {
                                        floatingWindow?.detach()
                                    }
                                }

                                override fun onVideoPlayError(code: Int, extra: Int) {}

                                override fun onVideoPlayEnd() {}

                                override fun onVideoPlayStart() {}

                            })
                            get(0).showInterstitialAd(activity, videoPlayConfigBuilder)
                        }
                    }
                })
        }
    }

    private fun requestSkinAward(type: String, value: Int) {
        val map = SkinCanAwardReq(type, value)
        val strNoEncrypt = RetrofitManager.getInstance().getParams(map)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            strNoEncrypt
        )
        val strEncrypt =
            MD5Coder.encode(strNoEncrypt + strNoEncrypt.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(
                strEncrypt,
                body
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(this, type, value))
    }

    private fun startImagePulse(iv: ImageView) {
        // 脉动动画
        val pulseAnim = android.view.animation.ScaleAnimation(
            0.7f, 1.0f,
            0.7f, 1.0f,
        )
        pulseAnim.duration = 500
        pulseAnim.repeatCount = android.view.animation.Animation.INFINITE
        pulseAnim.repeatMode = android.view.animation.Animation.REVERSE
        iv?.startAnimation(pulseAnim)
    }

    private fun startTextPulse(iv: TextView) {
        // 创建文字脉动动画
        val pulseAnimation = android.view.animation.ScaleAnimation(
            1.0f, 0.9f,  // X轴 (初始缩放 → 缩小后)
            1.0f, 0.9f,  // Y轴 (初始缩放 → 缩小后)
            android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  // X轴相对位置（中间）
            android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f   // Y轴相对位置（中间）
        ).apply {
            duration = 800  // 动画时长（毫秒）
            fillAfter = true  // 动画结束后保持最终状态
            repeatCount = android.view.animation.Animation.INFINITE  // 无限重复
            repeatMode = android.view.animation.Animation.REVERSE    // 每次重复时反向播放（脉冲效果）
        }

        // 应用动画
        iv.startAnimation(pulseAnimation)
    }

    private fun loadNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setLoadCallback(NativeAdLoadListener())
        dialogNativeExpressManager.setClickCallback(NativeAdCallback())
        dialogNativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private class NativeAdLoadListener : GlobalNativeAdCallback.NativeAdLoadCallback {
        override fun onInsertNativeLoaded(index: Int) {
        }
    }

    private class NativeAdCallback : GlobalNativeAdCallback.NativeAdClickCallback {
        override fun onInsertNativeClicked(index: Int) {
        }
    }

    var bubbleLoaded: Boolean = false

    private var countdownView: View? = null

    private var counterM: Int = 0

    var currentPosition: Int = 0

    var stepIndex: Int = 0

    private fun requestBubbleConfig(position: Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the JSON body with its character count appended, so it must
        // be built from the exact string sent in the body. For example, a body of {} is signed as
        // MD5 of "{}2".
        val s = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).acquireBubbleConfig(
                s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    // The response data and its busData are assumed to be present. The non-null
                    // assertion throws if the response body is null.
                    val data = t!!.data.busData
                    // A reward type of -1 opens the dialog in its false mode with reward type 1. A
                    // reward type of 0 claims at once with ad_id "0" and is_all 0. Unlisted types
                    // are ignored.
                    when (data.rewardType) {
                        -1 -> showRewardAd(requireActivity(), false, position, 1)
                        0 -> completeBubbleAward("0", position, 0, data.rewardType)
                        1 -> showRewardAd(requireActivity(), true, position, data.rewardType)
                        2 -> RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        3 -> RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        4 -> {
                            // Without the floating-window permission, the in-place countdown is
                            // replaced by a separate activity.
                            if (AppOpenUtils.hasFloatingPermission(requireContext()))
                            {
                                //调取广告配置信息
                                val params = RetrofitManager.getInstance().getParams(null)
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val s = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getAdAwardNewConfig(s, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                            // Step1-------------------------------------------------- 广告配置信息
                                            awardCount = dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                                            adLimit = dto.data.busData.basic_config.tan_tan_zhuan.complete_count
                                            // Step2-------------------------------------------------- 是否可领取
                                            for (configInfo in dto.data.busData.rewards) {
                                                //获取对应类别的配置
                                                if (configInfo.type_id - 4 == 0 && configInfo.ad_id == 1) {
                                                    // 0 可领取
                                                    // 2，不可领（完成）
                                                    // 1、3，不可领（完成但未到达领取时间点--多次）
                                                    when (configInfo.can) {
                                                        0 -> {startFloatingFlow()//可领取
                                                        }
                                                        1, 3 -> {
                                                            // The wait in seconds comes straight from
                                                            // count_down. For example, a count_down of 30 gives
                                                            // "请休息30s后再领取".
                                                            val hintTime = "请休息${configInfo.count_down}s后再领取"
                                                            ToastUtil.showToast(hintTime)
                                                        }
                                                        2 -> {
                                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    })

                            } else
                            {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                            }
                        }
                        5 -> RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                    }

                }

            })
    }



    /**
     * 开始倒计时
     */
    private fun startCountdownTimer(): Disposable {
        // The tick count resets on every start, so a restarted countdown fills the bar from empty
        // rather than from the previous total.
        counterM = 0
        val flProgress = countdownView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = countdownView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = countdownView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = countdownView?.findViewById<TextView>(R.id.tv_tips)
        progress?.max = awardCount
        // The first tick arrives after one second, so a duration of 5 reaches the target at about
        // five seconds. The returned Disposable is the only handle for stopping the ticks from
        // outside.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())//子线程倒计时
            .observeOn(AndroidSchedulers.mainThread())//UI线程操作
            .doOnNext {
                counterM++
                if (counterM == awardCount) {
                    setAnimating(true)
                    progress?.progress = counterM
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    // The panel must contain tv_tips by the time the last tick arrives. Otherwise
                    // the non-null assertion throws on the main thread.
                    startTextPulse(tvTips!!)
                    //取消倒计时
                    disposable?.dispose()
                } else {
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.progress = counterM
                    tvTips?.text = "等待计时完成"
                }

                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete { }
            .doOnError { }.subscribe()
    }


    fun completeBubbleAward(ad_id: String, position: Int, is_all: Int, rewardType3: Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position, rewardType3, ad_id, is_all))

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val s = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).completeBubbleAward(
                s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {

                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // A coin_status of -3 means sold out, and -1 means not configured. Both -2 and
                    // 0 show the reward dialog. Other values are ignored.
                    when (t!!.data.busData.coin_status) {
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        -2, 0 -> {
                            AccountDialog3_2.show(requireContext(), 1,
                                t!!.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {


                                    }

                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                                        loadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }


                                })
                            // The extra completion step is limited to reward type 0. The bubble
                            // config reload after it runs for every shown reward, so the bubbles
                            // reflect the claim.
                            if (rewardType3 == 0) loadAd()
                            loadBubbleConfig()
                        }
                        -1 -> ToastUtil.showToast("未配置")
                    }
                }

            })
    }

    fun requestVirtualTask(type:String,index:Int){
        val baseData = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseData)
        val s = MD5Coder.encode(baseData + baseData.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // A non-empty package_name marks an available task. Otherwise the user is told
                    // no tasks remain.
                    if (dto!!.data!!.busData.task.package_name.isNotEmpty()) {
                        SkinCpaManager.showSkinCpaDialog(requireContext(), dto!!.data!!.busData.task)
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }

    fun requestSkinCanAward(type:String,index:Int){
        val baseData = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, index))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseData)
        val s = MD5Coder.encode(baseData + baseData.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardSubscriber())
    }

    fun uploadUserInfo() {
        // The OAID is saved as the SDK token before the user info is sent, so the upload carries
        // the same identifier that the token uses.
        ZbSdk.getInstance().saveToken( DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { _ -> }
    }

    @Throws(MokuException::class)
    fun loadTaskList (){
        // The task list is skipped only when both the OAID and the device id are empty. Either one
        // alone is enough to proceed.
        if(TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId()))
            return
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(),1,100,MokuTaskCallback(Ref.ObjectRef()))
    }

    private var animating = false

    private var intervalMillis = 800L

    private var counterD: Int = 0

    fun startFloatingFlow() {
        // The counters are reset so that a repeated call starts from zero.
        counterD = 0
        clickedAdCount = 0
        animating = false
        LoadingDialog.show(requireContext())

        // Ad source (1..4) mapped to the time stored for it
        val priorities = hashMapOf<Int, Long>().apply {
            put(1, SPUtils.getInstance().get("key_ttz_csj_time", 0L))
            put(2, SPUtils.getInstance().get("key_ttz_gdt_time", 0L))
            put(3, SPUtils.getInstance().get("key_ttz_ks_time", 0L))
            put(4, SPUtils.getInstance().get("key_ttz_bd_time", 0L))
        }
        // When all four stored times are zero, every source loads at once with no stagger.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L &&
            SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L &&
            SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L &&
            SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L
        ) {
            showShortVideoAdOne()
            showShortVideoAdTwo()
            showShortVideoAdFive()
            showShortVideoAdSix()
        } else {
            // Sources ordered by stored time: the first loads at once, the others staggered
            val temp = priorities.entries.sortedBy { it.value }
            val sortedPriorities = LinkedHashMap<Int, Long>()
            for ((key, value) in temp) {
                sortedPriorities.put(key, value)
            }
            val comb = mutableListOf<Int>()
            sortedPriorities.keys.forEach { key->
                comb.add(key)
            }
            Log.e("XXXXXXXXX",comb.toString())
            when (comb[0]) {
                1 -> showShortVideoAdOne()
                2 -> showShortVideoAdTwo()
                // Source 3 maps to showShortVideoAdFive and source 4 maps to showShortVideoAdSix.
                3 -> showShortVideoAdFive()
                4 -> showShortVideoAdSix()
            }
            // The map always holds four keys, so comb always has exactly four entries and indexes
            // 0..3 exist.
            comb[1].let {
                when (it) {
                    1 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdOne() })
                    2 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdTwo() })
                    3 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdFive() })
                    4 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdSix() })
                }
            }
            comb[2].let {
                when (it) {
                    1 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdOne() })
                    2 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdTwo() })
                    3 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdFive() })
                    4 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdSix() })
                }
            }
            // With intervalMillis 800, the four sources start at 0, 800, 1600 and 2400 ms. The
            // last one fires after the window at 2000 ms.
            comb[3].let {
                when (it) {
                    1 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdOne() })
                    2 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdTwo() })
                    3 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdFive() })
                    4 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdSix() })
                }
            }
        }
        // The window is shown 2000 ms after start, and the timer starts 2000 ms later, at 4000 ms.
        LifecycleOwner.postDelayed(this,2000,{
            LoadingDialog.cancel()
            // The window sits one fifteenth of the screen height from the top. A 1920 px screen
            // gives 128 px.
            floatingWindow?.detach()
            floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight()*1 / 15, Gravity.LEFT or Gravity.TOP)
            countdownView = layoutInflater.inflate(com.zaltavia.module_mine.R.layout.float_ttz_layout, null, false)
            floatingWindow?.attach(requireActivity() as BaseActivity, countdownView)
            floatingWindow?.show()
            countdownView?.findViewById<TextView>(com.zaltavia.module_mine.R.id.tv_tips)?.setText("恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}")
            LifecycleOwner.postDelayed(this,2000,{
                disposable?.dispose()
                disposable = startCountdownTimer()
            })
        })
    }


    /**
     * Requests the bubble config and applies it to the voice icon, the withdrawal icon and the six
     * float icons.
     */
    fun loadBubbleConfig() {
        val bubbleTypeReq = BubbleTypeReq(1)
        val params = RetrofitManager.getInstance().getParams(bubbleTypeReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The key is the MD5 of params followed by its length as decimal text. For example, a
        // 12-character params is hashed as params + "12". The key and the body both come from the
        // same params string, so they must change together.
        val key = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(key, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                    override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val config = t.data.busData
                        val showYuYin = config.showYuYin
                        // Visibility is set in both branches, so a later response can hide an icon
                        // that an earlier response showed.
                        if (showYuYin) {
                            (findCachedViewById(R.id.iv_yyhb) as ImageView).visibility = View.VISIBLE
                        } else {
                            (findCachedViewById(R.id.iv_yyhb) as ImageView).visibility = View.GONE
                        }
                        // When showWithdrawal is false, the icon is only hidden. Its existing
                        // click listener is left in place.
                        if (config.showWithdrawal) {
                            (findCachedViewById(R.id.iv_jzjt) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_jzjt) as ImageView).setOnClickListener {
                                // The listener captures this response's config. A later response
                                // with showWithdrawal replaces the listener with its own type and
                                // link.
                                JzjtDialogHelper.showJzjtDialog(requireContext(), config.withdrawalType, config.withdrawalLink)
                            }
                        } else {
                            (findCachedViewById(R.id.iv_jzjt) as ImageView).visibility = View.GONE
                        }
                        // Each listed float icon is hidden and a fresh countdown shows it again later.
                        if (config.hidden_ids.isNotEmpty()) {

                            // Ids outside 1..6 are ignored. If an id is listed twice, the later
                            // entry cancels the earlier timer, so the last count_down wins. Icons
                            // not listed keep whatever visibility they already had.
                            for (hidden in config.hidden_ids) {

                                when (hidden.id) {
                                    1 -> {
                                        (findCachedViewById(R.id.iv_float1) as ImageView).visibility = View.GONE
                                        // The null and non-null branches create the same timer.
                                        // The only difference is cancelling a running one first.
                                        if (firstTimer == null) {
                                            // The + 0L widens the product to Long for the timer.
                                            // For example, count_down 5 gives 5000 ms, so the icon
                                            // reappears after about 5 s, with ticks every 1000 ms.
                                            firstTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float1) as ImageView)
                                            firstTimer?.start()
                                        } else {
                                            // The old timer is cancelled before it is replaced.
                                            // Otherwise its onFinish could still fire and show the
                                            // icon before the new countdown ends.
                                            firstTimer?.cancel()
                                            firstTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float1) as ImageView)
                                            firstTimer?.start()
                                        }
                                    }
                                    2 -> {
                                        (findCachedViewById(R.id.iv_float2) as ImageView).visibility = View.GONE
                                        if (secondTimer == null) {
                                            secondTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float2) as ImageView)
                                            secondTimer?.start()

                                        } else {
                                            secondTimer?.cancel()
                                            secondTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float2) as ImageView)
                                            secondTimer?.start()
                                        }
                                    }
                                    3 -> {
                                        (findCachedViewById(R.id.iv_float3) as ImageView).visibility = View.GONE
                                        if (thirdTimer == null) {
                                            thirdTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float3) as ImageView)
                                            thirdTimer?.start()
                                        } else {
                                            thirdTimer?.cancel()
                                            thirdTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float3) as ImageView)
                                            thirdTimer?.start()
                                        }
                                    }
                                    4 -> {
                                        (findCachedViewById(R.id.iv_float4) as ImageView).visibility = View.GONE
                                        if (fourthTimer == null) {
                                            fourthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float4) as ImageView)
                                            fourthTimer?.start()
                                        } else {
                                            fourthTimer?.cancel()
                                            fourthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float4) as ImageView)
                                            fourthTimer?.start()
                                        }
                                    }
                                    5 -> {
                                        (findCachedViewById(R.id.iv_float5) as ImageView).visibility = View.GONE
                                        if (fifthTimer == null) {
                                            fifthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float5) as ImageView)
                                            fifthTimer?.start()
                                        } else {
                                            fifthTimer?.cancel()
                                            fifthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float5) as ImageView)
                                            fifthTimer?.start()
                                        }
                                    }
                                    6 -> {
                                        (findCachedViewById(R.id.iv_float6) as ImageView).visibility = View.GONE
                                        if (sixthTimer == null) {
                                            sixthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float6) as ImageView)
                                            sixthTimer?.start()
                                        } else {
                                            sixthTimer?.cancel()
                                            sixthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float6) as ImageView)
                                            sixthTimer?.start()
                                        }
                                    }
                                }

                            }
                        } else {
                            (findCachedViewById(R.id.iv_float1) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float2) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float3) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float4) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float5) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float6) as ImageView).visibility = View.VISIBLE
                        }

                    }
                })


    }

    private var counterY: Int = 0

    private var counterZ: Int = 0

    fun loadSkinHomeConfig() {
        val zbIdReq = ZbIdReq("90")
        val json: String = RetrofitManager.getInstance().getParams(zbIdReq)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // request signature: MD5 of the body followed by its length
        var sign = MD5Coder.encode(json + json.length)
        val mineService =
            RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        mineService.getSkinHomeConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(result: RespDTO<SkinConfigData>) {
                    val notNullData = result.data.busData
                    val ruleStep = result.data.busData.rule_step
                    setRuleStep(ruleStep)
                    val currentStep = counterY
                    SPUtils.getInstance().put("skin_current_step", currentStep)

                    val taskStep = result.data.busData.task_step
                    setTaskStep(taskStep)

                    if (counterY == 3) {
                        var iv_finger = findCachedViewById(R.id.iv_finger) as ImageView
                        iv_finger?.setVisibility(View.VISIBLE)
                        startImagePulse(iv_finger)
                    } else {
                        var iv_finger = findCachedViewById(R.id.iv_finger) as ImageView
                        iv_finger?.setVisibility(View.GONE)
                    }

                    counterY
                    counterY

                    // 实例化GlideEngine并调用其加载图片方法
                    val iv0 = findCachedViewById(R.id.iv0) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[0].img,
                        iv0
                    )

                    val iv1 = findCachedViewById(R.id.iv1) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[1].img,
                        iv1
                    )

                    val iv2 = findCachedViewById(R.id.iv2) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[2].img,
                        iv2
                    )

                    val iv3 = findCachedViewById(R.id.iv3) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[3].img,
                        iv3
                    )

                    val iv4 = findCachedViewById(R.id.iv4) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[4].img,
                        iv4
                    )

                    val iv5 = findCachedViewById(R.id.iv5) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[5].img,
                        iv5
                    )
                    val tv5 = findCachedViewById(R.id.tv5) as TextView
                    tv5.text = notNullData.rule_menu[5].name
                    val iv6 = findCachedViewById(R.id.iv6) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[6].img,
                        iv6
                    )
                    val tv6 = findCachedViewById(R.id.tv6) as TextView
                    tv6.text = notNullData.rule_menu[6].name
                    val iv7 = findCachedViewById(R.id.iv7) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[7].img,
                        iv7
                    )
                    val tv7 = findCachedViewById(R.id.tv7) as TextView
                    tv7.text = notNullData.rule_menu[7].name
                    val iv8 = findCachedViewById(R.id.iv8) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[8].img,
                        iv8
                    )
                    val tv8 = findCachedViewById(R.id.tv8) as TextView
                    tv8.text = notNullData.rule_menu[8].name
                    val iv9 = findCachedViewById(R.id.iv9) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[9].img,
                        iv9
                    )
                    val tv9 = findCachedViewById(R.id.tv9) as TextView
                    tv9.text = notNullData.rule_menu[9].name
                    val iv10 = findCachedViewById(R.id.iv10) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[10].img,
                        iv10
                    )
                    val tv10 = findCachedViewById(R.id.tv10) as TextView
                    tv10.text = notNullData.rule_menu[10].name
                    val iv11 = findCachedViewById(R.id.iv11) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[11].img,
                        iv11
                    )
                    val tv11 = findCachedViewById(R.id.tv11) as TextView
                    tv11.text = notNullData.rule_menu[11].name
                    val iv12 = findCachedViewById(R.id.iv12) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[12].img,
                        iv12
                    )
                    val tv12 = findCachedViewById(R.id.tv12) as TextView
                    tv12.text = notNullData.rule_menu[12].name
                    val iv13 = findCachedViewById(R.id.iv13) as ImageView
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + notNullData.rule_menu[13].img,
                        iv13
                    )
                    val tv13 = findCachedViewById(R.id.tv13) as TextView
                    tv13.text = notNullData.rule_menu[13].name

                    iv0.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[0].jump_id)
                    }

                    iv1.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[1].jump_id)
                    }

                    iv2.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[2].jump_id)
                    }

                    iv3.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[3].jump_id)
                    }

                    iv4.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[4].jump_id)
                    }

                    val ll5 = findCachedViewById(R.id.ll5) as LinearLayout
                    ll5.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[5].jump_id)
                    }
                    val ll6 = findCachedViewById(R.id.ll6) as LinearLayout
                    ll6.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[6].jump_id)
                    }
                    val ll7 = findCachedViewById(R.id.ll7) as LinearLayout
                    ll7.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[7].jump_id)
                    }
                    val ll8 = findCachedViewById(R.id.ll8) as LinearLayout
                    ll8.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[8].jump_id)
                    }
                    val ll9 = findCachedViewById(R.id.ll9) as LinearLayout
                    ll9.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[9].jump_id)
                    }
                    val ll10 = findCachedViewById(R.id.ll10) as LinearLayout
                    ll10.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[10].jump_id)
                    }
                    val ll11 = findCachedViewById(R.id.ll11) as LinearLayout
                    ll11.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[11].jump_id)
                    }
                    val ll12 = findCachedViewById(R.id.ll12) as LinearLayout
                    ll12.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[12].jump_id)
                    }
                    val ll13 = findCachedViewById(R.id.ll13) as LinearLayout
                    ll13.setOnClickListener { view ->
                        handleJump(notNullData.rule_menu[13].jump_id)
                    }
                }
            })
    }

    fun setDataReady(ready: Boolean) {
        dataReady = ready
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page4
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    fun setRuleStep(counterY: Int) {
        this.counterY = counterY
    }

    fun setTaskStep(counterZ: Int) {
        this.counterZ = counterZ
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        LuckBag4FloatWnd.destroy()
        PublishTask4FloatWnd.setVisible(View.GONE)
    }

    private var cache: HashMap<Int, View?>? = null


    override fun initData() {

        var isPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        var isSkin = SPUtils.getInstance().get("is_skin", false)

        if (isSkin) {
            isPublish?.let {
                if (isPublish == 1) {
                    PublishTask4FloatWnd.addToWindow(requireContext(), FloatWindowClickListener(this))
                }
            }
        }
    }

    override fun initListener() {
        (findCachedViewById(R.id.iv_lxkf) as ImageView).setOnClickListener {
        }


        (findCachedViewById(R.id.iv_float1) as ImageView).setOnClickListener {
            requestBubbleConfig(1)
        }
        (findCachedViewById(R.id.iv_float2) as ImageView).setOnClickListener {
            requestBubbleConfig(2)
        }
        (findCachedViewById(R.id.iv_float3) as ImageView).setOnClickListener {
            requestBubbleConfig(3)
        }
        (findCachedViewById(R.id.iv_float4) as ImageView).setOnClickListener {
            requestBubbleConfig(4)
        }
        (findCachedViewById(R.id.iv_float5) as ImageView).setOnClickListener {
            requestBubbleConfig(5)
        }
        (findCachedViewById(R.id.iv_float6) as ImageView).setOnClickListener {
            requestBubbleConfig(6)
        }

        (findCachedViewById(R.id.iv_tjb) as ImageView).setOnClickListener {
        }
        (findCachedViewById(R.id.iv_yyhb) as ImageView).setOnClickListener {
            VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val paramMap = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramMap
                    )
                    val sign = MD5Coder.encode(paramMap + paramMap.length)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getToken(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : DisposableObserver<Any>() {
                            override fun onNext(t: Any) {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        })
                }

                override fun onCoinsEarned(
                    coin: Int
                ) {

                    AccountDialog3_2.show(
                        requireContext(),
                        1,
                        coin.toString(),
                        object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                loadNativeExpressAds(
                                    fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }

                            override fun complete() {
                            }
                        }
                    )

                }

            }
            )

        }

    }

    override fun initView() {
        GlideEngine.createGlideEngine()

            .loadImage(
                requireContext(), "http://images.example/files/pfphoto/sy4bjt.png",
                findCachedViewById(R.id.iv_bg) as ImageView
            )
        GlideEngine.createGlideEngine()
            .loadImage(
                requireContext(), "http://images.example/files/platform/sybjt/sy4.png",
                findCachedViewById(R.id.iv_bg1) as ImageView
            )
       (findCachedViewById(R.id.tv_zq1) as TextView).text= "娱乐"+ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")
        (findCachedViewById(R.id.tv_zq2) as TextView).text= "轻松"+ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")
        loadLuckBagHomeData()
    }

    override fun onVisibleRefresh(isViewDestroyed: Boolean?) {
        super.onVisibleRefresh(isViewDestroyed)
        (findCachedViewById(R.id.scroll) as NestedScrollView).scrollTo(0, 0)
        loadSkinHomeConfig()
        loadBubbleConfig()
        loadLuckBagHomeData()
        PublishTask4FloatWnd.setVisible(View.VISIBLE)
    }

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    // Dispatches a jump by its id; ids not handled here go to the shared jump handler
    fun handleJump(jump_id: Int) {

        when (jump_id) {
            54-> {
                when (counterZ) {
                    0 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions).subscribe { aBoolean ->
                            if (aBoolean) {
                                requestVirtualTask("reward", jump_id)
                            }
                        }
                    }
                    1 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions).subscribe { aBoolean ->
                            if (aBoolean) {
                                //蘑菇sdk
                                val mokuOptions = MokuOptions()
                                mokuOptions.putString("userId", TokenManager.getUseID().toString())
                                mokuOptions.putString("appId", ConfigManager.getMogu_appid())
                                mokuOptions.putString("appSecret", ConfigManager.getMogu_key())
                                mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                mokuOptions.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), mokuOptions)

                                loadTaskList()
                            }
                        }
                    }
                    2 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions).subscribe { aBoolean ->
                            if (aBoolean) {
                                uploadUserInfo()
                            }
                        }
                    }
                }
            }
            58->{
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                    override fun onRewardVerified() {
                        val paramMap = RetrofitManager.getInstance().getParams(null)
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            paramMap
                        )
                        val sign = MD5Coder.encode(paramMap + paramMap.length)

                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : DisposableObserver<Any>() {
                                override fun onNext(t: Any) {
                                }

                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                }
                            })
                    }

                    override fun onCoinsEarned(
                        coin: Int
                    ) {

                        AccountDialog3_2.show(
                            requireContext(),
                            1,
                            coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    loadNativeExpressAds(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {
                                }
                            }
                        )

                    }

                }
                )
            }
            47 -> {
                requestCategory()
            }
            59-> {
                requestSkinCanAward("ad", 8)
            }
            39 -> {
                requestSkinAward("ad", 10)
            }
            else -> {
                AnswerAwardRequester.getAward(jump_id)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        LuckBag4FloatWnd.destroy()
        PublishTask4FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow() != null) SkinCpaManager.getFloatingWindow()?.detach()
        floatingWindow?.detach()
        disposable?.dispose()
        firstTimer?.cancel()
        secondTimer?.cancel()
        thirdTimer?.cancel()
        fourthTimer?.cancel()
        fifthTimer?.cancel()
        sixthTimer?.cancel()
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {

        val userBaseInfoEvent = viewModel?.getUserBaseInfo()
        userBaseInfoEvent?.let {
            it.observe(this) {
            }
        }

        val login = viewModel?.getLogin()
        login?.observe(this) {
        }


    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.createFactory(requireActivity().application
        )!!
    }

    override fun getLayoutId2(): Int {
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {

        when (event.code) {

            3008 -> {
                loadSkinHomeConfig()
                loadBubbleConfig()

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        cache?.clear()
    }

    // Looks a view up once and keeps it in the cache
    fun findCachedViewById(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var view = cache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            cache!![id] = view
        }
        return view
    }



    /**
     * Handles the can-award check: can 0 plays a rewarded video, 1 and 2 only toast, and other values
     * do nothing.
     */
    class CanAwardObserver(private val fragment: SkinHomePage4Fragment , private val awardType : String, private val position: Int) :
        BaseObserver<RespDTO<SkinCanAwardData>>() {

        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            when(t.data.busData.can) {
                0 -> {
                    // Set only by onReward and read when startReward runs, so a reward reported after
                    // that call is not passed on.
                    var isReward = false
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader = AdLoader(fragment.requireActivity())
                    adLoader.run {
                        setLoadListener(VideoAdLoadListener())
                        setRewardCallback(object : AdLoader.RewardCallback {
                            override fun onReward() {
                                isReward = true
                            }
                            // Each show callback and fail close the loading dialog opened above.
                            override fun onCsjShow() {
                                LoadingDialog.cancel()
                            }
                            // For Csj and Gdt the reward starts on success.
                            override fun onCsjSuccess() {
                                ReportManager.reportAdComplete("1",1)
                                fragment.requestReward(isReward,awardType,position)
                            }
                            override fun onGdtShow() {
                                LoadingDialog.cancel()
                            }
                            override fun onGdtSuccess() {
                                ReportManager.reportAdComplete("2",1)
                                fragment.requestReward(isReward,awardType,position)
                            }
                            // Sigmob and Rs, too, start the reward on success, after onReward.
                            override fun onSigmobShow() {
                                LoadingDialog.cancel()
                            }
                            override fun onSigmobSuccess() {
                                ReportManager.reportAdComplete("3",1)
                                fragment.requestReward(isReward,awardType,position)
                            }
                            override fun onRsShow() {
                                LoadingDialog.cancel()
                            }
                            override fun onRsSuccess() {
                                ReportManager.reportAdComplete("4",1)
                                fragment.requestReward(isReward,awardType,position)
                            }
                            override fun fail() {
                                LoadingDialog.cancel()
                                ToastUtil.showToast("视频加载失败，请稍后再试")
                            }
                        })
                        // load() comes last so both listeners are attached before any callback can
                        // fire.
                        load()
                    }
                }
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }

    class CanAwardSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {

        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            val busData = t.data.busData
            when (busData.can) {
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }
}
