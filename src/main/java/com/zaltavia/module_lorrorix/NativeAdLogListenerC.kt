/*
 * A TTNativeAd interaction listener that logs clicks, creative clicks and impressions at error
 * level and keeps no state.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdLogListenerC :TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX","onclick")
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX","onCreateclick")
    }

    override fun onAdShow(ad: TTNativeAd?) {
        Log.e("XXXXXXXX","onshow")
    }
}
