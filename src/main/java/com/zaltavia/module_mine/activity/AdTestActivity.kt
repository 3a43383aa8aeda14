/*
 * A test screen that wires its buttons either to routes on other screens or to ad requests across
 * several ad SDKs, each with a fixed slot code. Route buttons share singleton click listeners. Ad
 * buttons call the load methods below, and each method builds its SDK request and passes in a
 * listener that shows the ad once it arrives. Failures are toasted, logged or handed to a delayed
 * retry task, depending on the SDK. The two Gdt interstitials are kept in fields so their
 * anonymous listeners can reach the ad instance after it is built.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_ad_test.*

/**
 * 广告相关主页面
 */
@Route(path = "/moduleMine/AdTestActivity", name = "广告测试主页面")
class AdTestActivity : BaseActivity() {
    // The btn views referenced in initListener come from this layout through the synthetic import.
    override fun getLayoutId(): Int {
        return R.layout.activity_ad_test
    }

    // Buttons with a fixed destination reuse shared singleton listeners. Buttons that request ads
    // use lambdas that pass this activity as the host the ad is shown on.
    override fun initListener() {
        btn1.setOnClickListener(AdTest1ClickListener)
        btn2.setOnClickListener(AdTest2ClickListener)
        btn2_baidu.setOnClickListener(AdTest2BaiduClickListener)
        btn2_sigmob.setOnClickListener(AdTest2SigmobClickListener)

        // btn3, btn4 and btn5 differ only in the slot code, and all three go through
        // loadKsRewardVideo and its loading dialog.
        btn3.setOnClickListener {
            loadKsRewardVideo(this, "9533000001")
        }
        btn4.setOnClickListener {
            loadKsRewardVideo(this, "9533000040")
        }
        btn5.setOnClickListener {
            loadKsRewardVideo(this, "9533000042")
        }
        btn6.setOnClickListener {
            loadGdtInterstitial(this, "2093141503320939")
        }
        btn7.setOnClickListener(AdTest7ClickListener)
        btn8.setOnClickListener(AdTest8ClickListener)
        btn9.setOnClickListener(DrawVideoClickListener)
        // Four independent requests start at once, one per SDK. Nothing orders or coordinates
        // them, so every listener that gets an ad shows it on its own.
        btn10.setOnClickListener {
            loadCsjFullScreen(this, "948805008")
            loadGdtSimpleInterstitial(this, "5053245603136898")
            loadKsInterstitial(this, "9533000045")
            loadBaiduExpress(this,"8139463")
        }
        btn11.setOnClickListener {
            loadCsjFullScreen(this, "948805009")
            loadGdtSimpleInterstitial(this, "7023747603931901")
            loadKsInterstitial(this, "9533000046")
            loadBaiduExpress(this,"8139619")

        }
        btn12.setOnClickListener(AdTest12ClickListener)
        btn13.setOnClickListener(AdTest13ClickListener)
        btn14.setOnClickListener(AdTest14ClickListener)
        btn15.setOnClickListener(AdTest15ClickListener)
        btn16.setOnClickListener(AdTest16ClickListener)
        btn17.setOnClickListener(AdTest17ClickListener)
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    // Left empty: all work here is started by button taps.
    override fun initData() {
    }

    // The code must be decimal digits within Long range, or toLong throws. The loading dialog
    // shown here is cancelled by KsRewardVideoLoadListener.onError, or at once when there is no
    // load manager.
    fun loadKsRewardVideo(activity: Activity, code: String) {
        LoadingDialog.show(this)
        // the code is only parsed once a load manager is available
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(KsScene.Builder(code.toLong()).build(), KsRewardVideoLoadListener(activity))
                ?: LoadingDialog.cancel()
    }

    // The listener in loadGdtInterstitial reads this field, not a captured ad. Its callbacks
    // therefore act on whichever instance was assigned last.
    var interstitialAd: UnifiedInterstitialAD? = null


    // No loading dialog is used here. The ad is passed to its listener because onADLoaded receives
    // no ad and must call show on this same instance.
    private fun loadBaiduExpress(activity: Activity, code: String) {
        val ad = ExpressInterstitialAd(activity, code)
        ad.setLoadListener(BaiduExpressLoadListener(ad, activity))
        ad.load()
    }

    // Holds the ad from loadGdtSimpleInterstitial so its onADReceive can call show on it.
    var simpleInterstitialAd: UnifiedInterstitialAD? = null

    // The dialog shown here is closed by onADReceive, onNoAD, onRenderSuccess or onRenderFail. All
    // listeners and options are attached before loadFullScreenAD starts the request.
    private fun loadGdtInterstitial(activity: Activity, code: String) {
        LoadingDialog.show(this)
        interstitialAd = UnifiedInterstitialAD(activity, code,
                object : UnifiedInterstitialADListener {
                    // Logs the pattern type, closes the dialog, then shows the ad full screen on
                    // the activity that was passed in.
                    override fun onADReceive() {
                        Log.e("XXXXXXXXXXXX", "${interstitialAd?.adPatternType}")
                        LoadingDialog.cancel()
                        interstitialAd?.showFullScreenAD(activity)
                    }

                    override fun onVideoCached() {

                    }

                    // Unlike the simple variant, a missing ad is reported to the user with both
                    // code and message, and no retry is scheduled.
                    override fun onNoAD(p0: AdError?) {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("error code: ${p0?.errorCode}" + "error msg:${p0?.errorMsg}")
                        Log.e("XXXXXXXXXX", "onNoAd error code: ${p0?.errorCode}" + "error msg:${p0?.errorMsg}")
                    }

                    override fun onRenderSuccess() {
                        LoadingDialog.cancel()

                    }

                    override fun onADLeftApplication() {

                    }

                    override fun onADOpened() {

                    }

                    override fun onADExposure() {

                    }

                    override fun onADClicked() {

                    }

                    override fun onRenderFail() {
                        LoadingDialog.cancel()

                    }

                    override fun onADClosed() {

                    }
                })
        //设置视频播放监听器
        interstitialAd?.setMediaListener(InterstitialMediaListener())
        //设置奖励监听器
        interstitialAd?.setRewardListener(InterstitialRewardListener)
        //设置视频播放相关属性的类
        val builder = VideoOption.Builder()
        builder.build()
        val option1 = builder.setAutoPlayMuted(true) //设置视频是否自动静音
                .setAutoPlayPolicy(0) //设置视频自动播放策略
                .build()
        interstitialAd?.setVideoOption(option1)
        //设置服务端验证信息。
        val options = ServerSideVerificationOptions.Builder().setCustomData("111")
                .setUserId(TokenManager.useID.toString())
                .build()
        interstitialAd?.setServerSideVerificationOptions(options)
        // Full-screen loading pairs with showFullScreenAD in onADReceive.
        interstitialAd?.loadFullScreenAD()
    }

    // A quiet variant: it uses no loading dialog and no toast, and it shows the ad with plain
    // show() instead of full screen.
    private fun loadGdtSimpleInterstitial(activity: Activity, code: String) {
        simpleInterstitialAd = UnifiedInterstitialAD(activity, code,
                object : UnifiedInterstitialADListener {
                    override fun onADReceive() {
                        simpleInterstitialAd?.show()

                    }

                    override fun onVideoCached() {

                    }

                    override fun onNoAD(p0: AdError?) {
                        // Instead of reporting it here, the error object is handed to
                        // RetryGdtSimpleError, to run 2000 ms later.
                        postDelayed(2000L, RetryGdtSimpleError(p0))
                        Log.e("XXXXXXXXXX", "onNoAd error code: ${p0?.errorCode}" + "error msg:${p0?.errorMsg}")
                    }

                    override fun onRenderSuccess() {

                    }

                    override fun onADLeftApplication() {

                    }

                    override fun onADOpened() {

                    }

                    override fun onADExposure() {

                    }

                    override fun onADClicked() {

                    }

                    override fun onRenderFail() {

                    }

                    override fun onADClosed() {

                    }
                })
        val builder = VideoOption.Builder()
        builder.build()
        val option1 = builder.setAutoPlayMuted(true) //设置视频是否自动静音
                .setAutoPlayPolicy(0) //设置视频自动播放策略
                .build()
        simpleInterstitialAd?.setVideoOption(option1)
        // loadAD pairs with show() in onADReceive, not with the full-screen pair used above.
        simpleInterstitialAd?.loadAD()
    }


    // The code is parsed with toLong before the load manager is checked, and exactly one ad is
    // requested. When getLoadManager returns null, the call is skipped and no listener callback
    // ever runs.
    private fun loadKsInterstitial(activity: Activity, code: String) {
        var scene5 = KsScene.Builder(code.toLong())
                .adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene5, KsInterstitialLoadListener(activity))

    }

    // A null ad manager leaves mTTAdNative null, so no request is made and nothing is reported.
    // The slot asks for one ad with deep links supported.
    private fun loadCsjFullScreen(activity: Activity, code: String) {
        val mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(activity)
        val adSlot = AdSlot.Builder()
                .setCodeId(code) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot, CsjFullScreenLoadListener(activity))

    }
}
