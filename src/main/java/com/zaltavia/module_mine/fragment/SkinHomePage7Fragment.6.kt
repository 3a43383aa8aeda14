package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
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
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import app.frame.base.common.manager.ActivityManager
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var step = 0

    private var pendingCount = 0
    private var blinkTimer1: BlinkTimer? = null
    private var blinkTimer2: BlinkTimer? = null
    private var blinkTimer3: BlinkTimer? = null
    private var blinkTimer4: BlinkTimer? = null
    private var slideAnimation: TranslateAnimation? = null
    private var retryCount = 0

    // Keeps the view hidden while counting down and shows it again when finished.
    class BlinkTimer(millisInFuture: Long, countDownInterval: Long, view: View) : CountDownTimer(millisInFuture, countDownInterval) {

        var view: View = view
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    private fun loadInterstitialAd3(activity: Activity, code: String) {
        val ksScene = KsScene.Builder(code.toLong())
                .adNum(1)
                .build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(ksScene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onRequestResult(adNumber: Int) {
            }
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                adList?.let {
                    var videoConfig = KsVideoPlayConfig.Builder()
                            .build()

                    it[0].setAdInteractionListener(object :KsInterstitialAd.AdInteractionListener{
                        override fun onAdClicked() {
                            retryCount++
                            Log.e("XXXXXXXXXX",retryCount.toString())
                            Log.e("XXXXXXXXXX",clickTarget.toString())
                            if(retryCount>=clickTarget){
                                floatingWindow1?.detach()
                            }
                        }

                        override fun onAdClosed() {
                            if(retryCount>0){
                                floatingWindow1?.detach()
                            }
                            step -= 1
                            if (step == 0) {
                                floatingWindow1?.detach()
                                if(isAdShown()) {
                                    if(clickTarget==0){
                                        runBubbleAward()
                                    }else{
                                        if (retryCount == 0) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).run {
                                                text = "未点击弹窗，领奖失败"
                                            }
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        }else{
                                            if(retryCount<clickTarget){
                                                requireView().findViewById<TextView>(R.id.tv_tips).run {
                                                    text = "点击弹窗广告次数不够"
                                                }
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                                postDelayed(3000) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }else{
                                                runBubbleAward()
                                            }
                                        }
                                    }

                                }else {
                                    var tips = StringBuilder().apply {
                                        append("请按提示操作，否则无")
                                        append(ReplaceLetterUtils.replaceText("jl_j"))
                                        append(ReplaceLetterUtils.replaceText("jl_l"))
                                        append("！")
                                    }

                                    requireView().findViewById<TextView>(R.id.tv_tips).run {
                                        text = tips
                                    }
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }
                        override fun onSkippedAd() {

                        }

                        override fun onVideoPlayStart() {
                        }

                        override fun onVideoPlayEnd() {

                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {

                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            step+=1
                        }

                        override fun onPageDismiss() {
                        }

                    })
                    it[0].showInterstitialAd(activity, videoConfig)
                }
            }
        })
    }

    private fun requestSkinAward2(type: String, redounts: Int) {
        var canAwardReq = SkinCanAwardReq(type, redounts)
        var str = RetrofitManager.getInstance().getParams(canAwardReq)
        var body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), str)
        var map = (str + str.length)
        var sign=MD5Coder.encode(map)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CanAwardSubscriber(this@SkinHomePage7Fragment, type, redounts))
    }

    private fun startImageScale(iv: ImageView) {
        var scaleAnm = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnm.duration = 500
        scaleAnm.repeatMode = Animation.REVERSE
        scaleAnm.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnm)
    }

    private fun startTextScale(iv: TextView) {
        var scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 800;                   //时间

        scaleAnimation.fillAfter = true;                 //放大后,保持结束画面

        scaleAnimation.repeatCount = Animation.INFINITE  //播放次数

        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    private fun loadDialogNativeAd(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
    ) {
        val mActivity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager =
                DialogNativeExpressManager(
                        mActivity
                )
        nativeExpressManager.setAdLoadListener(EmptyAdLoadListener())
        nativeExpressManager.setAdListener(EmptyAdListener())
        nativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private fun startFloatAnimation(view: FrameLayout) {
        if (slideAnimation == null) {
            slideAnimation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0.2f
            )
            slideAnimation?.run {
                duration = 1500
            }
            slideAnimation?.run {
                fillAfter = true
            }
            slideAnimation?.run {
                repeatCount = Animation.INFINITE
            }
            slideAnimation?.run {
                repeatMode = Animation.REVERSE
            }
            slideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float1) != null) {
                        showExpressLayout(
                                requireView().findViewById<FrameLayout>(R.id.fl_float1)
                        )
                    }


                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float2) != null) {
                        showExpressLayout(
                                requireView().findViewById<FrameLayout>(R.id.fl_float2)
                        )
                    }
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float3) != null) {
                        showExpressLayout(
                                requireView().findViewById<FrameLayout>(R.id.fl_float3)
                        )
                    }
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float4) != null) {
                        showExpressLayout(
                                requireView().findViewById<FrameLayout>(R.id.fl_float4)
                        )
                    }
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float5) != null) {
                        showExpressLayout(
                                requireView().findViewById<FrameLayout>(R.id.fl_float5)
                        )
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        view.startAnimation(slideAnimation)
    }


}
