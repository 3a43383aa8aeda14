package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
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
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import lib.base.common.floatwindow.FloatConfig
import lib.base.common.ad.AdLogUtils
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    var delayMillis = 800L
    private var awardedCount = 0
    private var adHelper: FloatConfig? = null

    private var container: ViewGroup? = null
    var canLoadMore = true
    private var adActive = false
    private var headerView: View? = null
    private var isSigned: Boolean = false
    private var adapter: OperationFastAwardAdapter =
        OperationFastAwardAdapter(ArrayList())

    private var countdownSeconds = 0
    var adRequestIndex: Int = 0


    private var adCount2: Int = 0


    val adTypeList = ArrayList<WelfareAdTypeData>()

    var isPopupClicked = false
    var adReady = false
    var adCount = 3
    var enabled = true
    private var adEnabled = true
    private var isFirstLoad = true

    private var currentPage = 1
    private var per_page1 = 10
    private var per_page2 = 5
    private var per_page3 = 5

    var delayStep = 10

    private var currentAdLoadCount = 0
    private var clickCount = 0
    private var totalAdCount = 0
    private var currentPosition = 0
    private var delayTotal = 0
    private var pageSize = 0
    private var retryCount = 0
    private var signDays = 0
    private var adIndex = 0
    private var taskCount = 0
    private var currentProgress = 0
    private var rewardCount = 0

    private var floatingWindow: FloatingWindow1? = null
    private var floatingView: View? = null
    private var countDownDisposable: Disposable? = null
    private var countDownTimer: SignCountDownTimer? = null


    companion object {

        var signIndexData: YwSignIndexData? = null
        var adEnabled2 = false
        var per_page = 30

        @JvmStatic
        fun newInstance(): OperationSignPackageFragment {
            return OperationSignPackageFragment()
        }
    }

    private fun loadFullScreenVideoAd(activity: Activity, mCodeId: String) {
        val mTTAdNative = AdLogUtils.AdManagerHolder.get()?.createAdNative(activity)
        // 创建全屏广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()
        mTTAdNative?.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)

                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }

                override fun onFullScreenVideoCached() {
                    //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    if (ad != null) {
                        ad.showFullScreenVideoAd(
                            activity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                        )
                        ad.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdVideoBarClick() {
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", totalAdCount.toString())
                                if (clickCount >= totalAdCount) {
                                    floatingWindow?.detach()
                                }
                            }

                            override fun onAdShow() {
                                SPUtils.getInstance().put(
                                    "key_ttz_csj_time",
                                    System.currentTimeMillis()
                                )
                                awardedCount++
                            }

                            override fun onAdClose() {
                                if (clickCount > 0) {
                                    floatingWindow?.detach()
                                }
                                awardedCount--
                                if (awardedCount == 0) {
                                    floatingWindow?.detach()
                                    if (isPopupClicked) {
                                        if (totalAdCount == 0) {
                                            signSuccess()
                                        } else if (clickCount == 0) {
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setText("未点击弹窗，领奖失败")
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setVisibility(View.VISIBLE)
                                            // 使用postDelayed延迟隐藏
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips)
                                                    .setVisibility(View.GONE)
                                            }
                                        } else if (clickCount < totalAdCount) {
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setText("点击弹窗广告次数不够")
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setVisibility(View.VISIBLE)
                                            // 使用postDelayed延迟隐藏
                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips)
                                                    .setVisibility(View.GONE)
                                            }
                                        } else {
                                            signSuccess()
                                        }

                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_tips)
                                            .setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                        requireView().findViewById<TextView>(R.id.tv_tips)
                                            .setVisibility(View.VISIBLE)
                                        // 使用postDelayed延迟隐藏
                                        postDelayed(3000) {
                                            requireView().findViewById<TextView>(R.id.tv_tips)
                                                .setVisibility(View.GONE)
                                        }
                                    }
                                }
                            }

                            override fun onVideoComplete() {
                                // 视频播放完成回调
                            }

                            override fun onSkippedVideo() {
                                // 跳过视频回调
                            }
                        })
                    }
                }
            })
    }

    private fun loadInterstitialAd(activity: Activity, mGdtAppCodeId: String) {
        var ad: UnifiedInterstitialAD? = null
        ad = UnifiedInterstitialAD(activity, mGdtAppCodeId, object : UnifiedInterstitialADListener {
            override fun onADClicked() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", totalAdCount.toString())
                if (clickCount >= totalAdCount) {
                    floatingWindow?.detach()
                }
            }

            override fun onADClosed() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                awardedCount--
                if (awardedCount == 0) {
                    floatingWindow?.detach()
                    if (isPopupClicked) {
                        if (totalAdCount == 0) {
                            signSuccess()
                        } else if (clickCount == 0) {
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setText("未点击弹窗，领奖失败")
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setVisibility(View.VISIBLE)
                            // 使用postDelayed延迟隐藏
                            postDelayed(3000) {
                                requireView().findViewById<TextView>(R.id.tv_tips)
                                    .setVisibility(View.GONE)
                            }
                        } else if (clickCount < totalAdCount) {
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setText("点击弹窗广告次数不够")
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setVisibility(View.VISIBLE)
                            // 使用postDelayed延迟隐藏
                            postDelayed(3000) {
                                requireView().findViewById<TextView>(R.id.tv_tips)
                                    .setVisibility(View.GONE)
                            }
                        } else {
                            signSuccess()
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tips)
                            .setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                        requireView().findViewById<TextView>(R.id.tv_tips)
                            .setVisibility(View.VISIBLE)
                        // 使用postDelayed延迟隐藏
                        postDelayed(3000) {
                            requireView().findViewById<TextView>(R.id.tv_tips)
                                .setVisibility(View.GONE)
                        }
                    }
                }
            }

            override fun onADOpened() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos");
            }

            override fun onADLeftApplication() {
            }

            override fun onADReceive() {
                SPUtils.getInstance().put(
                    "key_ttz_gdt_time",
                    System.currentTimeMillis()
                )
                awardedCount++

                ad?.show()

            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg
                )
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }
        })
        val builder = VideoOption.Builder()
        builder.build()
        val videoOption = builder.setAutoPlayMuted(true)
            .setAutoPlayPolicy(0).build()
        ad.setVideoOption(videoOption)
        ad.loadAD()
    }


}
