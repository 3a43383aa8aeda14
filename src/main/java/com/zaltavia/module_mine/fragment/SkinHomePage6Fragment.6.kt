package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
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
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adIndex: Int = 0
    private var mContentView: View? = null
    private var container: ViewGroup? = null

    private var disposable: Disposable? = null

    private fun showKsInterstitialAd(activity: Activity, code: String) {
        val codeId = code.toLong()
        val scene: KsScene = KsScene.Builder(codeId)
            .adNum(1) // 请求广告数量为1条
            .build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsks", errorCode.toString())
                Log.e("adUtilsks", errorMsg!!)
            }

            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList != null) {
                    val config = KsVideoPlayConfig.Builder()
                        .build()
                    adList[0].setAdInteractionListener (
                        object : KsInterstitialAd.AdInteractionListener {
                            override fun onAdClicked() {
                                adIndex++
                                Log.e("XXXXXXXXXX", adIndex.toString())
                                Log.e("XXXXXXXXXX", adLimit.toString())
                                if (adIndex>=adLimit){
                                    //点击弹窗
                                    if (floatWindow != null) {
                                        floatWindow!!.detach()
                                    }
                                }
                            }

                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                adCount++
                            }

                            override fun onPageDismiss() {
                            }

                            override fun onSkippedAd() {
                            }

                            override fun onVideoPlayEnd() {
                            }

                            override fun onVideoPlayError(code: Int, extra: Int) {
                            }

                            override fun onVideoPlayStart() {
                            }

                            override fun onAdClosed() {
                                //关闭的时候删除气泡
                                if (adIndex > 0) {
                                    if (floatWindow != null) {
                                        floatWindow!!.detach()
                                    }
                                }

                                adCount--
                                if (adCount == 0) { //最后一次广告关闭时
                                    //关闭的时候删除气泡
                                    if (floatWindow != null) {
                                        floatWindow!!.detach()
                                    }


                                        if (isCountdownRunning()) {
                                            if (adLimit == 0) {  //无需点击弹窗，直接领取
                                                callClaimBubbleAward()
                                            } else if (adIndex == 0) { //未点击弹窗 领奖失败
                                                val tipsView = requireView().findViewById<TextView>(R.id.tv_tips)
                                                tipsView.setText("未点击弹窗，领奖失败")
                                                tipsView.setVisibility(View.VISIBLE)

                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.GONE)
                                                }
                                            } else if (adIndex < adLimit) { //点击弹窗广告次数不够 领奖失败
                                                val tipsView = requireView().findViewById<TextView>(R.id.tv_tips)
                                                tipsView.setText("点击弹窗广告次数不够")
                                                tipsView.setVisibility(View.VISIBLE)

                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.GONE)
                                                }
                                            } else {
                                                callClaimBubbleAward() //点击弹窗广告次数符合，可以领奖
                                            }

                                        } else {
                                            val tipsView = requireView().findViewById<TextView>(R.id.tv_tips)
                                            tipsView.setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                            tipsView.setVisibility(View.VISIBLE)

                                            postDelayed(3000L) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.GONE)
                                            }
                                        }


                                }
                            }
                        })
                    adList[0].showInterstitialAd(activity, config)
                }
            }

            override fun onRequestResult(adNumber: Int) {
            }
        })


    }

    private fun requestSkinAward2(type: String?, goldCoins: Int) {
        val canSkinAwardReq =
            SkinCanAwardReq(type, goldCoins.toInt())
        val params = RetrofitManager.getInstance().getParams(canSkinAwardReq)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(this@SkinHomePage6Fragment, type, goldCoins))
    }


    private var floatWindow: FloatingWindow1? = null
    private var view2: View? = null

    class ViewBlinkTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            view.visibility = View.INVISIBLE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    private var blinkTimer1: ViewBlinkTimer? = null
    private var blinkTimer2: ViewBlinkTimer? = null
    private var blinkTimer3: ViewBlinkTimer? = null
    private var blinkTimer4: ViewBlinkTimer? = null
    private var blinkTimer5: ViewBlinkTimer? = null
    private var blinkTimer6: ViewBlinkTimer? = null


    /**
     * 开始旋转动画
     *
     * @param target 需要进行动画的目标视图对象
     */
    private fun startRotateAnimation(target: FrameLayout) {
        //获取焦点
        target.setFocusable(true)
        target.setFocusableInTouchMode(true)
        target.requestFocus()

        val tenDegrees =
            RotateAnimation(//开始的角度
                5.0f,  //结束的角度
                -5.0f,  //确定中心点
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                1.0f
            )

        tenDegrees.setDuration(500) //动画时间500ms
        tenDegrees.setFillAfter(true) //设置保持动画最后的状态
        //设置无限旋转
        tenDegrees.setRepeatCount(Animation.INFINITE) //设置重复模式
        tenDegrees.setRepeatMode(Animation.REVERSE)

        target.startAnimation(tenDegrees) //开始动画
    }

    private fun startScaleAnimation(iv: ImageView) {
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f, 0.7f, 1.0f
        )
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }


    /**
     * 设置一闪一闪的缩放动画
     */
    private fun startPulseAnimation(iv: TextView) {
        val anim = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.setDuration(800)
        anim.setFillAfter(true)
        anim.setRepeatCount(Animation.INFINITE)
        anim.setRepeatMode(Animation.REVERSE)
        iv.startAnimation(anim)
    }

    private var adCount: Int = 0
    private var adLimit: Int = 0
    private var adState: Int = 0
    private var adTimes: Int = 0


    private fun setupNativeExpressAds0(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager = DialogNativeExpressManager(activity)

        nativeExpressManager.setLoadCallback(DialogAdLoadCallback())
        nativeExpressManager.setAdListener(DialogAdListenerAdapter())

        nativeExpressManager.loadAd(
            fl_layout, fl_container, fl_layout_csj, fl_container_csj
        )
    }

}
