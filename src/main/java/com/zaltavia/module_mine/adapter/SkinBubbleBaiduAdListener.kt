/*
 * Logs each Baidu native-ad interaction callback under one tag and takes no other action; the ad
 * passed in is read only on a status change.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.baidu.mobads.sdk.api.NativeResponse

class SkinBubbleBaiduAdListener(val ad: Any): NativeResponse.AdInteractionListener{
    override fun onADExposed() {
        Log.e("XXXXXXXX","onexposed")
    }

    override fun onADExposureFailed(p0: Int) {
        Log.e("XXXXXXXX","onexposedfail")
    }

    override fun onAdClick() {
        Log.e("XXXXXXXX","onclick")
    }

    override fun onADStatusChanged() {
        Log.e("XXXXXXXX","statusChange")
        // This cast needs ad to be a NativeResponse, or it throws ClassCastException.
        Log.e("XXXXXXXX1",(ad as NativeResponse).downloadStatus.toString())
    }

    override fun onAdUnionClick() {

        Log.e("XXXXXXXX","onunionclick")
    }
}
