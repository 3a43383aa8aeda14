package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTAdNative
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
import app.ads.sdk.setup.manager.AdManagerHolder

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var bannerView: View? = null

    class ViewVisibilityTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // 隐藏控件
            view.visibility = View.GONE
        }

        override fun onFinish() {
            // 显示控件
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 加载全屏视频广告
     */
    private fun loadFullScreenVideoAd(ac: Activity, code: String) {
        val mTTAdNative = AdManagerHolder.get()?.createAdNative(ac)
        // 创建全屏广告请求参数AdSlot
        mTTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build(), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}
            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                ad?.let {
                    it.showFullScreenVideoAd(
                        ac,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null
                    )
                    it.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            adShowCount = adShowCount + 1
                        }

                        override fun onAdVideoBarClick() {
                            clickCount = clickCount + 1
                            Log.e("XXXXXXXXXX", "$clickCount")
                            Log.e("XXXXXXXXXX", "$clickLimit")
                            if (clickCount >= clickLimit) {
                                floatingWindow?.detach()
                            }
                        }

                        override fun onAdClose() {
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                            }
                            adShowCount = adShowCount - 1
                            if (adShowCount == 0) {
                                floatingWindow?.detach()
                                if (isBubbleShown()) {
                                    if (clickLimit == 0) {
                                        triggerClaimBubble()
                                    } else {
                                        if (clickCount == 0) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).text =
                                                "未点击弹窗，领奖失败"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.VISIBLE
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.GONE
                                            }
                                        } else if (clickCount < clickLimit) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).text =
                                                "点击弹窗广告次数不够"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                View.VISIBLE
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                                    View.GONE
                                            }
                                        } else {
                                            triggerClaimBubble()
                                        }
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text =
                                        "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                            ReplaceLetterUtils.replaceText("jl_l")
                                        }！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                        View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.GONE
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

    /**
     * 加载插屏广告2
     */
    private fun loadInterstitialAd2(ac: Activity, code: String) {
        //插屏广告2
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(
            ac,
            code,
            object : UnifiedInterstitialADListener {

                override fun onADReceive() {
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    adShowCount = adShowCount + 1
                    iad?.show()
                }

                override fun onVideoCached() {
                }

                override fun onNoAD(adError: AdError?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: ${adError?.errorCode}" + "error msg:${adError?.errorMsg}")

                }

                override fun onADOpened() {
                }

                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt", "expos")
                }

                override fun onADClicked() {
                    clickCount = clickCount + 1
                    Log.e("XXXXXXXXXX", "$clickCount")
                    Log.e("XXXXXXXXXX", "$clickLimit")
                    if (clickCount >= clickLimit) {
                        floatingWindow?.detach()
                    }

                }

                override fun onADLeftApplication() {
                }

                override fun onADClosed() {
                    if (clickCount > 0) {
                        floatingWindow?.detach()
                    }
                    adShowCount = adShowCount - 1
                    if (adShowCount == 0) {
                        floatingWindow?.detach()
                        if (isBubbleShown()) {
                            if (clickLimit == 0) {
                                triggerClaimBubble()
                            } else {
                                if (clickCount == 0) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text =
                                        "未点击弹窗，领奖失败"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                        View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.GONE
                                    }
                                } else if (clickCount < clickLimit) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text =
                                        "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                        View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                            View.GONE
                                    }
                                } else {
                                    triggerClaimBubble()
                                }
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_tips).text =
                                "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                    ReplaceLetterUtils.replaceText("jl_l")
                                }！"
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000) {
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility =
                                    View.GONE
                            }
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
        builder.build()
        val option = builder
            .setAutoPlayMuted(true) // 自动播放视频时生效，设置自动播放时是否静音
            .setAutoPlayPolicy(0)
            .build()
        iad.setVideoOption(option)
        iad.loadAD()
    }


}
