package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import app.base.ad.video.FloatConfig
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_operation_sign_package2.*

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    
    override fun getLayoutId(): Int = R.layout.fragment_operation_sign_package2
    
    var adShown = false
    var pendingAdCount = 0
    var adLoaded = false
    var adClickCount = 0
    var adOffset = 0
    var countDownSeconds = 0
    var delayTotal = 0
    var closeCount = 0
    var loadIndex = 0
    var cycleCount = 0
    var loading = false
    private var timerDisposable: Disposable? = null
    var requiredClickCount = 0
    var adProgress = 0
    var secondaryAdWeight = 0
    var delayOffset = 0
    private var maxProgress = 10
    var adsPerLoad = 3
    var dailyLimit = 10
    var stepValue = 5
    
    var backupLimit = 5
    val adList = ArrayList<WelfareAdTypeData>()
    
    var config: FloatConfig? = null
    private fun loadGdtInterstitial(activity: Activity?, code: String) {
        //插屏广告
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())

                setAwardPosition(
                    this@OperationSignPackage2Fragment,
                    getCurrentDay(this@OperationSignPackage2Fragment) + 1
                )
                iad?.let {
                    it.show()
                }

            }

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: ${error?.errorCode}" +
                        "error msg:${error?.errorMsg}")
            }

            override fun onADOpened() {}
            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                setAdPosition(
                    this@OperationSignPackage2Fragment,
                    getAwardCount(this@OperationSignPackage2Fragment) + 1
                )
                Log.e("XXXXXXXXXX", "${getAwardCount(this@OperationSignPackage2Fragment)}")
                Log.e("XXXXXXXXXX", "${getPageIndex(this@OperationSignPackage2Fragment)}")
                if (getAwardCount(this@OperationSignPackage2Fragment) >= getPageIndex(this@OperationSignPackage2Fragment))
                getFloatingWindow(this@OperationSignPackage2Fragment)?.detach()
            }

            override fun onADLeftApplication() {}
            override fun onADClosed() {
                if (getAwardCount(this@OperationSignPackage2Fragment) > 0)
                    getFloatingWindow(this@OperationSignPackage2Fragment)?.detach()
                setAwardPosition(
                    this@OperationSignPackage2Fragment,
                    getCurrentDay(this@OperationSignPackage2Fragment) - 1
                )
                if (getCurrentDay(this@OperationSignPackage2Fragment) == 0) {
                    getFloatingWindow(this@OperationSignPackage2Fragment)?.detach()
                    if (loading) {
                        if (getPageIndex(this@OperationSignPackage2Fragment) == 0) {
                            requestRewardToken(this@OperationSignPackage2Fragment)
                        } else {
                            if (getAwardCount(this@OperationSignPackage2Fragment) == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000){
                                    tv_tips.visibility = View.GONE
                                }
                            } else if (getAwardCount(this@OperationSignPackage2Fragment) < getPageIndex(this@OperationSignPackage2Fragment)) {
                                tv_tips.text = "点击弹窗广告次数不够"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000){
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                requestRewardToken(this@OperationSignPackage2Fragment)
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000){
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onRenderSuccess() {}
            override fun onRenderFail() {}
            override fun onVideoCached() {}
        })
        val builder: VideoOption.Builder = VideoOption.Builder()
        builder.build()
        val videoOption: VideoOption = builder //setAutoPlayMuted 开启静音
            .setAutoPlayMuted(true)
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).build() //设置该广告的视频播放策略，自动播放、仅wifi、不自动播放

        iad.setVideoOption(videoOption)
        iad.loadAD()


    }

    private fun loadKsInterstitial(activity: Activity?, code: String) {

        val scene = KsScene.Builder(code.toLong())
            .adNum(1) //请求广告数量
            .build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", "${code}")
                Log.e("adUtilsks", msg!!)
            }

            override fun onRequestResult(adNumber: Int) {}
            override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
                if (adList != null) {
                    val videoPlayConfig = KsVideoPlayConfig.Builder()
                        .build()
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())


                            setAwardPosition(
                                this@OperationSignPackage2Fragment,
                                getCurrentDay(this@OperationSignPackage2Fragment) + 1
                            )
                        }

                        override fun onAdClicked() {
                            setAdPosition(
                                this@OperationSignPackage2Fragment,
                                getAwardCount(this@OperationSignPackage2Fragment) + 1
                            )
                            Log.e("XXXXXXXXXX", "${getAwardCount(this@OperationSignPackage2Fragment)}")
                            Log.e("XXXXXXXXXX", "${getPageIndex(this@OperationSignPackage2Fragment)}")
                            if (getAwardCount(this@OperationSignPackage2Fragment) >= getPageIndex(this@OperationSignPackage2Fragment))
                                getFloatingWindow(this@OperationSignPackage2Fragment)?.detach()
                        }

                        override fun onAdClosed() {
                            if (getAwardCount(this@OperationSignPackage2Fragment) > 0)
                                getFloatingWindow(this@OperationSignPackage2Fragment)?.detach()
                            setAwardPosition(
                                this@OperationSignPackage2Fragment,
                                getCurrentDay(this@OperationSignPackage2Fragment) - 1
                            )
                            if (getCurrentDay(this@OperationSignPackage2Fragment) == 0) {
                                getFloatingWindow(this@OperationSignPackage2Fragment)?.detach()
                                if (loading) {
                                    if (getPageIndex(this@OperationSignPackage2Fragment) == 0) {
                                        requestRewardToken(this@OperationSignPackage2Fragment)
                                    } else {
                                        if (getAwardCount(this@OperationSignPackage2Fragment) == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000){
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else if (getAwardCount(this@OperationSignPackage2Fragment) < getPageIndex(this@OperationSignPackage2Fragment)) {
                                            tv_tips.text = "点击弹窗广告次数不够"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000){
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            requestRewardToken(this@OperationSignPackage2Fragment)
                                        }
                                    }
                                } else {
                                    tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000){
                                        tv_tips.visibility = View.GONE
                                    }
                                }
                            }

                        }

                        override fun onSkippedAd() {}
                        override fun onPageDismiss() {}
                        override fun onVideoPlayError(
                            code: Int, extra: Int
                        ) {
                        }

                        override fun onVideoPlayEnd() {}
                        override fun onVideoPlayStart() {}
                    })
                    adList[0].showInterstitialAd(activity, videoPlayConfig)
                }
            }
        })
    }

    companion object {
        fun setMaxRetry(fragment: OperationSignPackage2Fragment, i: Int) {
            fragment.maxProgress = i
        }

        fun getDisposable(fragment: OperationSignPackage2Fragment):Disposable?=fragment.startCountDown()

        fun setDisposable(fragment: OperationSignPackage2Fragment, disposable: Disposable){
            fragment.timerDisposable = disposable
        }
    }
}
