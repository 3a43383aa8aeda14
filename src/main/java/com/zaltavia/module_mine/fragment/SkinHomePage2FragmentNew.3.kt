package com.zaltavia.module_mine.fragment

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var floatingWindow: FloatingWindow1? = null

    /**
     * The ad is shown from onADLoaded as soon as it loads, so nothing appears if loading fails or
     * returns no ad.
     */
    private fun loadInterstitialAd(activity: Activity, code: String) {
        val ttz = ExpressInterstitialAd(activity, code)
        ttz.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // The load time is stored under "key_ttz_bd_time" before the ad is shown.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                activeAdCount = completeCount + 1
                ttz.show(activity)
            }

            override fun onAdFailed(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", p0.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onAdClick() {
                clickCount = durationPer + 1
                Log.e("XXXXXXXXXX", durationPer.toString())
                Log.e("XXXXXXXXXX", retryCount.toString())
                // The floating window is detached only once durationPer reaches retryCount.
                if (durationPer >= retryCount) {
                    floatingWindow?.detach()
                }
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onAdClose() {
                if (durationPer > 0) {
                    floatingWindow?.detach()
                }
                activeAdCount = completeCount - 1
                // The reward decision runs only when completeCount is zero. A retryCount of zero
                // rewards without any clicks; otherwise durationPer must reach retryCount. For
                // example, retryCount 2 and durationPer 1 shows the not-enough-clicks tip.
                if (completeCount == 0) {
                    floatingWindow?.detach()
                    if (isAwardPending()) {
                        if (retryCount == 0) {
                            triggerBubbleReward()
                        } else {
                            if (durationPer == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                // Each tip hides itself after 3000 ms.
                                this.postDelayed(3000) { tv_tips.visibility = View.GONE }
                            } else if (durationPer < retryCount) {
                                tv_tips.text = "点击弹窗广告次数不够"
                                tv_tips.visibility = View.VISIBLE
                                this.postDelayed(3000) { tv_tips.visibility = View.GONE }
                            } else {
                                triggerBubbleReward()
                            }
                        }
                    } else {
                        // This tip is shown when no award is pending.
                        tv_tips.text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                            "jl_l"
                        ) + "！"
                        tv_tips.visibility = View.VISIBLE
                        this.postDelayed(3000) { tv_tips.visibility = View.GONE }
                    }
                }
            }

            override fun onNoAd(p0: Int, p1: String?) {
                Log.e("adUtilsbaidu", p0.toString())
                Log.e("adUtilsbaidu", p1!!)
            }

            override fun onLpClosed() {
            }

        })
        // The listener is set before load() so that no load callback is missed.
        ttz.load()
    }

}
