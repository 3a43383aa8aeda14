package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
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
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.GlobalNativeAdCallback
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_skin_home_page4.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var contentView: View? = null
    private var container: ViewGroup? = null

    // 已展示但尚未关闭的广告数量
    private var showingAdCount = 0

    // 当前用户已点击过的广告数量
    private var clickedAdCount = 0

    // 悬浮窗
    private var floatingWindow: FloatingWindow1? = null

    private var floatView: View? = null

    private var disposable: Disposable? = null

    private var awardCount = 0
    private var adLimit = 0

    private var currentCount = 0

    private var firstTimer: VisibilityCountDownTimer? = null
    private var secondTimer: VisibilityCountDownTimer? = null
    private var thirdTimer: VisibilityCountDownTimer? = null
    private var fourthTimer: VisibilityCountDownTimer? = null
    private var fifthTimer: VisibilityCountDownTimer? = null
    private var sixthTimer: VisibilityCountDownTimer? = null

    // 倒计时期间隐藏 view，倒计时结束后重新显示
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        // 每次倒计时的时候会调用这个方法
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // 倒计时期间保持 GONE，结束后才 VISIBLE
            view.visibility = View.GONE
        }

        override fun onFinish() {
            // 每次倒计时结束后调用该方法
            view.visibility = View.VISIBLE
        }
    }


    /**
     * 播放插屏广告（快手）
     */
    private fun loadInterstitialAd3(activity: Activity, code: String) {
        val builder = KsScene.Builder(code.toLong())
            .adNum(1)
            .build()
        val loadManager = KsAdSDK.getLoadManager()
        if (loadManager != null) {
            loadManager
                .loadInterstitialAd(builder, object : KsLoadManager.InterstitialAdListener {
                    override fun onError(errorCode: Int, error: String?) {
                        Log.e("adUtilsks", "" + errorCode)
                        Log.e("adUtilsks", error!!)
                    }

                    override fun onRequestResult(adNumber: Int) {
                    }

                    override fun onInterstitialAdLoad(ksInterstitialAdList: MutableList<KsInterstitialAd>?) {
                        ksInterstitialAdList?.apply {
                            val videoPlayConfigBuilder = KsVideoPlayConfig.Builder().build()
                            get(0).setAdInteractionListener(object :
                                KsInterstitialAd.AdInteractionListener {
                                override fun onAdShow() {
                                    SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                    showingAdCount += 1
                                }

                                override fun onAdClosed() {// 关闭意味着广告已展示完毕，此时可以奖励
                                    if (clickedAdCount > 0) {
                                        floatingWindow?.detach()
                                    }
                                    showingAdCount -= 1
                                    if (showingAdCount == 0) {
                                        floatingWindow?.detach()
                                        if (canAward()) {
                                            if (adLimit == 0) {
                                                callClaimBubbleAward()
                                            } else {
                                                if (clickedAdCount == 0) {
                                                    tv_tips.setText("未点击弹窗，领奖失败")
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(3000) {
                                                        tv_tips.setVisibility(View.GONE)
                                                    }
                                                } else {
                                                    if (clickedAdCount < adLimit) {
                                                        tv_tips.setText("点击弹窗广告次数不够")
                                                        tv_tips.visibility = View.VISIBLE
                                                        postDelayed(3000) {
                                                            tv_tips.setVisibility(View.GONE)
                                                        }
                                                    } else {
                                                        callClaimBubbleAward()
                                                    }
                                                }
                                            }
                                        } else {
                                            tv_tips.setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                tv_tips.setVisibility(View.GONE)
                                            }
                                        }
                                    }
                                }

                                override fun onPageDismiss() {}

                                override fun onSkippedAd() {}

                                override fun onAdClicked() {
                                    clickedAdCount+=1
                                    Log.e("XXXXXXXXXX", clickedAdCount.toString())
                                    Log.e("XXXXXXXXXX", adLimit.toString())

                                    if (clickedAdCount>=adLimit) {
                                        floatingWindow?.detach()
                                    }
                                }

                                override fun onVideoPlayError(code: Int, extra: Int) {}

                                override fun onVideoPlayEnd() {}

                                override fun onVideoPlayStart() {}

                            })
                            get(0).showInterstitialAd(activity, videoPlayConfigBuilder)
                        }
                    }
                })
        }
    }

    private fun requestSkinAward(type: String, value: Int) {
        val map = SkinCanAwardReq(type, value)
        val strNoEncrypt = RetrofitManager.getInstance().getParams(map)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            strNoEncrypt
        )
        val strEncrypt =
            MD5Coder.encode(strNoEncrypt + strNoEncrypt.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(
                strEncrypt,
                body
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(this, type, value))
    }

    private fun startImagePulse(iv: ImageView) {
        // 脉动动画
        val pulseAnim = android.view.animation.ScaleAnimation(
            0.7f, 1.0f,
            0.7f, 1.0f,
        )
        pulseAnim.duration = 500
        pulseAnim.repeatCount = android.view.animation.Animation.INFINITE
        pulseAnim.repeatMode = android.view.animation.Animation.REVERSE
        iv?.startAnimation(pulseAnim)
    }

    private fun startTextPulse(iv: TextView) {
        // 创建文字脉动动画
        val pulseAnimation = android.view.animation.ScaleAnimation(
            1.0f, 0.9f,  // X轴 (初始缩放 → 缩小后)
            1.0f, 0.9f,  // Y轴 (初始缩放 → 缩小后)
            android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  // X轴相对位置（中间）
            android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f   // Y轴相对位置（中间）
        ).apply {
            duration = 800  // 动画时长（毫秒）
            fillAfter = true  // 动画结束后保持最终状态
            repeatCount = android.view.animation.Animation.INFINITE  // 无限重复
            repeatMode = android.view.animation.Animation.REVERSE    // 每次重复时反向播放（脉冲效果）
        }

        // 应用动画
        iv.startAnimation(pulseAnimation)
    }

    private fun loadNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setLoadCallback(NativeAdLoadListener())
        dialogNativeExpressManager.setClickCallback(NativeAdCallback())
        dialogNativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private class NativeAdLoadListener : GlobalNativeAdCallback.NativeAdLoadCallback {
        override fun onInsertNativeLoaded(index: Int) {
        }
    }

    private class NativeAdCallback : GlobalNativeAdCallback.NativeAdClickCallback {
        override fun onInsertNativeClicked(index: Int) {
        }
    }
}
