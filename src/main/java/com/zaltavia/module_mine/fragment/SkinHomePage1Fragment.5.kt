package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.ads.module.csj.config.CsjAdManagerHolder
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

/**
 * 换肤首页
 */
class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var bubbleView: View? = null

    class ViewToggleTimer //millisInFuture 总时长(单位ms)
        (
        millisInFuture: Long, //countDownInterval 时间间隔(单位ms)
        countDownInterval: Long, var view: View
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        //计时完毕时触发
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        //计时过程中隐藏
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    private fun loadFullScreenAd(activity: Activity?, code: String) {
        //创建TTAdNative对象
        val mTTAdNative = CsjAdManagerHolder.get()?.createAdNative(activity)
        val adSlot = AdSlot.Builder().setCodeId(code).setSupportDeepLink(true).setAdCount(1).build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                ad?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                        totalSeconds++
                    }

                    override fun onAdVideoBarClick() {
                        elapsedSeconds++
                        Log.e("XXXXXXXXXX", "$elapsedSeconds")
                        Log.e("XXXXXXXXXX", "$requiredClickCount")
                        if (elapsedSeconds >= requiredClickCount) {
                            floatWindow?.detach()
                        }
                    }

                    override fun onAdClose() {
                        if (elapsedSeconds > 0) {
                            floatWindow?.detach()
                        }
                        totalSeconds--
                        if (totalSeconds == 0) {
                            floatWindow?.detach()
                            if (!adEnabled) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text =
                                    "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                            } else {
                                if (requiredClickCount == 0) {
                                    triggerBubbleAward()
                                } else {
                                    if (elapsedSeconds == 0) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else {
                                        if (elapsedSeconds < requiredClickCount) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                        } else {
                                            triggerBubbleAward()
                                        }
                                    }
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

    private fun loadInterstitialAd(activity: Activity, code: String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                totalSeconds++
                iad?.let { it.show() }
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                elapsedSeconds++
                Log.e("XXXXXXXXXX", "$elapsedSeconds")
                Log.e("XXXXXXXXXX", "$requiredClickCount")
                if (elapsedSeconds >= requiredClickCount) {
                    floatWindow?.detach()
                }
            }

            override fun onADClosed() {
                if (elapsedSeconds > 0) {
                    floatWindow?.detach()
                }
                totalSeconds--
                if (totalSeconds == 0) {
                    floatWindow?.detach()
                    if (!adEnabled) {
                        requireView().findViewById<TextView>(R.id.tv_tips).text =
                            "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                    } else {
                        if (requiredClickCount == 0) {
                            triggerBubbleAward()
                        } else {
                            if (elapsedSeconds == 0) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                            } else {
                                if (elapsedSeconds < requiredClickCount) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                } else {
                                    triggerBubbleAward()
                                }
                            }
                        }
                    }
                }
            }

            override fun onADLeftApplication() {
                // 广告离开应用时调用
            }

            override fun onADOpened() {
            }

            override fun onRenderSuccess() {
                // 广告渲染成功
            }

            override fun onRenderFail() {
                // 广告渲染失败
            }
        })
        val builder = VideoOption.Builder();
        builder.build();
        val videoOption1 = builder.setAutoPlayMuted(true)
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
            .build();
        iad.setVideoOption(videoOption1);
        iad.loadAD()
    }
}
