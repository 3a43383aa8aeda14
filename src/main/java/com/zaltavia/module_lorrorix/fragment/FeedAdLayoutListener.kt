/*
 * Shows the feed ad container when an ad loads and sets it to GONE on error, so an empty slot
 * takes no space.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.LinearLayout
import com.base.ad.helper.AdHelper
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedAdLayoutListener(private val layout: LinearLayout) : AdHelper.AdListener {

    override fun onError() {
        layout.visibility = View.GONE
    }

    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }
}
