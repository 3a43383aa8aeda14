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
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import lib.ads.sdk.csj.manager.AdManagerHolder

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var contentView2: View? = null

    class viewBlinkTimer(millisInFuture: Long, countDownInterval: Long, view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        var view: View = view
        override fun onFinish() {
            view.setVisibility(View.VISIBLE);
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.setVisibility(View.INVISIBLE);
        }
    }
    private fun loadFullScreenVideoAd(activity1: Activity, codeId1: String) {
        val mTTAdNative =//创建TTAdNative对象
                AdManagerHolder.get()?.createAdNative(activity1)
        mTTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
                .setCodeId(codeId1)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

            }

            override fun onFullScreenVideoCached() {

            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                if (ad != null) {
                    ad.showFullScreenVideoAd(activity1, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            tickCount++
                        }

                        override fun onAdVideoBarClick() {
                            pClickCount++
                            Log.e("XXXXXXXXXX", pClickCount.toString())
                            Log.e("XXXXXXXXXX", adLimit.toString())
                            if (pClickCount >= adLimit) {
                                floatWindow?.detach()
                            }
                        }

                        override fun onAdClose() {
                            if (pClickCount > 0) {
                                floatWindow?.detach()
                            }
                            tickCount--
                            // All shown ads are closed: award only if the required ad clicks were made
                            if (tickCount == 0) {
                                floatWindow?.detach()
                                if (isCountdownRunning()) {
                                    if (adLimit == 0) {
                                        callClaimBubbleAward()
                                    } else {
                                        if (pClickCount == 0) {
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        } else {
                                            if (pClickCount < adLimit) {
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000) {
                                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            } else {
                                                callClaimBubbleAward()
                                            }
                                        }
                                    }
                                } else {
                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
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

    private fun loadInterstitialAd(activity: Activity, codeid: String) {
        var iad: UnifiedInterstitialAD? = null;
        iad = UnifiedInterstitialAD(activity, codeid,
                object : UnifiedInterstitialADListener {
                    override fun onADOpened() {

                    }
                    override fun onADExposure() {
                        Log.e("XXXXXXXXXgdt", "expos")
                    }

                    override fun onRenderFail() {
                    }

                    override fun onRenderSuccess() {
                    }

                    override fun onADLeftApplication() {
                    }

                    override fun onADClosed() {
                        if (pClickCount > 0) {
                            floatWindow?.detach()
                        }
                        tickCount--
                        // All shown ads are closed: award only if the required ad clicks were made
                        if (tickCount == 0) {
                            floatWindow?.detach()
                            if (isCountdownRunning()) {
                                if (adLimit == 0) {
                                    callClaimBubbleAward()
                                } else {
                                    if (pClickCount == 0) {
                                        requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000) {
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                        }
                                    } else {
                                        if (pClickCount < adLimit) {
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        } else {
                                            callClaimBubbleAward()
                                        }
                                    }
                                }
                            } else {
                                requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) {
                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }
                        }
                    }

                    override fun onADClicked() {
                        pClickCount++
                        Log.e("XXXXXXXXXX", pClickCount.toString())
                        Log.e("XXXXXXXXXX", adLimit.toString())
                        if (pClickCount >= adLimit) {
                            floatWindow?.detach()
                        }
                    }

                    override fun onADReceive() {
                        SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                        tickCount++
                        iad?.show()
                    }

                    override fun onVideoCached() {

                    }

                    override fun onNoAD(adError: AdError?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
                    }

                })
        //视频最佳参数配置
        val builder = VideoOption.Builder()
        builder.build()

        //视频最佳参数配置
        val option = builder
                .setAutoPlayMuted(true) //设置视频是否静音
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) //设置视频自动播放网络策略
                .build()
        iad?.setVideoOption(option)
        iad?.loadAD()
    }
}
