package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import app.core.ad.display.AdDisplayHelper
import app.core.ad.manager.AdManagerHolder
import app.core.config.source.ad.AdConfigProvider
import io.reactivex.disposables.Disposable

/**
 * Welfare page that shows Baidu interstitials, a floating ad and CSJ full-screen videos, and
 * grants the reward only after the required number of ad clicks.
 */
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var bannerAdCount: Int = 0
    private var csjCount: Int = 0

    /**
     * Click count shared by the Baidu, floating and CSJ ads. Every click on any of them counts
     * toward awardAdN.
     */
    private var loadedAdCount: Int = 0

    private var bannerDisposable: Disposable? = null
    /**
     * Number of ads currently on screen: raised when a Baidu interstitial loads or a CSJ video
     * shows, lowered on each close. The reward check runs only when it falls back to 0, so with
     * two ads open, closing the first decides nothing.
     */
    private var currentPosition: Int = 0

    private var adView: View? = null

    private fun loadBaiduInterstitial(hostActivity: Activity, baiduInterstitialId: String) {
        val adInstl = ExpressInterstitialAd(hostActivity, baiduInterstitialId)
        adInstl.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // Saves when the Baidu ad loaded, under its own key, separate from the CSJ show
                // time.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                // The Baidu ad is counted as open when it loads, before show() is called, while
                // the CSJ video is counted only in onAdShow.
                currentPosition++
                adInstl.show(hostActivity)
            }
            override fun onAdFailed(code: Int, msg: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",msg!!)

            }

            override fun onNoAd(code: Int, msg: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",msg!!)
            }

            override fun onAdClick() {
                loadedAdCount++
                Log.e("XXXXXXXXXX", loadedAdCount.toString())
                Log.e("XXXXXXXXXX", awardAdN.toString())

                // Once the clicks reach awardAdN, the floating window is no longer needed.
                if (loadedAdCount >= awardAdN) {
                    floatingWindow3?.detach()
                }
            }

            override fun onAdClose() {
                // Any click at all removes the floating window when an ad closes, even if the
                // click count is still short.
                if (loadedAdCount > 0) {
                    floatingWindow3?.detach()
                }
                currentPosition--
                if (currentPosition == 0) {
                    floatingWindow3?.detach()
                    if (WelfareFastAward2Activity.isSharedFlagSet()) {
                        // An awardAdN of 0 means no clicks are required, so the reward is granted
                        // whatever the count.
                        if (awardAdN==0){
                            awardNomatter()
                        }else{
                            if (loadedAdCount==0){
                                findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                // The tip hides itself after 3000 ms. Each close that fails the
                                // check shows it again and schedules another hide.
                                postDelayed(3000){
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                // With awardAdN = 2, one click gives the "not enough clicks" tip
                                // and two or more give the reward.
                                if (loadedAdCount<awardAdN){
                                    findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000){
                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }else{
                                    awardNomatter()
                                }
                            }
                        }
                    } else {
                        // Shown when isSharedFlagSet() is false, whatever the click count.
                        findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000){
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {

            }

            override fun onADExposureFailed() {

            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }
        })

        adInstl.load()
    }
    private fun loadFloatingAd() {
        val adDisplayHelper = AdDisplayHelper()
        // The floating ad only adds clicks. It never changes currentPosition, so closing it never
        // triggers the reward check.
        adDisplayHelper.loadAd(this, AdConfigProvider.getConfig(), object : AdDisplayHelper.AdStateListener() {

            override fun onAdClick(adType: String, adId: String) {
                loadedAdCount++
                Log.e("XXXXXXXXXX", loadedAdCount.toString())
                Log.e("XXXXXXXXXX", awardAdN.toString())

                if (loadedAdCount >= awardAdN) {
                    floatingWindow3?.detach()
                }
            }

        })
    }
    private fun loadTtFullScreenVideo(hostActivity: Activity, csjFullScreenVideoId: String) {
        var mTTAdNative: TTAdNative?
        val ttAdManager: TTAdManager? = AdManagerHolder.getTtAdManager()
        // With no TT ad manager nothing is requested, so no CSJ video shows and no reward check
        // runs from this path.
        if (ttAdManager != null) {
            mTTAdNative = ttAdManager.createAdNative(hostActivity)
            if (mTTAdNative != null) {
                val adSlot =
                    AdSlot.Builder()
                        .setCodeId(csjFullScreenVideoId)
                        .setSupportDeepLink(true).setAdCount(1).build()

                mTTAdNative!!.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $msg")
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoCached() {

                    }

                    // The video is shown only from the cached callback, so playback starts from a
                    // local copy. onFullScreenVideoAdLoad deliberately does nothing.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        if (ad!=null){
                            // The GAME_GIFT_BONUS scene tags this impression as a reward scene for
                            // the SDK.
                            ad.showFullScreenVideoAd(hostActivity,TTAdConstant.RitScenes.GAME_GIFT_BONUS,null)
                                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
                                    override fun onAdVideoBarClick() {
                                        loadedAdCount++
                                        Log.e("XXXXXXXXXX", loadedAdCount.toString())
                                        Log.e("XXXXXXXXXX", awardAdN.toString())

                                        if (loadedAdCount >= awardAdN) {
                                            floatingWindow3?.detach()
                                        }
                                    }

                                    override fun onAdShow() {
                                        // Saves when the CSJ video was shown, under its own key,
                                        // separate from the Baidu load time.
                                        SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                                        currentPosition++
                                    }
                                    override fun onAdClose() {
                                        if (loadedAdCount > 0) {
                                            floatingWindow3?.detach()
                                        }
                                        // Same closing rule as the Baidu interstitial. Both
                                        // sources share currentPosition, so the check waits until
                                        // every open ad has closed.
                                        currentPosition--
                                        if (currentPosition == 0) {
                                            floatingWindow3?.detach()
                                            if (WelfareFastAward2Activity.isSharedFlagSet()) {
                                                if (awardAdN==0){
                                                    awardNomatter()
                                                }else{
                                                    if (loadedAdCount==0){
                                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                        postDelayed(3000){
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    }else{
                                                        if (loadedAdCount<awardAdN){
                                                            findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                            postDelayed(3000){
                                                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                            }
                                                        }else{
                                                            awardNomatter()
                                                        }
                                                    }
                                                }
                                            } else {
                                                findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000){
                                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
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
                    }
                })
            }
        }
    }

    companion object {

        private var adRequestCount = 0
        private var adRequestCountC = 0
        private var floatingWindow4: FloatingWindow? = null

    }

}
