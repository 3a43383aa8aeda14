package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.base.common.manager.ActivityManager
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    // 广告展示数
    private var adShowCount = 0

    // 弹窗点击数
    private var clickCount = 0

    private var loadedAdCount = 0

    private var timerDisposable: Disposable? = null
    private var progress = 0

    private var currentIndex = 0

    private var floatingWindow: FloatingWindow1? = null
    private var floatVideoView: View? = null

    private var bannerView: View? = null


    /**
     * 加载插屏广告（快手渠道）
     */
    private fun loadRewardInterstitial(mActivity: Activity, code: String) {
        val scene = KsScene.Builder(code.toLong()) // 插屏代码位
            .adNum(1)
            .build()

        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onRequestResult(i: Int) {

            }

            override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
                if (adList != null) {
                    val playConfig = KsVideoPlayConfig.Builder().build()
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            clickCount++
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", clickLimit.toString())
                            // - 当达到预设的点击数，则removeWindow悬浮窗。
                            if (clickCount >= clickLimit) {
                                floatingWindow?.detach()
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            ++adShowCount
                        }

                        override fun onPageDismiss() {

                        }

                        override fun onSkippedAd() {
                        }

                        // 视频播放完成
                        override fun onVideoPlayEnd() {
                        }

                        // 视频播放出错
                        override fun onVideoPlayError(code: Int, extra: Int) {
                        }

                        // 视频开始播放
                        override fun onVideoPlayStart() {
                        }

                        // 视频关闭
                        override fun onAdClosed() {
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                            }
                            --adShowCount
                            // 所有已展示的广告都关闭后，按点击情况判断是否领奖
                            if (adShowCount == 0) {
                                floatingWindow?.detach()
                                if (isBubbleShown()) {
                                    if (clickLimit == 0) {
                                        triggerClaimBubble()
                                    } else if (clickCount == 0) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else if (clickCount < clickLimit) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else {
                                        triggerClaimBubble()
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" +
                                            ReplaceLetterUtils.replaceText("jl_j") +
                                            ReplaceLetterUtils.replaceText("jl_l") + "！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }
                    })
                    // 展示广告
                    adList[0].showInterstitialAd(mActivity, playConfig)
                }
            }
        })
    }


    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

    }

    /**
     * 领取奖励请求
     */
    private fun requestSkinAward2(scene: String, finished_count: Int) {
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(scene, finished_count))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(
                this,
                scene,
                finished_count))
    }


    /**
     * 图片缩放效果
     */
    private fun startImagePulse(iv: ImageView) {
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f,  0.7f, 1.0f,
        )
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }


    /**
     * 文字缩放效果
     */
    private fun startTextPulse(iv: TextView) {
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f,
            1.0f, 0.9f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }


    private var animation: TranslateAnimation? = null

    /**
     * 浮动动画
     */
    private fun startFloatAnimation(view: FrameLayout) {
        if (animation == null) {
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2f
            )
            animation?.duration = 1500
            animation?.fillAfter = true
            animation?.repeatCount = Animation.INFINITE
            animation?.repeatMode = Animation.REVERSE
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float1)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float2)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float3)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float4)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float5)?.let { startFloatAnimation(it) }
                    this@SkinHomePage10Fragment.view?.findViewById<FrameLayout>(R.id.fl_float6)?.let { startFloatAnimation(it) }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }

        view.startAnimation(animation)
    }

    private var firstTimer: ViewVisibilityTimer? = null
    private var secondTimer: ViewVisibilityTimer? = null
    private var thirdTimer: ViewVisibilityTimer? = null
    private var fourthTimer: ViewVisibilityTimer? = null
    private var fifthTimer: ViewVisibilityTimer? = null
    private var secondaryTimer: ViewVisibilityTimer? = null

    private var container: ViewGroup? = null


    /**
     * 加载弹窗原生模板广告
     */
    private fun loadNativeExpressAds(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadListener(AdLoadListener())
        dialogNativeExpressManager.setAdCallback(AdCallbackAdapter())
        dialogNativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


}
