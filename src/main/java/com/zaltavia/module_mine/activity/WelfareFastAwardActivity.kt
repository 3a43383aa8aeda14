package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTAdNative
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardAdapter
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPKeyGlobal
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.display.AdDisplayHelper
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.base.data.config.AdConfigProvider
import ad.duoyou.VoiceRewardManager
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.frame.api.bean.SkinWalkInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_welfare_task.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * First fast-award screen. Its SP keys lack the 2 suffix that WelfareFastAward2Activity uses, so
 * the two screens track separate state.
 */
@Route(path = RoutIes.MODULE_MINE_WELFAREFASTAWARDACTIVITY)
class WelfareFastAwardActivity : BaseActivity() {

    private var list: ArrayList<Any>? = null

    private var disposable: Disposable? = null

    private var screenAwardType: Int = 0

    private lateinit var mAdapter: WelfareFastAwardAdapter
    private lateinit var tt_mTTAdNative: TTAdNative

    @SuppressLint("SetTextI18n")
    override fun initData() {
        awardType = 0
        // Falls back to 0 when the "obj" extra is absent. The reset above makes that explicit even
        // when an older instance set it.
        awardType = intent.getIntExtra("obj", 0)
        screenAwardType = awardType

        StatusBarUtil.setColor(this, Color.parseColor("#FA4B33"))
        ll_empty.visibility = View.GONE
        recycler1.visibility = View.VISIBLE
        recycler2.visibility = View.VISIBLE

        tv_hb.text = "语音" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        tv_zq.text = "点点" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")

        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = videoAdapter
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = imgAdapter

        val isEnterYYHBFirst = SPUtils.getInstance().get("is_welfare_enter_yyhb", false)
        // The hint finger is shown until the "is_welfare_enter_yyhb" flag is true. Nothing in this
        // class sets that flag.
        if (isEnterYYHBFirst) {
            iv_finger.visibility = View.GONE
        } else {
            iv_finger.visibility = View.VISIBLE
            startFingerAnimation(iv_finger)
        }

        // Setting "0" here makes loadBannerAds fetch the rules and store rule "9"'s coin before it
        // fills the app-ad grid. With any other stored value the grid is filled at once.
        SPUtils.getInstance().put("key_fast_award_amount1", "0")
        loadWelfareRules()
        loadNativeAds()
        loadAwardInfo()
    }

    class SkinAwardRequestSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // Same derivation as the second screen. The token's SHA-256 is cut to characters
            // 10..39, hashed again, then cut to characters 10..49. The hash strings must be at
            // least 40 and 50 characters long, or substring throws.
            var sha256StrJava = MD5Coder.getSHA256StrJava(t.data.busData.token)
            var tk = sha256StrJava.substring(10, 40)

            var sha256StrJava2 = MD5Coder.getSHA256StrJava(tk)
            var tk2 = sha256StrJava2.substring(10, 50)
            val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 1, tk2, getAdId()))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the hash of the JSON followed by its length. For a 7-char params
            // {"a":1}, the input is {"a":1}7.
            val md5 = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(md5, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(SkinAwardRequestSubscriber.SkinAwardSubscriber())
        }

        class SkinAwardSubscriber : BaseObserver<RespDTO<SkinAwardData>>() {
            override fun onNext(t: RespDTO<SkinAwardData>) {
            }
        }

    }

    class FastAwardDialogAdCallback : DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun fail() {}

        override fun onGdtSuccess() {}
    }

    class FastAwardAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {
        }
    }

    class SkinCanAwardSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            // Only values 1 and 2 show a toast. Others are silent.
            when (t.data.busData.can) {
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    companion object {
        /**
         * In the companion so nested subscribers without an activity can call it. Stored 1 to 4
         * map to 3 to 6, and any other value gives 3.
         */
        private fun getAdId(): Int {
            val fast_award_ad_id = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_ADID)
            return when (fast_award_ad_id) {
                1 -> 3
                2 -> 4
                3 -> 5
                4 -> 6
                else -> 3
            }
        }
        /**
         * Held in the companion, so it is shared by every instance of this screen. The latest
         * initData wins; award requests send the value each screen kept in initData.
         */
        var awardType: Int = 0
    }

    private fun getType(): Int {
        // A stored 2 gives 11. Everything else gives 5.
        val fast_award_type = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_TYPE)
        return when (fast_award_type) {
            1 -> 5
            2 -> 11
            else -> 5
        }
    }

    private var tt_nativeExpressAdList = mutableListOf<TTNativeExpressAd>()
    private var ad_dialog_show_list = mutableListOf<Int>()

    /**
     * Native ad data from both batches is released here, since the lists are owned by this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoTimer1?.cancel()
        videoTimer2?.cancel()
        videoTimer3?.cancel()
        videoTimer4?.cancel()
        videoTimer5?.cancel()
        nativeAdsTop?.forEach {
            it.destroy()
        }
        nativeAdsBottom?.forEach {
            it.destroy()
        }
    }

    class FastAwardAdStateListener : AdDisplayHelper.AdCallback {
        override fun onCloseAd() {
        }

        override fun onFail() {
        }

        override fun onAdShow() {
        }
    }

    private var videoTimer1: VideoCountDownTimer? = null

    private var videoTimer2: VideoCountDownTimer? = null

    private var videoTimer3: VideoCountDownTimer? = null

    private var videoTimer4: VideoCountDownTimer? = null

    private var videoTimer5: VideoCountDownTimer? = null

    private var nativeAdsTop: MutableList<NativeUnifiedADData>? = null

    private var nativeAdsBottom: MutableList<NativeUnifiedADData>? = null

    var gdtRewardAd: RewardVideoAD? = null

    var baiduRewardAd: RewardVideoAd? = null

    private var videoAdapter = WelfareFastAwardAdapter(mutableListOf())

    private var imgAdapter = WelfareFastAwardImgAdapter(mutableListOf())

    private var csjVideoCode = ""

    private var gdtVideoCode = ""

    private var sigmobVideoCode = ""

    private var ksVideoCode = ""

    private var baiduVideoCode = ""

    val appAds = ArrayList<NativeUnifiedADData>()

    val webAds = ArrayList<NativeUnifiedADData>()

    override fun getLayoutId(): Int = R.layout.activity_welfare_task

    private fun startFingerAnimation(iv: ImageView) {
        //缩放动画
        val scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        // Pulses between 70% and 100% size every 500 ms, back and forth, until the view is
        // cleared.
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_refresh.setOnClickListener {
            loadNativeAds()
        }

        ll_yyhb.setOnClickListener {
            VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    // After a voice reward is verified, a token is fetched the same way as in the
                    // first step of requestAward. The response goes to SkinAwardRequestSubscriber.
                    val requestParams = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
                    // The header value is the MD5 of the JSON body followed by its length in
                    // decimal. For a body of {"a":1}, which is 7 characters, the hashed input is
                    // {"a":1}7. Every request in this class builds it the same way, so the body
                    // and the digest must come from the same string.
                    val encode = MD5Coder.encode(requestParams + requestParams.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getToken(encode, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(SkinAwardRequestSubscriber())
                }

                // Shows the amount passed in by VoiceRewardManager. complete() does not reload the
                // rules, unlike the dialog in requestAward.
                override fun onCoinsEarned(coinsAmount: Int) {
                    AccountDialog3_2.show(this@WelfareFastAwardActivity, 1, coinsAmount.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun complete() {
                        }

                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            showExpressDialog(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                    })
                }
            })
        }

        ll_ddzq.setOnClickListener {
            // Rule "8" is also the one whose coin fills tv_ddzq_coin in loadWelfareRules.
            requestSkinAward("ad", 8)
        }

        view1.setOnClickListener {
            val requestParams = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
            val encode = MD5Coder.encode(requestParams + requestParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardConfig(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                    override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                        // Slot ids must match on both sides. view1 checks rule "2" (CSJ), view2
                        // checks "3" (GDT), view3 checks "5" (KS), view4 checks "6" (Baidu) and
                        // view5 checks "4" (Sigmob). requestAward later sends the same number for
                        // each SDK. For `can`, 0 loads the ad, 1 means the interval has not
                        // passed, and any other value means today's quota is used.
                        data.data.busData.rules.forEach {
                            if (it.id == "2") {
                                when (it.can) {
                                    0 -> {
                                        loadCsjRewardVideo(this@WelfareFastAwardActivity)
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
                })
        }

        view2.setOnClickListener {
            val requestParams = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
            val encode = MD5Coder.encode(requestParams + requestParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardConfig(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                    override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                        data.data.busData.rules.forEach {
                            if (it.id == "3") {
                                when (it.can) {
                                    0 -> {
                                        loadGdtRewardVideo(this@WelfareFastAwardActivity)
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
                })
        }

        view3.setOnClickListener {
            val requestParams = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
            val encode = MD5Coder.encode(requestParams + requestParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardConfig(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                    override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                        data.data.busData.rules.forEach {
                            if (it.id == "5") {
                                when (it.can) {
                                    0 -> {
                                        loadKsRewardVideo(this@WelfareFastAwardActivity)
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
                })
        }

        view4.setOnClickListener {
            val requestParams = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
            val encode = MD5Coder.encode(requestParams + requestParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardConfig(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                    override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                        data.data.busData.rules.forEach {
                            if (it.id == "6") {
                                when (it.can) {
                                    0 -> {
                                        loadBaiduRewardVideo(this@WelfareFastAwardActivity)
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
                })
        }

        view5.setOnClickListener {
            val requestParams = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
            val encode = MD5Coder.encode(requestParams + requestParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardConfig(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                    override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                        data.data.busData.rules.forEach {
                            if (it.id == "4") {
                                when (it.can) {
                                    0 -> {
                                        loadSigmobRewardVideo(this@WelfareFastAwardActivity)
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
                })
        }
    }

    /**
     * Both lists and both adapters are cleared first. The top batch (style "35") then feeds the
     * bottom batch (style "39"), and the grids are only filled after the second load has finished.
     */
    private fun loadNativeAds() {
        ll_empty.visibility = View.GONE
        recycler1.visibility = View.VISIBLE
        appAds.clear()
        webAds.clear()
        videoAdapter.setList(null)
        imgAdapter.setList(null)

        // Without a native config, the top load is skipped and loading goes straight to the banner
        // load with empty lists.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            loadBannerAds()
            return
        }
        val adConfigBusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        val styles = adConfigBusData.styles
        var ads: MutableList<AdConfig2Data.Ads>? = null
        // If more than one style matches, the last one wins. The same applies to ad_id "2" below,
        // and tencentCode stays empty when no entry matches.
        styles?.forEach {
            if (it.style_id == "35") {
                ads = it.ads!!
            }
        }
        if (ads != null) {
            var tencentCode = ""
            ads?.forEach {
                if (it.ad_id == "2") {
                    tencentCode = it.code!!
                }
            }

            val adManager = NativeUnifiedAD(this, tencentCode, object : NativeADUnifiedListener {
                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    // The previous top batch is destroyed before it is replaced. appAds and webAds
                    // were already cleared by the caller, so they never keep destroyed items.
                    if (nativeAdsTop != null) {
                        nativeAdsTop?.forEach {
                            it.destroy()
                        }
                    }
                    nativeAdsTop = adList
                    nativeAdsTop?.forEach {
                        Log.e("XXXXXXXXXX", it.isAppAd.toString())
                        Log.e("XXXXXXXXXX", it.title)
                        // App-download ads go to the first grid (videoAdapter). All other ads go
                        // to the image grid.
                        if (it.isAppAd) {
                            appAds.add(it)
                        } else {
                            webAds.add(it)
                        }
                    }
                    loadBannerAds()
                }

                override fun onNoAD(adError: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                    )
                    // Falls through to the banner load even when there is no ad, so the grids
                    // still settle on a visible or empty state.
                    loadBannerAds()
                }
            })
            // Asks GDT for up to 10 ads in this batch.
            adManager.loadData(10)
        } else {
            loadBannerAds()
        }
    }

    /**
     * Appends the bottom batch to whatever the top load put into appAds and webAds, then decides
     * visibility from the combined lists.
     */
    private fun loadBannerAds() {
        val adConfig = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (adConfig.isNullOrEmpty()) {
            // No banner config: whatever the top batch collected is shown, and the empty-state
            // view appears only when there are no app ads.
            if (appAds.isEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                videoAdapter.setList(appAds)
            }
            if (webAds.isEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                imgAdapter.setList(webAds)
            }
            return
        }
        val adConfigBusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        val styles = adConfigBusData.styles
        var ads: MutableList<AdConfig2Data.Ads>? = null
        styles?.forEach {
            if (it.style_id == "39") {
                ads = it.ads!!
            }
        }
        if (ads != null) {
            var tencentCode = ""
            ads?.forEach {
                if (it.ad_id == "2") {
                    tencentCode = it.code!!
                }
            }

            val adManager = NativeUnifiedAD(this, tencentCode, object : NativeADUnifiedListener {
                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    // The previous bottom batch is destroyed before it is replaced, as with the
                    // top batch.
                    if (nativeAdsBottom != null) {
                        nativeAdsBottom?.forEach {
                            it.destroy()
                        }
                    }
                    nativeAdsBottom = adList
                    nativeAdsBottom?.forEach {
                        Log.e("XXXXXXXXXX", it.isAppAd.toString())
                        Log.e("XXXXXXXXXX", it.title)
                        if (it.isAppAd) {
                            appAds.add(it)
                        } else {
                            webAds.add(it)
                        }
                    }

                    if (appAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        ll_empty.visibility = View.GONE
                        recycler1.visibility = View.VISIBLE
                        // "0" is set in initData and overwritten once rule "9" has been stored, so
                        // the rules request below runs only until that happens.
                        val amount1 = SPUtils.getInstance().get("key_fast_award_amount1", "0")
                        if (amount1 == "0") {
                            val requestParams = RetrofitManager.getInstance().getParams(null)
                            val requestBody =
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
                            val encode = MD5Coder.encode(requestParams + requestParams.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getAdAwardConfig(encode, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                                    override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                                        data.data.busData.rules.forEach {
                                            if (it.id == "9") {
                                                SPUtils.getInstance().put("key_fast_award_amount1", it.coin)
                                                // The app-ad grid is filled only when the response
                                                // holds a rule with id "9". Without one, recycler1
                                                // stays visible but empty.
                                                videoAdapter.setList(appAds)
                                            }
                                        }
                                    }
                                })
                        } else {
                            videoAdapter.setList(appAds)
                        }
                    }

                    if (webAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(webAds)
                    }
                }

                override fun onNoAD(adError: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                    )
                    // No bottom ads: the top batch alone decides what is shown.
                    if (appAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        videoAdapter.setList(appAds)
                    }
                    if (webAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(webAds)
                    }
                }
            })
            adManager.loadData(10)
        } else {
            if (appAds.isEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                videoAdapter.setList(appAds)
            }
            if (webAds.isEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                imgAdapter.setList(webAds)
            }
        }
    }

    private fun requestAward(type: String, id: Int) {
        val requestParams = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        val encode = MD5Coder.encode(requestParams + requestParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(data: RespDTO<SkinTokenData>) {
                    // The award request takes two calls in a fixed order. The first fetches a
                    // fresh token, and the key derived from it goes into the skinGetAward body
                    // together with the rule id and awardType.
                    val sha256Str = MD5Coder.getSHA256StrJava(data.data.busData.token)
                    // Derives the award key from the token in two rounds: take characters 10–39
                    // (30 chars) of the first SHA-256 string, hash those again, then keep
                    // characters 10–49 (40 chars). substring(10, 40) needs a result of at least 40
                    // characters and substring(10, 50) at least 50, or it throws
                    // StringIndexOutOfBoundsException. A 64-character hex digest meets both.
                    val sha256StrKey = MD5Coder.getSHA256StrJava(sha256Str.substring(10, 40)).substring(10, 50)
                    val requestParams = RetrofitManager.getInstance()
                        .getParams(SkinCanAwardReq(type, id, sha256StrKey, screenAwardType))
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
                    val encode = MD5Coder.encode(requestParams + requestParams.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .skinGetAward(encode, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                            override fun onNext(awardData: RespDTO<SkinAwardData>) {
                                // coin_status -2 and 0 both show the award dialog. -3 and -1 toast
                                // and reload the rules. Any other status does nothing, and the
                                // rules are not reloaded.
                                when (awardData.data.busData.coin_status) {
                                    -2, 0 -> {
                                        AccountDialog3_2.show(this@WelfareFastAwardActivity, 1, awardData.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            // Reloading the rules after the dialog refreshes the
                                            // coin labels and restarts the countdowns for the slot
                                            // just used.
                                            override fun complete() {
                                                loadWelfareRules()
                                            }

                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                showExpressDialog(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }
                                        })
                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        loadWelfareRules()
                                    }
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        loadWelfareRules()
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * 加载穿山甲激励视频
     */
    private fun loadCsjRewardVideo(activity: Activity) {
        LoadingDialog.show(this@WelfareFastAwardActivity)

        val adConfig2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adConfig2.isNullOrEmpty()) {
            val adConfigBusData = JsonUtils.fromJson(adConfig2, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            // With a non-empty config, style "20" must be present, because ads!! below needs it.
            // With an empty config, the codes kept from an earlier call, or the initial values,
            // are used.
            var ads: MutableList<AdConfig2Data.Ads>? = null
            styles?.forEach {
                if (it.style_id == "20") {
                    ads = it.ads!!
                }
            }
            for (i in ads!!.indices) {
                // The ad_id values in style "20" differ from the rule ids. "3" is Sigmob here, but
                // Sigmob's rule id is "4". An id not listed leaves every code unchanged.
                when (ads!![i].ad_id) {
                    "1" -> {
                        csjVideoCode = ads!![i].code!!
                    }
                    "2" -> {
                        gdtVideoCode = ads!![i].code!!
                    }
                    "3" -> {
                        sigmobVideoCode = ads!![i].code!!
                    }
                    "5" -> {
                        ksVideoCode = ads!![i].code!!
                    }
                    "6" -> {
                        baiduVideoCode = ads!![i].code!!
                    }
                }
            }
        }

        val mTTAdManager = TTAdManagerHolder.get()
        var mTTAdNative: TTAdNative? = null
        // When TTAdManagerHolder returns no manager, mTTAdNative stays null and the load below is
        // skipped.
        if (mTTAdManager != null) {
            mTTAdNative = mTTAdManager.createAdNative(activity)
        }
        // The code comes from style "20" ad_id "1". The app name is passed as the media extra.
        val adSlot = AdSlot.Builder().setCodeId(csjVideoCode)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(10f, 10f)
            .setImageAcceptedSize(
                1080,
                1920
            )
            .setUserID("")
            .setMediaExtra(activity.getString(R.string.app_name))
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(p0: Int, p1: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {

                    }

                    override fun onAdClose() {
                        LoadingDialog.cancel()
                    }

                    override fun onVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onVideoError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                        LoadingDialog.cancel()
                        // The award is requested only when CSJ confirms the reward. rewardAmount
                        // and rewardName are ignored, because the server decides the coins.
                        if (rewardVerify) {
                            requestAward("ad", 2)
                        }
                    }

                    override fun onSkippedVideo() {

                    }

                    override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {

                    }

                })
                ad?.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {

            }

        })
    }

    /**
     * 加载广点通激励视频
     */
    private fun loadGdtRewardVideo(activity: Activity) {
        LoadingDialog.show(this@WelfareFastAwardActivity)

        val adConfig2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adConfig2.isNullOrEmpty()) {
            val adConfigBusData = JsonUtils.fromJson(adConfig2, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            styles?.forEach {
                if (it.style_id == "20") {
                    ads = it.ads!!
                }
            }
            for (i in ads!!.indices) {
                when (ads!![i].ad_id) {
                    "1" -> {
                        csjVideoCode = ads!![i].code!!
                    }
                    "2" -> {
                        gdtVideoCode = ads!![i].code!!
                    }
                    "3" -> {
                        sigmobVideoCode = ads!![i].code!!
                    }
                    "5" -> {
                        ksVideoCode = ads!![i].code!!
                    }
                    "6" -> {
                        baiduVideoCode = ads!![i].code!!
                    }
                }
            }
        }

        // The listener cannot refer to adRequest while adRequest is still being initialised. It
        // reaches the ad through the gdtRewardAd field, which is assigned before loadAD() starts
        // any callbacks.
        val adRequest = RewardVideoAD(activity, gdtVideoCode, object : RewardVideoADListener {
            override fun onADLoad() {

            }

            override fun onVideoCached() {
                // The ad is shown once the video is cached, not in onADLoad.
                gdtRewardAd?.showAD(activity)
            }

            override fun onADShow() {
                LoadingDialog.cancel()
            }

            override fun onADExpose() {

            }

            override fun onReward(map: MutableMap<String, Any>?) {
                // For GDT, the award is requested on every onReward call, with no check of the
                // map.
                requestAward("ad", 3)
            }

            override fun onADClick() {

            }

            override fun onVideoComplete() {

            }

            override fun onADClose() {
                LoadingDialog.cancel()
            }

            override fun onError(adError: AdError?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
        gdtRewardAd = adRequest
        gdtRewardAd?.loadAD()
    }

    /**
     * 加载sigmob激励视频
     */
    private fun loadSigmobRewardVideo(activity: Activity) {
        LoadingDialog.show(this@WelfareFastAwardActivity)
        // This flag is new on every call, so a reward from an earlier Sigmob ad cannot trigger
        // this one's award.
        var isRewarded = false
        val adConfig2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adConfig2.isNullOrEmpty()) {
            val adConfigBusData = JsonUtils.fromJson(adConfig2, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            styles?.forEach {
                if (it.style_id == "20") {
                    ads = it.ads!!
                }
            }
            for (i in ads!!.indices) {
                when (ads!![i].ad_id) {
                    "1" -> {
                        csjVideoCode = ads!![i].code!!
                    }
                    "2" -> {
                        gdtVideoCode = ads!![i].code!!
                    }
                    "3" -> {
                        sigmobVideoCode = ads!![i].code!!
                    }
                    "5" -> {
                        ksVideoCode = ads!![i].code!!
                    }
                    "6" -> {
                        baiduVideoCode = ads!![i].code!!
                    }
                }
            }
        }
        val id = sigmobVideoCode //广告位id
        val userId = "${TokenManager.useID}"
        val options: Map<String, Any> = HashMap();
        // The user id is the current TokenManager.useID. No extra options are sent.
        val request = WindRewardAdRequest(id, userId, options)
        val rewardVideoAd = WindRewardVideoAd(request)
        rewardVideoAd.loadAd()//加载广告
        rewardVideoAd.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdLoadError(error: WindAdError?, id: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdClosed(p0: String?) {
                // The award is requested when the ad is closed, not when the reward arrives. A
                // close without a reward grants nothing.
                if (isRewarded) {
                    requestAward("ad", 4)
                }
            }

            override fun onRewardAdPreLoadSuccess(p0: String?) {

            }

            override fun onRewardAdPlayError(error: WindAdError?, id: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdRewarded(info: WindRewardInfo?, id: String?) {
                // A reward info with isReward == false leaves the flag false, so closing the ad
                // requests nothing.
                isRewarded = info?.isReward ?: throw NullPointerException()
            }

            override fun onRewardAdPreLoadFail(p0: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdClicked(p0: String?) {

            }

            override fun onRewardAdLoadSuccess(s: String?) {
                LoadingDialog.cancel()
                rewardVideoAd.show(HashMap<String, String>()) //展示广告
            }

            override fun onRewardAdPlayStart(p0: String?) {
                LoadingDialog.cancel()
            }

            override fun onRewardAdPlayEnd(p0: String?) {

            }

        })
    }

    private fun loadAwardInfo() {
        // The config and the state listener are passed to AdDisplayHelper, which does the loading.
        AdDisplayHelper().load(this, AdConfigProvider.getConfig(), FastAwardAdStateListener())
    }

    private fun loadWelfareRules() {
        val requestParams = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        val encode = MD5Coder.encode(requestParams + requestParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardConfig(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                override fun onNext(data: RespDTO<SkinWalkInfoData>) {
                    data.data.busData.rules.forEach {
                        if (it.id == "9") {
                            // Rule "9" carries no countdown. Only its coin is stored, for the
                            // app-ad grid to read.
                            SPUtils.getInstance().put("key_fast_award_amount1", it.coin)
                        }
                        if (it.id == "2") {
                            tv_video_coin1.text = it.coin

                            // count_down is in seconds, and the timer ticks once per second.
                            // count_down = 30 gives a 30_000 ms timer. While it runs, the coin row
                            // and the click overlay (viewN) are hidden, so the slot cannot be
                            // tapped.
                            if (it.count_down > 0) {
                                if (videoTimer1 == null) {
                                    videoTimer1 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down1,
                                            ll_video_coin1,
                                            tv_video_acquire1,
                                            view1
                                        )
                                    videoTimer1?.start()
                                } else {
                                    // The running timer is cancelled before it is replaced.
                                    // Otherwise two timers would write to the same views and the
                                    // older one's onFinish would re-enable the slot early.
                                    videoTimer1?.cancel()
                                    videoTimer1 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down1,
                                            ll_video_coin1,
                                            tv_video_acquire1,
                                            view1
                                        )
                                    videoTimer1?.start()
                                }

                                tv_count_down1.visibility = View.VISIBLE
                                ll_video_coin1.visibility = View.GONE
                                view1.visibility = View.GONE
                            } else {
                                tv_count_down1.visibility = View.GONE
                                ll_video_coin1.visibility = View.VISIBLE
                                view1.visibility = View.VISIBLE
                            }
                        }
                        if (it.id == "3") {
                            tv_video_coin2.text = it.coin

                            if (it.count_down > 0) {
                                if (videoTimer2 == null) {
                                    videoTimer2 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down2,
                                            ll_video_coin2,
                                            tv_video_acquire2,
                                            view2
                                        )
                                    videoTimer2?.start()
                                } else {
                                    videoTimer2?.cancel()
                                    videoTimer2 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down2,
                                            ll_video_coin2,
                                            tv_video_acquire2,
                                            view2
                                        )
                                    videoTimer2?.start()
                                }

                                tv_count_down2.visibility = View.VISIBLE
                                ll_video_coin2.visibility = View.GONE
                                view2.visibility = View.GONE
                            } else {
                                tv_count_down2.visibility = View.GONE
                                ll_video_coin2.visibility = View.VISIBLE
                                view2.visibility = View.VISIBLE
                            }
                        }
                        // Rule "4" drives timer 5 and view5, rule "5" drives timer 3 and view3,
                        // and rule "6" drives timer 4 and view4. The field numbers follow the
                        // layout, not the rule ids.
                        if (it.id == "4") {
                            tv_video_coin5.text = it.coin

                            if (it.count_down > 0) {
                                if (videoTimer5 == null) {
                                    videoTimer5 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down5,
                                            ll_video_coin5,
                                            tv_video_acquire5,
                                            view5
                                        )
                                    videoTimer5?.start()
                                } else {
                                    videoTimer5?.cancel()
                                    videoTimer5 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down5,
                                            ll_video_coin5,
                                            tv_video_acquire5,
                                            view5
                                        )
                                    videoTimer5?.start()
                                }

                                tv_count_down5.visibility = View.VISIBLE
                                ll_video_coin5.visibility = View.GONE
                                view5.visibility = View.GONE
                            } else {
                                tv_count_down5.visibility = View.GONE
                                ll_video_coin5.visibility = View.VISIBLE
                                view5.visibility = View.VISIBLE
                            }
                        }
                        if (it.id == "5") {
                            tv_video_coin3.text = it.coin

                            if (it.count_down > 0) {
                                if (videoTimer3 == null) {
                                    videoTimer3 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down3,
                                            ll_video_coin3,
                                            tv_video_acquire3,
                                            view3
                                        )
                                    videoTimer3?.start()
                                } else {
                                    videoTimer3?.cancel()
                                    videoTimer3 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down3,
                                            ll_video_coin3,
                                            tv_video_acquire3,
                                            view3
                                        )
                                    videoTimer3?.start()
                                }

                                tv_count_down3.visibility = View.VISIBLE
                                ll_video_coin3.visibility = View.GONE
                                view3.visibility = View.GONE
                            } else {
                                tv_count_down3.visibility = View.GONE
                                ll_video_coin3.visibility = View.VISIBLE
                                view3.visibility = View.VISIBLE
                            }
                        }
                        if (it.id == "6") {
                            tv_video_coin4.text = it.coin

                            if (it.count_down > 0) {
                                if (videoTimer4 == null) {
                                    videoTimer4 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down4,
                                            ll_video_coin4,
                                            tv_video_acquire4,
                                            view4
                                        )
                                    videoTimer4?.start()
                                } else {
                                    videoTimer4?.cancel()
                                    videoTimer4 =
                                        VideoCountDownTimer(
                                            (it.count_down * 1000).toLong(),
                                            1000,
                                            it.id,
                                            tv_count_down4,
                                            ll_video_coin4,
                                            tv_video_acquire4,
                                            view4
                                        )
                                    videoTimer4?.start()
                                }

                                tv_count_down4.visibility = View.VISIBLE
                                ll_video_coin4.visibility = View.GONE
                                view4.visibility = View.GONE
                            } else {
                                tv_count_down4.visibility = View.GONE
                                ll_video_coin4.visibility = View.VISIBLE
                                view4.visibility = View.VISIBLE
                            }
                        }
                        if (it.id == "8") {
                            tv_ddzq_coin.text = it.coin
                        }
                    }
                }
            })
    }

    /**
     * A nested class rather than an inner one, so it holds the views it updates but no reference
     * to the activity itself.
     */
    class VideoCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val adId: String,
        val tvCountDown: TextView,
        val llCoin: LinearLayout,
        val tvAcquire: TextView,
        val coinView: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinish: Long) {
            // Integer division floors, so 2_900 ms left shows "2s后领".
            tvCountDown.text = "${millisUntilFinish / 1000}s后领"
            tvCountDown.visibility = View.VISIBLE
            tvAcquire.setBackgroundResource(R.drawable.shape_dialog_publish_notice_gray)
            llCoin.visibility = View.GONE
            coinView.visibility = View.GONE
        }

        /**
         * Restores the enabled button background and shows the coin row and the click overlay
         * again.
         */
        override fun onFinish() {
            tvCountDown.visibility = View.GONE
            tvAcquire.setBackgroundResource(R.drawable.shape_skin_welfare_btn_10dp)
            llCoin.visibility = View.VISIBLE
            coinView.visibility = View.VISIBLE
        }
    }

    private fun showExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Uses the activity currently on top, not necessarily this one, as the host for the
        // express ad.
        val activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdLoadListener(FastAwardAdLoadListener())
        dialogNativeExpressManager.setDialogAdCallback(FastAwardDialogAdCallback())
        dialogNativeExpressManager.loadNativeExpress(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * 百度激励视频
     */
    fun loadBaiduRewardVideo(activity: Activity) {
        LoadingDialog.show(this@WelfareFastAwardActivity)

        val adConfig2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adConfig2.isNullOrEmpty()) {
            val adConfigBusData = JsonUtils.fromJson(adConfig2, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            styles?.forEach {
                if (it.style_id == "20") {
                    ads = it.ads!!
                }
            }
            for (i in ads!!.indices) {
                when (ads!![i].ad_id) {
                    "1" -> {
                        csjVideoCode = ads!![i].code!!
                    }
                    "2" -> {
                        gdtVideoCode = ads!![i].code!!
                    }
                    "3" -> {
                        sigmobVideoCode = ads!![i].code!!
                    }
                    "5" -> {
                        ksVideoCode = ads!![i].code!!
                    }
                    "6" -> {
                        baiduVideoCode = ads!![i].code!!
                    }
                }
            }
        }

        // For the same reason as GDT, onAdLoaded shows the ad through the baiduRewardAd field, not
        // through this local.
        val rewardVideoAdBaidu = RewardVideoAd(activity, baiduVideoCode, object : RewardVideoAd.RewardVideoAdListener {
            override fun playCompletion() {

            }

            override fun onAdClick() {

            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onAdSkip(percentage: Float) {

            }

            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onAdClose(percentage: Float) {
                LoadingDialog.cancel()
            }

            override fun onAdFailed(message: String?) {
                Log.e("XXXXXXX", message.toString())
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardVerify(verify: Boolean) {
                Log.e("XXXXXXX", "reward")
                // The award is requested only when Baidu reports verify == true.
                if (verify) {
                    requestAward("ad", 6)
                }
            }

            override fun onAdLoaded() {
                LoadingDialog.cancel()
                baiduRewardAd?.show()
            }

        })
        // Must be assigned before load(), so onAdLoaded finds the field set.
        baiduRewardAd = rewardVideoAdBaidu
        baiduRewardAd?.load()
    }

    /**
     * 快手激励视频
     */
    fun loadKsRewardVideo(activity: Activity) {
        LoadingDialog.show(this@WelfareFastAwardActivity)

        val adConfig2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adConfig2.isNullOrEmpty()) {
            val adConfigBusData = JsonUtils.fromJson(adConfig2, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            styles?.forEach {
                if (it.style_id == "20") {
                    ads = it.ads!!
                }
            }
            for (i in ads!!.indices) {
                when (ads!![i].ad_id) {
                    "1" -> {
                        csjVideoCode = ads!![i].code!!
                    }
                    "2" -> {
                        gdtVideoCode = ads!![i].code!!
                    }
                    "3" -> {
                        sigmobVideoCode = ads!![i].code!!
                    }
                    "5" -> {
                        ksVideoCode = ads!![i].code!!
                    }
                    "6" -> {
                        baiduVideoCode = ads!![i].code!!
                    }
                }
            }
        }

        // The KS slot code must be a numeric string, because toLong() throws NumberFormatException
        // otherwise.
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(KsScene.Builder(ksVideoCode.toLong())
            .build(), object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardVideoResult(rewardResult: MutableList<KsRewardVideoAd>?) {

            }

            override fun onRewardVideoAdLoad(rewardAd: MutableList<KsRewardVideoAd>?) {
                Log.e("XXXXXXX", "succeed")

                // Only the first ad of the batch is bound and shown. An empty or null list shows
                // nothing.
                if (rewardAd != null && rewardAd.size > 0) {
                    rewardAd[0].setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdClicked() {
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onVideoPlayError(code: Int, p1: Int) {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onVideoPlayEnd() {
                        }

                        override fun onVideoPlayStart() {
                            LoadingDialog.cancel()
                        }

                        override fun onVideoSkipToEnd(p0: Long) {
                        }

                        override fun onRewardVerify() {
                            Log.e("XXXXXXXXX", "reward")
                            requestAward("ad", 5)
                        }

                        override fun onExtraRewardVerify(p0: Int) {

                        }

                        override fun onRewardStepVerify(p0: Int, p1: Int) {

                        }

                    })
                    rewardAd[0].showRewardVideoAd(activity, null)
                }
            }

        })
    }

    fun requestSkinAward(type: String, id: Int) {
        // Unlike requestAward, this body carries no token-derived key and no awardType. The
        // response is handled by SkinCanAwardSubscriber.
        val requestParams = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        val encode = MD5Coder.encode(requestParams + requestParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinCanAwardSubscriber())
    }

    override fun enableSwipeBack(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        // Event 3010 reloads both ad batches, just like the refresh button.
        if (message.code == 3010) {
            loadNativeAds()
        }
    }

}
