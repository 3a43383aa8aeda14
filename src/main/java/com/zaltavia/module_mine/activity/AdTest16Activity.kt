/*
 * Supplies loadAds for the shared grid page. It requests Baidu native feed ads for the given code,
 * with a download-confirmation policy set on the request. Loaded responses go to showAds. Both the
 * no-ad and the failure callbacks go to showError.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters

/**
 * 广告测试16: Baidu native feed ads in a grid; btn1 loads again.
 */
@Route(path = "/moduleMine/AdTest16Activity", name = "广告测试16主页面")
class AdTest16Activity : AdTestNativeListActivity() {

    override val adCode = "8143995"

    override fun loadAds(activity: Activity, code: String) {
        val parameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(RequestParameters.DOWNLOAD_APP_CONFIRM_ONLY_MOBILE)
            .build()
        BaiduNativeManager(activity, code).loadFeedAd(parameters, object : BaiduNativeManager.FeedAdListener {
            // No ad and a native failure are reported the same way.
            override fun onNoAd(code: Int, message: String?) = showError(code, message)

            override fun onNativeFail(code: Int, message: String?) = showError(code, message)

            // Video download and landing-page events are ignored on this page.
            override fun onVideoDownloadSuccess() = Unit

            override fun onLpClosed() = Unit

            // A null list becomes an empty one, so showAds still runs.
            override fun onNativeLoad(loaded: MutableList<out NativeResponse>?) = showAds(loaded ?: emptyList())

            override fun onVideoDownloadFailed() = Unit
        })
    }
}
