/*
 * Logs the TTNativeAd click, creative-click and show callbacks under one tag, so taps on this ad
 * run no app logic.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class SkinBubbleTtAdListener : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
        Log.e("XXXXXXXX","onclick")
    }

    override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {

        Log.e("XXXXXXXX","onCreateclick")
    }

    override fun onAdShow(p0: TTNativeAd?) {
        Log.e("XXXXXXXX","onshow")
    }
}
