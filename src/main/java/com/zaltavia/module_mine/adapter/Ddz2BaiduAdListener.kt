/*
 * Interaction listener for a Baidu NativeResponse ad tied to one Ddz2Data item. Every callback
 * logs a fixed message. A click also schedules Ddz2BaiduClickDelayAction, which calls the
 * adapter's handleAdClick with type "4". The response is kept only so a status change can log its
 * download status.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.baidu.mobads.sdk.api.NativeResponse
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data

class Ddz2BaiduAdListener(val adapter: WelfareFastAwardDdz2AnswerAdapter, private val response: NativeResponse, val data: Ddz2Data) : NativeResponse.AdInteractionListener {
    override fun onADExposed() {
        Log.e("XXXXXXXX","onexposed")
    }

    override fun onADExposureFailed(code: Int) {
        Log.e("XXXXXXXX","onexposedfail")
    }

    override fun onADStatusChanged() {
        Log.e("XXXXXXXX","statusChange")
        Log.e("XXXXXXXX1",response.downloadStatus.toString())
    }

    override fun onAdClick() {
        // The click handling runs after a delay of 2000, and the action reaches adapter and data
        // through this listener.
        postDelayed(2000, Ddz2BaiduClickDelayAction(this))
        Log.e("XXXXXXXX","onclick")
    }

    override fun onAdUnionClick() {
        Log.e("XXXXXXXX","onunionclick")
    }
}
