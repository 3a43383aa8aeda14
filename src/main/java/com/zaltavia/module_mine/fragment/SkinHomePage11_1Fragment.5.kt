package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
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
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.mine_fragment_home_page.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 *皮肤设置
 */
@Suppress("IMPLICIT_BOXING_IN_IDENTITY_EQUALS")
class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adShowCount = 0
    private var clickCount = 0

    override fun getLayoutId(): Int = R.layout.mine_fragment_home_page

    private var floatingWindow: FloatingWindow1? = null
    private var floatView: View? = null

    private fun loadInterstitialAd2(activity: Activity, code: String) {
        val adScene = KsScene.Builder(code.toLong())
            .adNum(1)
            .build()
        val loadManager:KsLoadManager? = KsAdSDK.getLoadManager()
        if (loadManager != null) {
            loadManager.loadInterstitialAd(adScene, object : KsLoadManager.InterstitialAdListener{
                override fun onError(p0: Int, p1: String?) {
                    Log.e("adUtilsks", p0.toString())
                    Log.e("adUtilsks", p1!!)
                }

                override fun onRequestResult(p0: Int) {

                }

                override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
                    if (p0 != null) {
                        val videoPlayConfig: KsVideoPlayConfig = KsVideoPlayConfig.Builder()
                            .build()
                        p0[0].setAdInteractionListener(object :KsInterstitialAd.AdInteractionListener{
                            override fun onAdClicked() {
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", getMaxAdCount().toString())
                                if (clickCount >= getMaxAdCount()) {
                                    //关闭悬浮窗
                                    floatingWindow?.detach()
                                }
                            }

                            override fun onAdClosed() {
                                //移除悬浮窗
                                if (clickCount > 0) {
                                    floatingWindow?.detach()
                                }
                                adShowCount--
                                if (adShowCount == 0) {
                                    //移除悬浮窗
                                    floatingWindow?.detach()
                                    if (isAdLoaded()) {
                                        if (getMaxAdCount() == 0) {
                                            finishAwardFlow()
                                        } else {
                                            //判断是否可以领奖
                                            if (clickCount == 0) {
                                                tv_tips.text =
                                                    "未点击弹窗，领奖失败"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                if (clickCount < getMaxAdCount()) {
                                                    tv_tips.text =
                                                        "点击弹窗广告次数不够"
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(3000) {
                                                        tv_tips.visibility = View.GONE
                                                    }
                                                } else {
                                                    finishAwardFlow()
                                                }
                                            }
                                        }
                                    } else {
                                        tv_tips.text =
                                            "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                                "jl_l"
                                            ) + "！"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun onPageDismiss() {

                            }

                            override fun onSkippedAd() {

                            }

                            override fun onAdShow() {
                                SPUtils.getInstance()
                                    .put("key_ttz_ks_time", System.currentTimeMillis())
                                adShowCount++
                            }

                            override fun onVideoPlayEnd() {

                            }

                            override fun onVideoPlayError(p0: Int, p1: Int) {

                            }

                            override fun onVideoPlayStart() {

                            }
                        })
                        p0[0].showInterstitialAd(activity,videoPlayConfig)
                    }
                }

            })
        }
    }

    //计时器
    private var disposable: Disposable? = null


    private var currentPosition = 0

    private var awardCount = 0
    private fun requestSkinAward2(tag: String?, count: Int) {
        val reqest = SkinCanAwardReq(
            tag,
            count
        )
        val params = RetrofitManager.getInstance().getParams(reqest)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(this@SkinHomePage11_1Fragment, tag, count))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
    }

    private var elapsedSeconds = 0

    private var containerView:View?=null

    private var container: ViewGroup?=null


    //声明计时器
    private lateinit var topBlinkTimer: VisibilityCountDownTimer
    private lateinit var bottomBlinkTimer: VisibilityCountDownTimer
    private lateinit var firstTimer: VisibilityCountDownTimer
    private lateinit var rightBlinkTimer: VisibilityCountDownTimer
    private lateinit var centerBlinkTimer: VisibilityCountDownTimer

    private fun startPulseAnimation(iv: ImageView) {
        // 脉冲动画
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f, 0.7f, 1.0f
        )
        scaleAnimation.duration = 500 // 动画持续时间
        scaleAnimation.repeatMode = Animation.REVERSE // 动画重复模式
        scaleAnimation.repeatCount = Animation.INFINITE // 动画重复次数，无限循环
        iv.startAnimation(scaleAnimation)
    }

    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
         view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        private var view: View = view

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        fun getView(): View {
            return view
        }

        fun setView(view: View) {
            this.view = view
        }
    }

    /**
     * 获取广告数量
     */
    private var maxAdCount = 0
    private fun getMaxAdCount(): Int {
        return maxAdCount
    }

    override fun initObserver() {
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun showInterstitialAd2(activity: Activity, codeId: String) {
        loadInterstitialAd3(activity,codeId)
    }

    private fun loadInterstitialAd3(activity: Activity, code: String) {

        val adScene = KsScene.Builder(code.toLong())
            .adNum(1)
            .build()
        val loadManager:KsLoadManager? = KsAdSDK.getLoadManager()
        if (loadManager != null) {
            loadManager.loadInterstitialAd(adScene, object : KsLoadManager.InterstitialAdListener{
                override fun onError(p0: Int, p1: String?) {
                    Log.e("adUtilsks", p0.toString())
                    Log.e("adUtilsks", p1!!)
                }

                override fun onRequestResult(p0: Int) {

                }

                override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
                    if (p0 != null) {
                        val videoPlayConfig: KsVideoPlayConfig = KsVideoPlayConfig.Builder()
                            .build()
                        p0[0].setAdInteractionListener(object :KsInterstitialAd.AdInteractionListener{
                            override fun onAdClicked() {
                                clickCount++
                                Log.e("XXXXXXXXXX", clickCount.toString())
                                Log.e("XXXXXXXXXX", getMaxAdCount().toString())
                                if (clickCount >= getMaxAdCount()) {
                                    //关闭悬浮窗
                                    floatingWindow?.detach()
                                }
                            }

                            override fun onAdClosed() {
                                //移除悬浮窗
                                if (clickCount > 0) {
                                    floatingWindow?.detach()
                                }
                                adShowCount--
                                if (adShowCount == 0) {
                                    //移除悬浮窗
                                    floatingWindow?.detach()
                                    if (isAdLoaded()) {
                                        if (getMaxAdCount() == 0) {
                                            finishAwardFlow()
                                        } else {
                                            //判断是否可以领奖
                                            if (clickCount == 0) {
                                                tv_tips.text =
                                                    "未点击弹窗，领奖失败"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(2000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                if (clickCount < getMaxAdCount()) {
                                                    tv_tips.text =
                                                        "点击弹窗广告次数不够"
                                                    tv_tips.visibility = View.VISIBLE
                                                    postDelayed(2000) {
                                                        tv_tips.visibility = View.GONE
                                                    }
                                                } else {
                                                    finishAwardFlow()
                                                }
                                            }
                                        }
                                    } else {
                                        tv_tips.text =
                                            "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                                "jl_l"
                                            ) + "！"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(2000) {
                                            tv_tips.visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun onPageDismiss() {

                            }

                            override fun onSkippedAd() {

                            }

                            override fun onAdShow() {
                                SPUtils.getInstance()
                                    .put("key_ttz_ks_time", System.currentTimeMillis())
                                adShowCount++
                            }

                            override fun onVideoPlayEnd() {

                            }

                            override fun onVideoPlayError(p0: Int, p1: Int) {

                            }

                            override fun onVideoPlayStart() {

                            }
                        })
                        p0[0].showInterstitialAd(activity,videoPlayConfig)
                    }
                }

            })
        }
    }

    private fun startTextScaleAnimation(iv: TextView) {
        // 创建缩放动画
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f, // X 方向从 100% 缩放到 90%
            1.0f, 0.9f,    // Y 方向从 100% 缩放到 90%
            Animation.RELATIVE_TO_SELF, 0.5f, // X 方向上的缩放中心点是文字的中心
            Animation.RELATIVE_TO_SELF, 0.5f  // Y 方向上的缩放中心点是文字的中心
        )
        scaleAnimation.duration = 800 // 动画持续时间
        scaleAnimation.fillAfter = true   // 动画结束后保持最终状态
        scaleAnimation.repeatCount = Animation.INFINITE // 动画重复次数，无限循环
        scaleAnimation.repeatMode = Animation.REVERSE // 动画重复模式，反向重复

        // 将动画应用到 TextView 上
        iv.startAnimation(scaleAnimation)
    }

    /**弹窗开始**/
    private fun loadNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj:FrameLayout
    ) {
        var mExpressViewManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        mExpressViewManager.setAdLoadCallback(DialogAdLoadListener())
        mExpressViewManager.setExpressAdCallback(DialogAdListener())
        // 加载广告
        mExpressViewManager.loadAds(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    private var animation: TranslateAnimation? = null

    private fun startFloatAnimation(view: FrameLayout) {
        if (animation == null) {
            // 上下浮动动画
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // X轴移动距离起始值
                Animation.RELATIVE_TO_SELF, 0.0f, // X轴移动距离结束值
                Animation.RELATIVE_TO_SELF, 0.0f, // Y轴移动距离起始值
                Animation.RELATIVE_TO_SELF, 0.2f  // Y轴移动距离结束值
            )
            animation!!.duration = 1500 // 动画持续时间
            animation!!.fillAfter = true // 动画结束后保持状态
            animation!!.repeatCount = Animation.INFINITE // 动画重复次数，无限循环
            animation!!.repeatMode = Animation.REVERSE // 动画重复模式，反向重复

            animation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // 动画结束时重新布局各浮动块
                    if (fl_float1 != null) {
                        applyLayout(fl_float1)
                    }

                    if (fl_float2 != null) {
                        applyLayout(fl_float2)
                    }

                    if (fl_float3 != null) {
                        applyLayout(fl_float3)
                    }

                    if (fl_float4 != null) {
                        applyLayout(fl_float4)
                    }
                    if (fl_float5 != null) {
                        applyLayout(fl_float5)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        view.startAnimation(animation)
    }


    private val MyScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun createObserver() {
    }
}
