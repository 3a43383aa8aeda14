/*
 * Supplies loadAds for the shared grid page. It requests three Pangle feed ads with 640x320 images
 * for the given code. Loaded ads go to showAds and errors go to showError.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.util.AdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * 广告测试14: Pangle (CSJ) feed ads in a grid; btn1 loads again.
 */
@Route(path = "/moduleMine/AdTest14Activity", name = "广告测试14主页面")
class AdTest14Activity : AdTestNativeListActivity() {

    /**
     * The base page shows this code and passes it to loadAds.
     */
    override val adCode = "905143611"

    override fun loadAds(activity: Activity, code: String) {
        // If the holder returns no manager, or the manager returns no ad native, the safe calls
        // skip the request: nothing loads and no error is shown.
        AdManagerHolder.getAdManager()?.createAdNative(activity)?.loadFeedAd(
            AdSlot.Builder().setCodeId(code).setImageAcceptedSize(640, 320).setAdCount(3).build(),
            object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) = showError(code, message)

                override fun onFeedAdLoad(loaded: MutableList<TTFeedAd>) = showAds(loaded)
            })
    }
}
