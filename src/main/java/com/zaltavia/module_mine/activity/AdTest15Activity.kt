/*
 * Supplies loadAds for the shared grid page. It requests five Kuaishou native ads for the given
 * code. Results go to showAds and errors go to showError.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene

/**
 * 广告测试15: Kuaishou native ads in a grid; btn1 loads again.
 */
@Route(path = "/moduleMine/AdTest15Activity", name = "广告测试15主页面")
class AdTest15Activity : AdTestNativeListActivity() {

    override val adCode = "9533000047"

    override fun loadAds(activity: Activity, code: String) {
        // The scene needs a numeric id, so the code is parsed with toLong and must contain digits
        // only.
        KsAdSDK.getLoadManager()?.loadNativeAd(
            KsScene.Builder(code.toLong()).adNum(5).build(),
            object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, message: String?) = showError(code, message)

                // A null list becomes an empty one, so showAds still runs.
                override fun onNativeAdLoad(loaded: MutableList<KsNativeAd>?) = showAds(loaded ?: emptyList())
            })
    }
}
