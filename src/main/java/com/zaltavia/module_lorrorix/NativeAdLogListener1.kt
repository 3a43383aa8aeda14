/*
 * Logs the click, creative-click and show callbacks of a bytedance native ad at error level under
 * one tag; it keeps no state and never reads the nullable view or ad.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdLogListener1 : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onclick")
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onCreateclick")
    }

    override fun onAdShow(ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onshow")
    }

}
