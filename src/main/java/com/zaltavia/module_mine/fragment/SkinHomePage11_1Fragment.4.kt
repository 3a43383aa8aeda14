package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.ad.manager.csj.AdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>()  {

    private var container: ViewGroup? = null
    private var floatingWindow: FloatingWindow1? = null

    // Keeps the view hidden while counting down and shows it again when finished.
    class ViewCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    private fun loadAndShowFullScreenAd(activity: Activity,code: String) {
        val ttAdManager = AdManagerHolder.get()
        if (ttAdManager == null) {
            return
        }
        val ttAdNative = ttAdManager.createAdNative(activity)
        if (ttAdNative == null) {
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()

        ttAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    // Loading is complete, and the material is pulled.
                }

                override fun onFullScreenVideoCached() {
                    // Cache is complete, material is ready.
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    if (ad != null) {
                        ad.showFullScreenVideoAd(
                            activity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        ad.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                                adShowCount++
                            }

                            override fun onAdVideoBarClick() {
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", maxAdCount.toString())
                                if (clickCount>=maxAdCount){
                                    floatingWindow?.detach()
                                }
                            }

                            override fun onAdClose() {
                                if (clickCount>0){
                                    floatingWindow?.detach()
                                }
                                // Ad close callback.
                                adShowCount--
                                if (adShowCount == 0) {
                                    floatingWindow?.detach()
                                    if (isAdLoaded()) {
                                        if (maxAdCount == 0) {
                                            grantReward()
                                        } else {
                                            if (clickCount == 0) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            } else if (clickCount < maxAdCount) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            } else {
                                                grantReward()
                                            }
                                        }
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}！"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun onVideoComplete() {
                                // Video playback completion callback.
                            }

                            override fun onSkippedVideo() {
                                // Video playback skip callback.
                            }
                        })
                    }
                }
            })
    }



    private fun loadInterstitialAd2(activity: Activity,code: String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(
            activity, code,
            object : UnifiedInterstitialADListener {
                override fun onADClicked() {
                    clickCount++
                    Log.e("XXXXXXXXXX", clickCount.toString())
                    Log.e("XXXXXXXXXX", maxAdCount.toString())
                    if (clickCount>=maxAdCount){
                        floatingWindow?.detach()
                    }
                }


                override fun onADClosed() {
                    if (clickCount>0){
                        floatingWindow?.detach()
                    }
                    // Ad close callback.
                    adShowCount--
                    if (adShowCount == 0) {
                        floatingWindow?.detach()

                        if (isAdLoaded()) {
                            if (maxAdCount == 0) {
                                grantReward()
                            } else {
                                if (clickCount == 0) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else if (clickCount < maxAdCount) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else {
                                    grantReward()
                                }
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}！"
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000L) {
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onADExposure() {
                        Log.e("XXXXXXXXXgdt","expos")
                }

                override fun onADLeftApplication() {
                    // Callback when the user is diverted to another application (such as an App Store).
                }

                override fun onADOpened() {
                    // Callback when the page of an ad is opened.
                }

                override fun onADReceive() {

                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    adShowCount++
                    iad?.show() // Display the ad when the ad is received.
                }

                override fun onVideoCached() {
                    // Callback when ad video loading is complete.
                }

                override fun onNoAD(adError: AdError?) {
                    Log.e("XXXXXXXXXX","onNoAd error code: " + adError?.errorCode +
                    "error msg:" + adError?.errorMsg)
                }

                override fun onRenderSuccess() {
                    // Callback when the rendering succeeds.
                }

                override fun onRenderFail() {
                    // The callback when rendering fails.
                }
            })

        val builder = VideoOption.Builder()
        builder.build()
        val build = builder.setAutoPlayMuted(true) // Set autoplay to mute.
            .setAutoPlayPolicy(0)
            .build()
        iad.setVideoOption(build)
        iad.loadAD()

    }



}
