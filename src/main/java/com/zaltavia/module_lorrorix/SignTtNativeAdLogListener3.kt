/*
 * Logs TTNativeAd interaction callbacks at error level under one fixed tag, one message per event,
 * keeping no state.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class SignTtNativeAdLogListener3 : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
        Log.e("XXXXXXXX", "onclick")
    }

    /**
     * A creative click logs a message distinct from a plain click, so the two can be told apart.
     */
    override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
        Log.e("XXXXXXXX", "onCreateclick")
    }

    override fun onAdShow(p0: TTNativeAd?) {
        Log.e("XXXXXXXX", "onshow")
    }
}
