/*
 * Shows the given LinearLayout when a banner loads and sets it GONE on error, so an empty
 * container takes no space.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import com.zaltavia.ad.banner.AdBannerLoader

class AdLayoutVisibilityListener(private val layout: LinearLayout) : AdBannerLoader.AdBannerListener {

    /**
     * The ad is not used; even a null ad makes the layout visible.
     */
    override fun onSuccess(ad: TTNativeExpressAd?) {
        layout.visibility = View.VISIBLE
    }

    override fun onError() {
        layout.visibility = View.GONE
    }

}
