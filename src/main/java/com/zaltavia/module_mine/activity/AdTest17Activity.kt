/*
 * Supplies loadAds for the shared grid page. It creates a GDT unified native loader for the given
 * code, and its loaded ads go to showAds.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

/**
 * 广告测试17: GDT native ads in a grid; btn1 loads again.
 */
@Route(path = "/moduleMine/AdTest17Activity", name = "广告测试17主页面")
class AdTest17Activity : AdTestNativeListActivity() {

    override val adCode = "7023045707907591"

    override fun loadAds(activity: Activity, code: String) {
        // The loader gets the code and the listener; loadData asks it for up to 10 ads.
        NativeUnifiedAD(activity, code, object : NativeADUnifiedListener {
            override fun onADLoaded(loaded: MutableList<NativeUnifiedADData>) = showAds(loaded)

            // The error's code and message are passed on to showError.
            override fun onNoAD(error: AdError) = showError(error.errorCode, error.errorMsg)
        }).loadData(10)
    }
}
