/*
 * Event listener for a GDT NativeUnifiedADData ad tied to one Ddz2Data item. Every callback logs
 * under AdLogUtils' tag. A click also schedules Ddz2GdtClickDelayAction, which calls the adapter's
 * handleAdClick with type "2" after a delay of 2000. The ad is held only so that status changes
 * can log its appStatus.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data
import app.core.ad.util.AdLogUtils

class Ddz2GdtAdListener(val adapter: WelfareFastAwardDdz2AnswerAdapter, private val ad: NativeUnifiedADData, val data: Ddz2Data):NativeADEventListener {
    override fun onADClicked() {
        Log.d(AdLogUtils.getTag(), "广告被点击");
        postDelayed(2000, Ddz2GdtClickDelayAction(this))
    }

    /**
     * Errors are only logged, with code and message; nothing is retried or passed to the adapter.
     */
    override fun onADError(error: AdError) {
        Log.d(AdLogUtils.getTag(), "错误回调 error code :" + error.errorCode +
                "  error msg: " + error.errorMsg);

    }

    override fun onADExposed() {
        Log.d(AdLogUtils.getTag(), "广告曝光");
    }

    override fun onADStatusChanged() {
        Log.d(AdLogUtils.getTag(), "广告状态变化 --->" + ad.appStatus)
    }

}
