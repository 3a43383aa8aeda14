package com.zaltavia.ad.feed

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** A CSJ feed ad shown in a list: [setHidden] hides or shows its view, [destroy] releases it. */
class ListAdHelper(private val ad: TTNativeExpressAd) {

    fun setHidden(hidden: Boolean) {
        ad.expressAdView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun destroy() {
        ad.destroy()
    }
}
