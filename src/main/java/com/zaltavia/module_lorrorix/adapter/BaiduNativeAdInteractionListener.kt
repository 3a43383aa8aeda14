/*
 * Receives native ad interaction callbacks from the Baidu SDK and only writes a fixed message for
 * each one to the error log.
 */
package com.zaltavia.module_lorrorix.adapter

import android.util.Log

import com.baidu.mobads.sdk.api.NativeResponse

class BaiduNativeAdInteractionListener(private val ad: Any) : NativeResponse.AdInteractionListener {
    override fun onADExposed() {
        Log.e("XXXXXXXX", "onexposed")
    }

    override fun onADExposureFailed(p0: Int) {
        Log.e("XXXXXXXX", "onexposedfail")
    }

    override fun onADStatusChanged() {
        Log.e("XXXXXXXX", "statusChange")
        // The constructor accepts Any, so this cast requires the object passed in to be a
        // NativeResponse; its download status is logged under a second tag.
        Log.e("XXXXXXXX1", (ad as NativeResponse).downloadStatus.toString())
    }

    override fun onAdClick() {
        Log.e("XXXXXXXX", "onclick")
    }

    override fun onAdUnionClick() {
        Log.e("XXXXXXXX", "onunionclick")
    }
}
