package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.base.ad.helper.AdHelper

class BannerAdListener(private val layout: LinearLayout) : AdHelper.BannerListener {
    /**
     * 当横幅广告成功加载时被调用
     */
    override fun onSuccess(ad: TTFeedAd?) {
        // The banner container is shown only once an ad has loaded.
        layout.visibility = View.VISIBLE
    }

    /**
     * 当横幅广告加载失败时被调用
     */
    override fun onError() {
        layout.visibility = View.GONE
    }
}
