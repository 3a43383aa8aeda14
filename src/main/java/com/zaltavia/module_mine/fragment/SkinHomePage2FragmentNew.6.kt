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
import com.zaltavia.module_ad.manager.AdLoadListenerAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.TTExpressAdCallbackAdapter
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.SkinHomePage2Adapter
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var activeAdCount = 0
    private var clickCount = 0
    private var firstTimer: VisibilityCountDownTimer? = null
    private var secondTimer: VisibilityCountDownTimer? = null
    private var thirdTimer: VisibilityCountDownTimer? = null
    private var fourthTimer: VisibilityCountDownTimer? = null
    private var fifthTimer: VisibilityCountDownTimer? = null
    private var sixthTimer: VisibilityCountDownTimer? = null
    private var seventhTimer: VisibilityCountDownTimer? = null
    private var adapter = SkinHomePage2Adapter(arrayListOf())
    private var completeCount = 0
    private var maxAdCount = 0
    private var requestDisposable: Disposable? = null
    private var maxClickCount = 0//最大点击次数
    private var mFloatingWindow: FloatingWindow1? = null
    private var mView: View? = null
    private var translateAnimation: TranslateAnimation? = null

    private fun requestSkinAward(code: String, rewardType: Int) {
        val skinCanReq = SkinCanAwardReq(code, rewardType)
        val content = RetrofitManager.getInstance().getParams(skinCanReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val md = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
           .skinCanGetAward(md, requestBody)
           .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
           .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun setAdClickAnimation(mTvFullClick: TextView){
        var mScaleAnimation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 800
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        mTvFullClick.startAnimation(mScaleAnimation)
     }


    private fun loadFloatNativeAd(fl_layout: FrameLayout?, fl_container: FrameLayout?, fl_layout_csj: FrameLayout?, fl_container_csj: FrameLayout?) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setAdLoadCallback(object : AdLoadListenerAdapter() {
        })
        manager.setExpressAdCallback(object : TTExpressAdCallbackAdapter() {
        })
        manager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private fun startFloatAnimation(v: FrameLayout) {
        if (translateAnimation == null) {
            translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2.toFloat()
            )
            translateAnimation!!.duration = 1500L
            translateAnimation!!.fillAfter = true
            translateAnimation!!.repeatCount = Animation.INFINITE
            translateAnimation!!.repeatMode = Animation.REVERSE
            translateAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float1) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float1))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float2) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float2))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float3) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float3))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float4) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float4))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float5) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float5))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float6) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float6))
                    }
                    if (view?.findViewById<FrameLayout?>(R.id.fl_float7) != null) {
                        bindFloatingLayout(requireView().findViewById(R.id.fl_float7))
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
        }
        v.startAnimation(translateAnimation)
    }

    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var mView: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            mView.visibility = View.GONE
        }

        override fun onFinish() {
            mView.visibility = View.VISIBLE
        }
    }

    private fun requestInterstitialAd(
        activity: Activity,
        codeId: String
    ){
        val scene = KsScene.Builder(codeId.toLong()).adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList != null) {
                    val config = KsVideoPlayConfig.Builder().build()
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onPageDismiss() {}
                        override fun onSkippedAd() {}
                        override fun onVideoPlayEnd() {}
                        override fun onVideoPlayError(what: Int, extra: Int) {}
                        override fun onVideoPlayStart() {}
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time",System.currentTimeMillis())
                            ++activeAdCount
                        }

                        override fun onAdClicked() {
                            clickCount++
                            Log.e("XXXXXXXXXX",clickCount.toString())
                            Log.e("XXXXXXXXXX",maxClickCount.toString())
                            if (clickCount>=maxClickCount){
                                mFloatingWindow?.detach()
                            }
                        }
                        override fun onAdClosed() {
                            if (clickCount>0){
                                mFloatingWindow?.detach()
                            }
                            activeAdCount--
                            if (activeAdCount == 0) {
                                mFloatingWindow?.detach()
                                if (isAwardPending()){
                                    if (maxClickCount == 0){
                                        triggerBubbleReward()
                                    }else if (clickCount==0){
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) {requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE}
                                    }else if (clickCount<maxClickCount){
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) {requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE}
                                    }else{
                                        triggerBubbleReward()
                                    }
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) {requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE}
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
}
