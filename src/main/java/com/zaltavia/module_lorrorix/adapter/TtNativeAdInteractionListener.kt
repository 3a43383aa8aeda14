/*
 * Receives TTNativeAd interaction callbacks and only logs a fixed message for each click, creative
 * click and show; the view and ad arguments are never read.
 */
package com.zaltavia.module_lorrorix.adapter

import android.util.Log
import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeAd

class TtNativeAdInteractionListener : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onclick")
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onCreateclick")
    }

    override fun onAdShow(p0: TTNativeAd?) {
        Log.e("XXXXXXXX", "onshow")
    }
}
