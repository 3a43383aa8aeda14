package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.ad.util.AdManagerHolder
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        private var pendingRequest = false
        fun setRewardPending(value: Boolean) {
            this.pendingRequest = value
        }
    }

    private var count = 0

    private var pageIndex = 1

    private fun loadExpressInterstitialAd(activity: Activity, code: String?) {
        val ad = ExpressInterstitialAd(activity, code)
        ad.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis());
                awardPosition = currentDay + 1;
                //广告加载完成后显示广告
                ad.show(activity)

            }

            override fun onLpClosed() {
            }

            override fun onAdFailed(errorCode: Int, err: String?) {
                Log.e("adUtilsbaidu",errorCode.toString())
                if (err != null) {
                    Log.e("adUtilsbaidu",err)
                }else{
                    throw  NullPointerException();
                }
            }

            override fun onAdClick() {
                adPosition = awardCount + 1;

                if (awardCount >= pageIndex) {
                    mFloatingWindow?.detach()
                }
            }

            //所有广告关闭后，按点击次数决定领奖或提示
            override fun onAdClose() {
                if (awardCount > 0) {
                    mFloatingWindow?.detach()
                }
                awardPosition = currentDay - 1;

                if (currentDay == 0) {
                    mFloatingWindow?.detach()
                    if (isOperationDone()) {
                        if (pageIndex == 0) {
                            this@OperationSignPackage2Fragment.requestRewardToken()
                        } else {
                            if(awardCount == 0){
                                requireView().findViewById<TextView>(R.id.tv_tips).setText("未点击弹窗，领奖失败")
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000){
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                if(awardCount < pageIndex){
                                    requireView().findViewById<TextView>(R.id.tv_tips).setText("点击弹窗广告次数不够")
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000){
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }else{
                                    this@OperationSignPackage2Fragment.requestRewardToken()
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tips).setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000){
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onNoAd(errorCode: Int, err: String?) {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }
        })


//这句代码加载广告,仅加载，成功回调后使用show()显示广告。
        ad.load()
    }

    private fun loadFullScreenVideoAd(activity: Activity, code: String?) {
        val mTTAdNative = AdManagerHolder.ttAdManager?.createAdNative(activity)
        mTTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build(),
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }


                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.showFullScreenVideoAd(
                            activity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        ad?.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis());
                                awardPosition = currentDay + 1;


                            }

                            override fun onAdVideoBarClick() {
                                adPosition = awardCount + 1;
                                Log.e("XXXXXXXXXX",awardCount.toString())
                                Log.e("XXXXXXXXXX",pageIndex.toString())
                                if (awardCount >= pageIndex) {
                                    mFloatingWindow?.detach()
                                }
                            }

                            override fun onSkippedVideo() {
                            }

                            override fun onVideoComplete() {
                            }

                            //所有广告关闭后，按点击次数决定领奖或提示
                            override fun onAdClose() {
                                if (awardCount > 0) {
                                    mFloatingWindow?.detach()
                                }
                                awardPosition = currentDay - 1;

                                if (currentDay == 0) {
                                    mFloatingWindow?.detach()
                                    if (isOperationDone()) {
                                        if (pageIndex == 0) {
                                            this@OperationSignPackage2Fragment.requestRewardToken()
                                        } else {
                                            if(awardCount == 0){
                                                requireView().findViewById<TextView>(R.id.tv_tips).setText("未点击弹窗，领奖失败")
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000){
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }else{
                                                if(awardCount < pageIndex){
                                                    requireView().findViewById<TextView>(R.id.tv_tips).setText("点击弹窗广告次数不够")
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                    postDelayed(3000){
                                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                    }
                                                }else{
                                                    this@OperationSignPackage2Fragment.requestRewardToken()
                                                }
                                            }
                                        }
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_tips).setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000){
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        })
                    }

                })
    }


}
