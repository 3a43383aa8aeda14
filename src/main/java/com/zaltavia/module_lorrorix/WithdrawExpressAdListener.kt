/*
 * Toggles the given layout's visibility from a banner ad load result: it is hidden on error and
 * shown on success.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.ad.banner.AdBannerLoader

class WithdrawExpressAdListener(layout: LinearLayout) : AdBannerLoader.AdBannerListener {
    val layout = layout
    override fun onError() {
        layout.visibility = View.GONE
    }

    /**
     * The ad argument is never read, so a null ad still makes the layout visible.
     */
    override fun onSuccess(ad: TTNativeExpressAd?) {
        layout.visibility = View.VISIBLE
    }
}
