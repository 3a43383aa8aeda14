package com.zaltavia.module_mine.activity

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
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
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.ad.manager.AdManager
import app.report.ReportManager
import com.app.lib.config.ad.AdConfigProvider
import kotlinx.android.synthetic.main.activity_welfare_fast_award2.tv_tips

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var adReady2 = true

    private var csjEnabled = true

    private fun loadGdtInterstitialAd(activity: Activity, posId: String) {
        var iad: UnifiedInterstitialAD? = null
        val listener = object : UnifiedInterstitialADListener {

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + error?.errorCode + "error msg:" + error?.errorMsg)
            }

            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                currentPosition += 1
                iad?.show()
            }

            override fun onVideoCached() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", awardIndex.toString())
                if (clickCount >= awardIndex) {
                    if (floatingWindow1 != null) {
                        floatingWindow1?.detach()
                    }
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }

            override fun onADClosed() {
                if (clickCount > 0) {
                    if (floatingWindow1 != null) {
                        floatingWindow1?.detach()
                    }
                }
                currentPosition -= 1
                if (currentPosition == 0) {
                    if (floatingWindow1 != null) {
                        floatingWindow1?.detach()
                    }
                    if (ShareFlagInvited) {
                        if (awardIndex == 0) {
                            getAdAward()
                        } else {
                            if (clickCount == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000) {
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                if (clickCount < awardIndex) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    getAdAward()
                                }
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }

        }
        iad = UnifiedInterstitialAD(activity, posId, listener)
        val builder = VideoOption.Builder()
        builder.build()
        val option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad.setVideoOption(option)
        iad.loadAD()

    }

    private fun loadKsInterstitialAd(activity: Activity, posId: String) {
        val mKsScene = KsScene.Builder(posId.toLong()).adNum(1).build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadInterstitialAd(mKsScene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(error: Int, errorMessage: String?) {
                Log.e("adUtilsks", error.toString())
                Log.e("adUtilsks", errorMessage!!)
            }

            override fun onRequestResult(adNumber: Int) {
            }

            override fun onInterstitialAdLoad(interstitialAdList: List<KsInterstitialAd>?) {
                if (interstitialAdList != null) {
                    val builder = KsVideoPlayConfig.Builder()
                    val config = builder.build()
                    val adListener = interstitialAdList[0]
                    adListener.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            clickCount++
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", awardIndex.toString())
                            if (clickCount >= awardIndex) {
                                if (floatingWindow1 != null) {
                                    floatingWindow1?.detach()
                                }
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            currentPosition += 1
                        }

                        override fun onAdClosed() {
                            if (clickCount > 0) {
                                if (floatingWindow1 != null) {
                                    floatingWindow1?.detach()
                                }
                            }
                            currentPosition -= 1
                            if (currentPosition == 0) {
                                if (floatingWindow1 != null) {
                                    floatingWindow1?.detach()
                                }
                                if (ShareFlagInvited) {
                                    if (awardIndex == 0) {
                                        getAdAward()
                                    } else {
                                        if (clickCount == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            if (clickCount < awardIndex) {
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                getAdAward()
                                            }
                                        }
                                    }
                                } else {
                                    tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }
                            }
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onSkippedAd() {
                        }

                        override fun onVideoPlayError(i: Int, i1: Int) {
                        }

                        override fun onVideoPlayStart() {
                        }

                        override fun onVideoPlayEnd() {
                        }
                    })
                    adListener.showInterstitialAd(activity, config)
                }
            }
        })
    }

    /**
     * 激励视频
     */
    private fun showRewardVideoAd(activity: Context) {
        LoadingDialog.show(activity)
        var hasReward = false
        AdManager.showRewardVideo(activity, AdConfigProvider.getRewardVideo(), object : AdManager.AdListener {
            override fun onAdShow() {
                LoadingDialog.cancel()
                refreshAdsRelay()
            }

            override fun onReward(isReward: Boolean) {
                hasReward = isReward
            }

            override fun onAdVideoBarClick() {
                adContainer?.removeView(emptyView)
            }

            override fun onError() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onAdSkip() {
            }

            override fun onAdComplete() {
            }

            override fun onAdClose(ecpm: String) {
                LoadingDialog.cancel()
                adContainer?.removeView(emptyView)
                if (hasReward) {
                    ReportManager.reportAdComplete("1", 1)
                    callL2("1", "1", 0, ecpm)
                } else {
                    ToastUtil.showToast("领奖失败，请播放完广告~")
                }
            }

        })
    }

    companion object {
        private var floatingWindow: FloatingWindow? = null
        private var bannerView: View? = null
        private var adIndex = 0
        private var adShowingCount = 0
        private var adRequestCountB = 0

        fun getAdShowingCount(): Int {
            return adShowingCount
        }

        fun getBannerView(): View? {
            return bannerView
        }

        fun getFloatingWindow(): FloatingWindow? {
            return floatingWindow
        }

        fun setAdIndex(adIndex: Int) {
            WelfareFastAward2Activity.adIndex = adIndex
        }

        fun setReservedAdCount(adRequestCountB: Int) {
            WelfareFastAward2Activity.adRequestCountB = adRequestCountB
        }
    }

    private var emptyView: View? = null
    private var adView: View? = null

    private var currentPosition = 0
    private var clickCount = 0 // 点击次数
    private var awardIndex = 0  // 奖励的广告次数
    private var dzCsjCount = 0
    private var ddzCsjCount = 0
}
