package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import ads.platform.csj.config.holder.AdManagerHolder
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
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /** Hides the view while counting down and shows it again when finished. */
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
            CountDownTimer(millisInFuture, countDownInterval) {

        var view: View = view

        override fun onFinish() {
            view.setVisibility(View.VISIBLE)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Every tick sets the view back to GONE, so a visibility change made elsewhere during
            // the countdown lasts only until the next tick.
            view.setVisibility(View.GONE)
        }
    }



    /**
     * Requests a single full-screen video ad for the given code id and shows it once it is cached.
     */
    private fun loadFullScreenVideoAd(activity: Activity , code : String) {
        //创建全屏广告请求参数AdSlot
        var mTTAdNative = AdManagerHolder.getInstance()?.createAdNative(activity)
        mTTAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                // Failures are only logged. There is no retry and completeCount does not change.
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }

                override fun onFullScreenVideoCached() {
                }

                // Only this overload shows the ad. The no-argument cached callback and
                // onFullScreenVideoAdLoad do nothing.
                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    ttFullScreenVideoAd?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ttFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_csj_time",System.currentTimeMillis())
                            // This counts the ad in at show time. The matching decrement is in
                            // onAdClose, so a load error or a cache that never completes leaves
                            // the count and the tips untouched.
                            completeCount = completeCount + 1
                        }

                        override fun onAdVideoBarClick() {
                            durationPer = durationPer + 1

                            Log.e("XXXXXXXXXX", "" + durationPer)

                            Log.e("XXXXXXXXXX", "" + retryCount)
                            // Once the clicks reach retryCount the floating window is detached, so
                            // the reward check at close will pass from then on.
                            if (durationPer >= retryCount) {
                                if (floatingWindow != null) {
                                    floatingWindow!!.detach()
                                }
                            }
                        }

                        override fun onAdClose() {
                            // Any click detaches the window when this ad closes, even if the click
                            // count is still short of retryCount.
                            if (durationPer > 0) {
                                if (floatingWindow != null) {
                                    floatingWindow!!.detach()
                                }
                            }
                            completeCount = completeCount - 1
                            // The payout decision runs only when completeCount returns to 0, i.e.
                            // when the last ad that was counted in has closed. The CSJ and GDT
                            // paths share this counter, so an ad still open on either path holds
                            // back the result.
                            if (completeCount == 0) {
                                if (floatingWindow != null) {
                                    floatingWindow!!.detach()
                                }
                                if (!isAwardPending) {
                                    tv_tips.text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                    tv_tips.visibility = View.VISIBLE
                                    // Each tip is hidden again 3000 ms after it appears. A later
                                    // tip restarts nothing, so an earlier delay can hide it early.
                                    postDelayed(3 * 1000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    // With retryCount 0 no click is required and the reward is
                                    // always triggered. Otherwise at least retryCount clicks are
                                    // needed: with retryCount 2, one click shows "not enough
                                    // clicks" and two clicks trigger the reward.
                                    if (retryCount == 0) {
                                        triggerBubbleReward()
                                    } else if (durationPer == 0) {
                                        tv_tips.text = "未点击弹窗，领奖失败"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3 * 1000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    } else if (durationPer < retryCount) {
                                        tv_tips.text = "点击弹窗广告次数不够"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3 * 1000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    } else {
                                        triggerBubbleReward()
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
        )
    }

    /**
     * Loads a GDT interstitial for the given code id and shows it as soon as it is received, with
     * video autoplay muted.
     */
    private fun loadGdtInterstitial(activity: Activity, code : String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
            override fun onADOpened() {
            }

            override fun onADLeftApplication() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                durationPer = durationPer + 1
                Log.e("XXXXXXXXXX", "" + durationPer)
                Log.e("XXXXXXXXXX", "" + retryCount)
                if (durationPer >= retryCount) {
                    if (floatingWindow != null) {
                        floatingWindow!!.detach()
                    }
                }
            }

            override fun onADClosed() {
                if (durationPer > 0) {
                    if (floatingWindow != null) {
                        floatingWindow!!.detach()
                    }
                }

                completeCount = completeCount - 1

                if (completeCount == 0) {
                    if (floatingWindow != null) {
                        floatingWindow!!.detach()
                    }
                    if (!isAwardPending) {
                        tv_tips.text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3 * 1000) {
                            tv_tips.visibility = View.GONE
                        }
                    } else {
                        if (retryCount == 0) {
                            triggerBubbleReward()
                        } else if (durationPer == 0) {
                            tv_tips.text = "未点击弹窗，领奖失败"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3 * 1000) {
                                tv_tips.visibility = View.GONE
                            }
                        } else if (durationPer < retryCount) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3 * 1000) {
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            triggerBubbleReward()
                        }
                    }
                }

            }

            override fun onADReceive() {
                // The GDT timestamp is saved when the ad is received. The CSJ one is saved when
                // its ad is shown.
                SPUtils.getInstance().put("key_ttz_gdt_time",System.currentTimeMillis())

                // For GDT the count goes up on receive, not on exposure, so a received ad that is
                // never shown keeps completeCount above 0.
                completeCount = completeCount + 1
                // iad is assigned only after the constructor returns. The safe call skips showing
                // if this callback fired before that.
                iad?.show()
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
            }

            override fun onRenderSuccess() {

            }

            override fun onRenderFail() {
            }
        })

        val builder = VideoOption.Builder()
        builder.build()

        val option: VideoOption = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build()

        iad?.setVideoOption(option)
        iad?.loadAD()
    }



}
