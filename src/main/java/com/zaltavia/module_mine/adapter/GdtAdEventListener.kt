/*
 * Listens to Gdt unified native-ad events for one answer-bubble item. Errors, exposure and status
 * changes are only logged under AdLogUtils.TAG. A click clears key_answer_is_cp and reports to the
 * adapter with source code "2" after a 2000 ms delay.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.sp.SPUtils
import app.core.ad.util.AdLogUtils

class GdtAdEventListener(private val adapter: WelfareFastAwardDdz2AnswerBubbleAdapter,
                         private val nativeAd: NativeUnifiedADData,
                         private val data: Ddz2Data) : NativeADEventListener{


    override fun onADClicked() {
        Log.d(AdLogUtils.TAG, "广告被点击")
        // Set synchronously, like the CSJ and KsNativeAd click paths, so the preference is false
        // before the delayed report fires.
        SPUtils.getInstance().put("key_answer_is_cp",false)
        postDelayed(2000) {
            adapter.reportAdClick("2", data)
        }
    }

    override fun onADError(error: AdError) {
        Log.d(AdLogUtils.TAG, "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg)
    }

    override fun onADExposed() {
        Log.d(AdLogUtils.TAG, "广告曝光")
    }

    override fun onADStatusChanged() {
        // nativeAd is held only so this log line can show its app status.
        Log.d(AdLogUtils.TAG, "广告状态变化 --->" + nativeAd.getAppStatus())
    }

}
