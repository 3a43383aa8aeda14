/*
 * A banner load listener that hides the layout it was given when loading fails and shows it once
 * an ad arrives.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.ad.banner.AdBannerLoader

class ExpressAdLoadListener constructor(private val layout: LinearLayout) : AdBannerLoader.AdBannerListener {

    override fun onError() {
        layout.visibility = View.GONE
    }

    /**
     * The ad argument is not used, so a null ad still makes the layout visible.
     */
    override fun onSuccess(ad: TTNativeExpressAd?) {
        layout.visibility = View.VISIBLE
    }

}
