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
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_skin_home_page1.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var loadCount = 0

    private var clickCount = 0

    private var floatingWindow: FloatingWindow1? = null

    private var floatView: View? = null

    private var disposable: Disposable? = null

    private var currentPosition = 0

    private var showCount = 0

    private var rewardCount = 0

    private var bubbleView: View? = null

    private var container: ViewGroup?=null

    private var countDownTimer1: ViewCountDownTimer? = null

    private var countDownTimer2: ViewCountDownTimer? = null

    private var countDownTimer3: ViewCountDownTimer? = null

    private var countDownTimer4: ViewCountDownTimer? = null

    private var countDownTimer5: ViewCountDownTimer? = null

    private var countDownTimer6: ViewCountDownTimer? = null

    /**
     * 倒计时期间隐藏视图，结束后显示
     */
    class ViewCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    private fun loadInterstitialAd2(activity: Activity, codeid: String){
        // The code id must parse as a Long, or this throws. adNum(1) asks for one ad, and only the
        // first entry of the result is used.
        val kuaiScene = KsScene.Builder(codeid!!.toLong()).adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(kuaiScene, object :
            KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks",code.toString())
                Log.e("adUtilsks",msg!!)
            }

            // Nothing is shown when the SDK hands back a null list.
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList != null) {
                val videoPlayConfig = KsVideoPlayConfig.Builder().build()
                adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                    override fun onAdClicked() {
                        // Each click on the interstitial counts toward requiredClickCount. Once
                        // the count is reached, the floating window is removed straight away
                        // instead of waiting for the close.
                        clickCount=clickCount+1
                        Log.e("XXXXXXXXXX",clickCount.toString())
                        Log.e("XXXXXXXXXX",requiredClickCount.toString())
                        if (clickCount >= requiredClickCount) {
                            floatingWindow?.detach()
                        }
                    }
                    override fun onAdClosed() {
                        //关闭时浮窗消失
                        if (clickCount>0){
                            floatingWindow?.detach()
                        }
                        // loadCount rises in onAdShow and falls here. The reward decision runs
                        // only when every shown interstitial has been closed and the count is back
                        // to 0.
                        loadCount=loadCount-1
                        if (loadCount==0){
                            //点击完成，点击浮窗，领取奖励,领取失败，点击完成，没点击，浮窗点击次数不够
                            floatingWindow?.detach()
                            // The final else pairs with this getAdEnabled() check, not with the
                            // click-count chain. When ads are disabled, the generic tip is shown
                            // whatever the clicks.
                            if (getAdEnabled())
                                // A requiredClickCount of 0 grants the award with no click.
                                // Otherwise zero clicks and too few clicks each show their own
                                // tip, and only clickCount >= requiredClickCount reaches the
                                // award.
                                if (requiredClickCount==0){
                                    triggerBubbleAward()
                                }else if (clickCount==0){
                                    tv_tips.text="未点击弹窗，领奖失败"
                                    tv_tips.visibility=View.VISIBLE
                                    // Each tip stays visible for 3000 ms and is then hidden.
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }else if(clickCount<requiredClickCount){
                                    tv_tips.text="点击弹窗广告次数不够"
                                    tv_tips.visibility=View.VISIBLE
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }else{
                                    triggerBubbleAward()
                                }
                            else{
                                tv_tips.text="请按提示操作，否则无"+ ReplaceLetterUtils.replaceText("jl_j")+ ReplaceLetterUtils.replaceText("jl_l")+"！"
                                tv_tips.visibility=View.VISIBLE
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
                    override fun onVideoPlayEnd() {
                    }
                    override fun onVideoPlayError(p0: Int, p1: Int) {

                    }
                    override fun onVideoPlayStart() {
                    }
                    override fun onAdShow() {
                        // Stores the show time in milliseconds so the last interstitial display
                        // can be read back from SPUtils.
                        SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                        loadCount=loadCount +1
                    }
                })
            adList[0].showInterstitialAd(activity, videoPlayConfig)
                }
            }
            override fun onRequestResult(p0: Int) {

            }
        })
    }

    /**
     * 领取奖励
     */
    private fun requestSkinAward2(type: String, position: Int) {
        // The same parameter string is both the JSON body and the input to the signature.
        val signs = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, position))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), signs)
        // The signature is the MD5 of the string with its length appended. A 20-character string
        // is hashed as the string followed by "20".
        val sign = MD5Coder.encode(signs + signs.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver2(this, type, position))
    }

    private fun startPulseAnimation(iv: ImageView) {
        // No pivot is given, so the scale runs from the view's top-left corner. It goes 0.7 to 1.0
        // and back every 500 ms, a 1000 ms cycle.
        val scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.duration = 500 // 动画持续时间，毫秒单位
        scaleAnimation.repeatMode = Animation.REVERSE // 循环效果
        scaleAnimation.repeatCount=Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }

    private fun startShrinkAnimation(iv: TextView) {
        // The pivot is the view's centre, so the text shrinks in place. Each 1.0 to 0.9 leg takes
        // 800 ms, a 1600 ms round trip.
        val shrinkAnimation = ScaleAnimation(
            1.0f, 0.9f, // 初始X轴缩放比例/最小缩放比例
            1.0f, 0.9f, // 初始Y轴缩放比例/最小缩放比例
            Animation.RELATIVE_TO_SELF, 0.5f, // 缩放中心位置 X轴
            Animation.RELATIVE_TO_SELF, 0.5f  // 缩放中心位置 Y轴
        )
        shrinkAnimation.duration = 800
        shrinkAnimation.fillAfter = true
        shrinkAnimation.repeatCount=Animation.INFINITE
        shrinkAnimation.repeatMode = Animation.REVERSE // 设置动画反向（后退）
        iv.startAnimation(shrinkAnimation)
    }


    private fun showNativeExpressAds(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The ad manager is built on the current foreground activity from ActivityManager, not on
        // this fragment's host.
        val nativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        nativeExpressManager.setLoadListener(DialogAdLoadListener())
        nativeExpressManager.setAdListener(DialogAdListener())
         nativeExpressManager.loadAd(fl_layout, fl_container,fl_layout_csj, fl_container_csj)
    }

    private var slideAnimation: TranslateAnimation? = null
    private fun startTranslateAnimation(view: FrameLayout) {
        // The animation and its listener are built once and reused for every later call. The views
        // captured in onAnimationEnd are the synthetic fl_float fields, not the view passed in.
        if (slideAnimation==null) {
            // Only the Y axis moves, down by 20% of the view's own height and back.
            slideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.2f
            )
            // 设置动画持续时间
            slideAnimation?.duration = 1500
            // 设置动画填充
            slideAnimation?.fillAfter = true
            slideAnimation?.repeatCount = Animation.INFINITE // 设置为无限循环
            slideAnimation?.repeatMode = Animation.REVERSE // 设置为反向播放，表示可以来回播放动画，如果不设置，动画仅从起点向终点播放一次即停止，而不会反向播放
            slideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // The animation repeats without limit, so this runs only once it is stopped, not
                // at the end of each cycle. The null checks cover a view hierarchy that is already
                // gone.
                override fun onAnimationEnd(animation: Animation?) {
                    if (fl_float1 != null) {
                        forwardNativeContainer(fl_float1)
                    }
                    if (fl_float2 != null) {
                        forwardNativeContainer(fl_float2)
                    }
                    if (fl_float3 != null) {
                        forwardNativeContainer(fl_float3)
                    }
                    if (fl_float4 != null) {
                        forwardNativeContainer(fl_float4)
                    }
                    if (fl_float5 != null) {
                        forwardNativeContainer(fl_float5)
                    }
                    if (fl_float6 != null) {
                        forwardNativeContainer(fl_float6)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        view.startAnimation(slideAnimation)
    }
}
