package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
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
import app.ad.sdk.util.AdLogUtils

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adView: View? = null

    private var adContainer: ViewGroup? = null
    private fun loadFullScreenVideoAd(activity: Activity, id: String) {
        val ttAdManager = AdLogUtils.AdManagerHolder.getAdManager()
        ttAdManager?.let {
            val ttAdNative = ttAdManager.createAdNative(activity)
            ttAdNative?.let {
                ttAdNative.loadFullScreenVideoAd(
                    AdSlot.Builder()
                        .setCodeId(id)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .build(), object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                        }

                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        }

                        override fun onFullScreenVideoCached() {
                        }

                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            ad?.showFullScreenVideoAd(
                                activity,
                                TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                null
                            )
                            ad?.setFullScreenVideoAdInteractionListener(object :
                                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {
                                    SPUtils.getInstance()
                                        .put("key_ttz_csj_time", System.currentTimeMillis())
                                    setRemainingAdCount(
                                        this@SkinHomePage7Fragment,
                                        getStep(this@SkinHomePage7Fragment) + 1
                                    )
                                }

                                override fun onAdVideoBarClick() {
                                    setClickCount(
                                        this@SkinHomePage7Fragment,
                                        getRetryCount(this@SkinHomePage7Fragment) + 1
                                    )

                                    Log.e("XXXXXXXXXX", getRetryCount(this@SkinHomePage7Fragment).toString())
                                    Log.e("XXXXXXXXXX", getClickTarget(this@SkinHomePage7Fragment).toString())
                                    if (getRetryCount(this@SkinHomePage7Fragment) >= getClickTarget(this@SkinHomePage7Fragment)) {
                                        getFloatingWindow(this@SkinHomePage7Fragment)?.detach()
                                    }
                                }

                                override fun onAdClose() {
                                    if (getRetryCount(this@SkinHomePage7Fragment) > 0) {
                                        getFloatingWindow(this@SkinHomePage7Fragment)?.detach()
                                    }
                                    setRemainingAdCount(
                                        this@SkinHomePage7Fragment,
                                        getStep(this@SkinHomePage7Fragment) - 1
                                    )
                                    if (getStep(this@SkinHomePage7Fragment) == 0) {
                                        getFloatingWindow(this@SkinHomePage7Fragment)?.detach()
                                        if (isAdShown()) {
                                            when {
                                                getClickTarget(this@SkinHomePage7Fragment) == 0 -> {
                                                    runBubbleAward(this@SkinHomePage7Fragment)
                                                }
                                                getRetryCount(this@SkinHomePage7Fragment) == 0 -> {
                                                    (findCachedView(R.id.tv_tips) as TextView).text = "未点击弹窗，领奖失败"
                                                    (findCachedView(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                                                    postDelayed(
                                                        3000
                                                    ) {
                                                        (findCachedView(R.id.tv_tips) as TextView).visibility = View.GONE
                                                    }
                                                }
                                                getRetryCount(this@SkinHomePage7Fragment) < getClickTarget(this@SkinHomePage7Fragment) -> {
                                                    //当前点击次数不够指定次数
                                                    (findCachedView(R.id.tv_tips) as TextView).text = "点击弹窗广告次数不够"
                                                    (findCachedView(R.id.tv_tips) as TextView).visibility =
                                                        View.VISIBLE

                                                    postDelayed(
                                                        3000
                                                    ) {
                                                        (findCachedView(R.id.tv_tips) as TextView).visibility =
                                                            View.GONE
                                                    }
                                                }
                                                else -> {
                                                    //当前点击次数有效
                                                    runBubbleAward(this@SkinHomePage7Fragment)
                                                }
                                            }
                                        } else {
                                            (findCachedView(R.id.tv_tips) as TextView).text =
                                                "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                                    ReplaceLetterUtils.replaceText(
                                                        "jl_l"
                                                    )
                                                }！"
                                            (findCachedView(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                (findCachedView(R.id.tv_tips) as TextView).visibility =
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
                    })
            }
        }
    }


    private fun loadInterstitialAd2(activity: Activity, id: String) {
        var interstitialAd: UnifiedInterstitialAD? = null
        interstitialAd = UnifiedInterstitialAD(activity, id, object : UnifiedInterstitialADListener {

            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                setRemainingAdCount(
                    this@SkinHomePage7Fragment,
                    getStep(this@SkinHomePage7Fragment) + 1
                )
                interstitialAd?.let {
                    it.show()
                }
            }

            override fun onVideoCached() {
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: ${error?.errorCode}error msg:${error?.errorMsg}")
            }

            override fun onADClicked() {
                setClickCount(
                    this@SkinHomePage7Fragment,
                    getRetryCount(this@SkinHomePage7Fragment) + 1
                )

                Log.e("XXXXXXXXXX", getRetryCount(this@SkinHomePage7Fragment).toString())
                Log.e("XXXXXXXXXX", getClickTarget(this@SkinHomePage7Fragment).toString())
                if (getRetryCount(this@SkinHomePage7Fragment) >= getClickTarget(this@SkinHomePage7Fragment)) {
                    getFloatingWindow(this@SkinHomePage7Fragment)?.detach()
                }
            }

            override fun onADClosed() {
                if (getRetryCount(this@SkinHomePage7Fragment) > 0) {
                    getFloatingWindow(this@SkinHomePage7Fragment)?.detach()
                }
                setRemainingAdCount(
                    this@SkinHomePage7Fragment,
                    getStep(this@SkinHomePage7Fragment) - 1
                )
                if (getStep(this@SkinHomePage7Fragment) == 0) {
                    getFloatingWindow(this@SkinHomePage7Fragment)?.detach()
                    if (isAdShown()) {
                        when {
                            getClickTarget(this@SkinHomePage7Fragment) == 0 -> {
                                runBubbleAward(this@SkinHomePage7Fragment)
                            }
                            getRetryCount(this@SkinHomePage7Fragment) == 0 -> {
                                (findCachedView(R.id.tv_tips) as TextView).text = "未点击弹窗，领奖失败"
                                (findCachedView(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                                postDelayed(
                                    3000
                                ) {
                                    (findCachedView(R.id.tv_tips) as TextView).visibility = View.GONE
                                }
                            }
                            getRetryCount(this@SkinHomePage7Fragment) < getClickTarget(this@SkinHomePage7Fragment) -> {
                                //当前点击次数不够指定次数
                                (findCachedView(R.id.tv_tips) as TextView).text = "点击弹窗广告次数不够"
                                (findCachedView(R.id.tv_tips) as TextView).visibility =
                                    View.VISIBLE

                                postDelayed(
                                    3000
                                ) {
                                    (findCachedView(R.id.tv_tips) as TextView).visibility =
                                        View.GONE
                                }
                            }
                            else -> {
                                //当前点击次数有效
                                runBubbleAward(this@SkinHomePage7Fragment)
                            }
                        }
                    } else {
                        (findCachedView(R.id.tv_tips) as TextView).text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                ReplaceLetterUtils.replaceText(
                                    "jl_l"
                                )
                            }！"
                        (findCachedView(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                        postDelayed(3000) {
                            (findCachedView(R.id.tv_tips) as TextView).visibility =
                                View.GONE
                        }
                    }
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }
        })
        val cfg: VideoOption.Builder =
            VideoOption.Builder()
        cfg.build()
        val option =
            cfg.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        interstitialAd.setVideoOption(option)
        interstitialAd.loadAD()
    }

    class BlinkTimer(
        millisInFuture: Long, countDownInterval: Long, targetView: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        var view: View

        init {
            view = targetView
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
           view.visibility = View.VISIBLE
        }

    }
}
