package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import i.b.a.a.e.b.Route

/**
 * DES: 新版fl天天赚主页面
 */
@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var active = true

    private fun loadKsInterstitial(activity: Activity, code: String) {
        val ksScene =
            KsScene.Builder(code.toLong()).adNum(1).build()
        val ksLoadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        ksLoadManager?.loadInterstitialAd(ksScene, object : KsLoadManager.InterstitialAdListener {
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList != null) {
                    val ksVideoPlayConfig = KsVideoPlayConfig.Builder().build()
                    adList[0].setAdInteractionListener(object :
                        KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            rewardLimit++
                            Log.e("XXXXXXXXXX", rewardLimit.toString())
                            Log.e("XXXXXXXXXX", answerIndex.toString())
                            if (rewardLimit >= answerIndex) {
                                recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                            }
                        }

                        override fun onAdClosed() {
                            if (rewardLimit > 0) {
                                recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                            }
                            selectedIndex--
                            if (selectedIndex == 0) {
                                recyclerContainer?.removeView(footerView)
                                if (isEnabled()) {
                                    if (answerIndex == 0) {
                                        reloadAwards(this@WelfareAnswerFastAwardActivity)
                                    } else {
                                        if (rewardLimit == 0) {
                                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                        } else if (rewardLimit < answerIndex) {
                                            findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                        } else {
                                            reloadAwards(this@WelfareAnswerFastAwardActivity)
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                }
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            selectedIndex++
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onSkippedAd() {
                        }

                        override fun onVideoPlayEnd() {
                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {
                        }

                        override fun onVideoPlayStart() {
                        }

                    })
                    adList[0].showInterstitialAd(activity, ksVideoPlayConfig)
                }
            }

            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                if (msg == null) {
                    throw NullPointerException()
                } else {
                    Log.e("adUtilsks", msg)
                }
            }

            override fun onRequestResult(count: Int) {
            }
        })
    }

    private var ddz2Loaded = true


    private fun loadGdtInterstitial(activity: Activity, code: String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(
            activity,
            code /*广告ID*/,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    selectedIndex++
                    iad?.show()
                }

                override fun onVideoCached() {}

                override fun onNoAD(adError: AdError?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
                }

                override fun onADOpened() {}

                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt", "expos")
                }

                override fun onADClicked() {
                    rewardLimit++
                    Log.e("XXXXXXXXXX", rewardLimit.toString())
                    Log.e("XXXXXXXXXX", answerIndex.toString())
                    if (rewardLimit >= answerIndex) {
                        recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                    }
                }

                override fun onADLeftApplication() {}

                override fun onADClosed() {
                    if (rewardLimit > 0) {
                        recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                    }
                    selectedIndex--
                    if (selectedIndex == 0) {
                        recyclerContainer?.removeView(footerView)
                        if (isEnabled()) {
                            if (answerIndex == 0) {
                                reloadAwards(this@WelfareAnswerFastAwardActivity)
                            } else {
                                if (rewardLimit == 0) {
                                    findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                } else if (rewardLimit < answerIndex) {
                                    findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                } else {
                                    reloadAwards(this@WelfareAnswerFastAwardActivity)
                                }
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                        }
                    }
                }

                override fun onRenderSuccess() {
                }

                override fun onRenderFail() {
                }
            }
        )

        val builder = VideoOption.Builder()
        val option: VideoOption = builder.build()
        val option1: VideoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad.setVideoOption(option1)
        iad.loadAD()
    }

    companion object {

        var floatingWindow3: FloatingWindow? = null

        var adRequestCount2 = 0

        var adShowingCount = 0

        var adView: View? = null
    }

}
