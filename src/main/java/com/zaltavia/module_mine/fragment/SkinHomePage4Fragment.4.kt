package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import core.module.ad.pangle.manager.AdManagerHolder
import kotlinx.android.synthetic.main.fragment_skin_home_page4.*

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var floatingWindow: FloatingWindow1? = null

    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // 倒计时操作，可以获取剩余时间
            // millisUntilFinished表示当前剩余的毫秒数
            view.visibility = View.GONE

        }
    }

    private fun loadFullScreenAd(activity: Activity, code: String) {

        val ttAdManager = AdManagerHolder.get()
        val ttAdNative: TTAdNative? = ttAdManager?.createAdNative(activity)
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()
        ttAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX","onNoAd error code: $code, error msg: $message");
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // 广告数据加载成功
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                // 广告视频/图片加载完成的回调
                if (ad != null) {
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            //广告展示
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            pendingAdCount++
                        }

                        override fun onAdVideoBarClick() {
                            clickedAdCount++
                            Log.e("XXXXXXXXXX",clickedAdCount.toString())
                            Log.e("XXXXXXXXXX",adLimit.toString())
                            if(clickedAdCount>=adLimit){
                                floatingWindow?.detach()
                            }
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onSkippedVideo() {

                        }

                        override fun onAdClose() {
                            if(clickedAdCount>0){
                                floatingWindow?.detach()
                            }
                            pendingAdCount--
                            if(pendingAdCount==0){
                                floatingWindow?.detach()
                                if(hasFollowedTips()){
                                    //其中一个为0
                                    if(adLimit==0){
                                        callClaimBubbleAward()
                                    }else{
                                        if(clickedAdCount==0){
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000){
                                                tv_tips.visibility = View.GONE
                                            }
                                        }else{
                                            if(clickedAdCount<adLimit){
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000){
                                                    tv_tips.visibility = View.GONE
                                                }
                                            }else{
                                                callClaimBubbleAward()
                                            }
                                        }
                                    }
                                }else{
                                    tv_tips.text = "请按提示操作，否则无"+ ReplaceLetterUtils.replaceText("jl_j")+
                                            "${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000){
                                        tv_tips.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    private fun loadInterstitialAd2(activity: Activity, code: String){
        var iad: UnifiedInterstitialAD? = null
        iad =  UnifiedInterstitialAD(
            activity,
            code,
            object :
                UnifiedInterstitialADListener {
                override fun onADReceive() {
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    pendingAdCount++
                    if (iad != null) {
                        iad!!.show()
                    }
                }

                override fun onVideoCached() {
                }

                override fun onNoAD(AdError: AdError?) {
                    Log.e("XXXXXXXXXX",
                        "onNoAd error code: " + AdError?.getErrorCode() + "error msg:" + AdError?.getErrorMsg()
                    )
                }

                /**
                 * 插屏广告曝光回调
                 */
                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt","expos")

                }

                override fun onADClicked() {
                    clickedAdCount++
                    Log.e("XXXXXXXXXX",clickedAdCount.toString())
                    Log.e("XXXXXXXXXX",adLimit.toString())
                    if(clickedAdCount>=adLimit){
                        floatingWindow?.detach()
                    }
                }

                /**
                 * 插屏广告关闭回调
                 */
                override fun onADClosed() {
                    if(clickedAdCount>0){
                        floatingWindow?.detach()
                    }
                    pendingAdCount--
                    if(pendingAdCount==0){
                        floatingWindow?.detach()
                        if(hasFollowedTips()){
                            //其中一个为0
                            if(adLimit==0){
                                callClaimBubbleAward()
                            }else{
                                if(clickedAdCount==0){
                                    tv_tips.text = "未点击弹窗，领奖失败"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000){
                                        tv_tips.visibility = View.GONE
                                    }
                                }else{
                                    if(clickedAdCount<adLimit){
                                        tv_tips.text = "点击弹窗广告次数不够"
                                        tv_tips.visibility = View.VISIBLE
                                        postDelayed(3000){
                                            tv_tips.visibility = View.GONE
                                        }
                                    }else{
                                        callClaimBubbleAward()
                                    }
                                }
                            }
                        }else{
                            tv_tips.text = "请按提示操作，否则无"+ ReplaceLetterUtils.replaceText("jl_j")+
                                    "${ReplaceLetterUtils.replaceText("jl_l")}！"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000){
                                tv_tips.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onADLeftApplication() {
                }

                override fun onADOpened() {
                }

                override fun onRenderSuccess() {
                }

                override fun onRenderFail() {

                }
            })
        val builder = VideoOption.Builder()
        builder.build()
        val videoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad!!.setVideoOption(videoOption)
        iad!!.loadAD()
    }


}
