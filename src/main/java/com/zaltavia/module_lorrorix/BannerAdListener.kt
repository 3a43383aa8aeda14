package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.base.ad.helper.AdHelper

/**
 * Shows the banner container only after an ad load succeeds, and hides it when loading fails; it
 * serves as a feed ad listener and as a banner listener alike.
 */
class BannerAdListener(layout: LinearLayout) : AdHelper.AdListener, AdHelper.BannerListener {

    private var layout: LinearLayout

    init {
        this.layout = layout;
    }

    override fun onError() {
        // 请求失败，可自行处理
        layout.visibility = View.GONE;
    }

    override fun onSuccess(ad: TTFeedAd?) {
        // 请求成功，可自行处理
        layout.visibility = View.VISIBLE;
    }
}
