package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.ad.display.AdDisplayHelper
import com.zaltavia.ad.manager.TTAdManagerHolder
import com.zaltavia.common.config.provider.AdConfigProvider
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_welfare_answer_fast_award.*

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    var currentRound = 0
    private var adDisposable: Disposable? = null
    var adShowingCount = 0
    private var adLimit = 0
    private var answerProgress = 0


    private fun requestRewardAd() {
        AdDisplayHelper().showAd(
            this,
            AdConfigProvider.getAdConfig(),
            AdShowListener()
        )
    }


    /**
     * 加载百度插屏广告
     */
    private fun loadBaiduInterstitial(b: Activity, code: String) {
        val adInterstitial = ExpressInterstitialAd(b, code)
        adInterstitial.setLoadListener(object : ExpressInterstitialListener {
            override fun onNoAd(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", errorMsg!!)
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onLpClosed() {
            }

            // The ad counts as open from load, just before show(), until onAdClose lowers
            // pageIndex again. The show time is stored under its own key first.
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                pageIndex++
                adInterstitial.show(b)
            }


            override fun onVideoDownloadFailed() {
            }


            override fun onADExposed() {

            }

            override fun onADExposureFailed() {
            }

            override fun onAdClick() {
                rewardLimit++
                Log.e("XXXXXXXXXX", rewardLimit.toString())
                Log.e("XXXXXXXXXX", answerIndex.toString())
                // The footer goes as soon as the click count reaches answerIndex, before any ad is
                // closed.
                if (rewardLimit >= answerIndex) {
                    getRecyclerContainer()?.removeView(getFooterView())
                }
            }

            override fun onAdClose() {
                // Any click at all removes the footer on close, even below answerIndex. Once
                // pageIndex is 0 it is removed regardless.
                if (rewardLimit > 0) {
                    getRecyclerContainer()?.removeView(getFooterView())
                }
                // Each close lowers pageIndex. The reward check below runs only when the count is
                // back to 0, so with two ads open the first close at most removes the footer.
                pageIndex--
                // 所有弹出的广告都关闭后再判断是否领奖
                if (pageIndex == 0) {
                    getRecyclerContainer()?.removeView(getFooterView())
                    // If isOperationValid() is false, no click count is checked and only the
                    // warning tip is shown.
                    if (isOperationValid()) {
                        // An answerIndex of 0 requires no click, so the awards reload even when
                        // rewardLimit is 0.
                        if (answerIndex == 0) {
                            reloadAwards()
                        } else {
                            if (rewardLimit == 0) {

                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                // The tip hides after 3 × 1000 = 3000 ms, the same delay every
                                // message here uses.
                                postDelayed(3 * 1000) {
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                // Clicks must reach answerIndex. With answerIndex 2, one click
                                // shows the "not enough" tip and two clicks reload the awards.
                                if (rewardLimit < answerIndex) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3 * 1000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    reloadAwards()
                                }
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3 * 1000) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onAdFailed(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", errorMsg!!)
            }
        })
        adInterstitial.load()
    }

    /**
     * 加载穿山甲全屏视频广告
     */
    private fun loadTtFullScreenAd(b: Activity, csjCodeId: String) {
        val adManager = TTAdManagerHolder.getAdManager()
        val mTTAdNative = adManager?.createAdNative(b)
        mTTAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(csjCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                }

                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {

                }

                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    // The video is shown as soon as it is cached, and the interaction listener is
                    // attached right after this call.
                    ttFullScreenVideoAd?.showFullScreenVideoAd(
                        b,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                    )
                    ttFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            // This path raises pageIndex in onAdShow rather than on load, so a
                            // video that is cached but never shown leaves the count unchanged.
                            pageIndex++

                        }

                        override fun onAdVideoBarClick() {
                            rewardLimit++
                            Log.e("XXXXXXXXXX", rewardLimit.toString())
                            Log.e("XXXXXXXXXX", answerIndex.toString())
                            if (rewardLimit >= answerIndex) {
                                getRecyclerContainer()?.removeView(getFooterView())
                            }

                        }

                        override fun onVideoComplete() {
                        }

                        // This repeats the Baidu close handling. Both paths share pageIndex and
                        // rewardLimit, so clicks on either ad count toward answerIndex.
                        override fun onAdClose() {
                            if (rewardLimit > 0) {
                                getRecyclerContainer()?.removeView(getFooterView())
                            }
                            pageIndex--
                            // 所有弹出的广告都关闭后再判断是否领奖
                            if (pageIndex == 0) {
                                getRecyclerContainer()?.removeView(getFooterView())
                                if (isOperationValid()) {
                                    if (answerIndex == 0) {
                                        reloadAwards()
                                    } else {
                                        if (rewardLimit == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3 * 1000) {
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            if (rewardLimit < answerIndex) {
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3 * 1000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                reloadAwards()
                                            }
                                        }
                                    }

                                } else {
                                    tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3 * 1000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }

                            }
                        }

                        override fun onSkippedVideo() {

                        }


                    })
                }


            })
    }





    companion object {

        private var imgAdCount = 0
        var floatingWindow3: FloatingWindow? = null

        /**
         * As a companion property, this is one value shared by every instance, separate from the
         * instance field adShowingCount.
         */
        var adShowingCount = 0


    }
}
