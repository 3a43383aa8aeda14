/*
 * Handles Baidu native-ad callbacks for one answer-bubble item. Exposure, exposure failure, status
 * change and union click are only logged. A click also reports to the adapter with source code
 * "4".
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.baidu.mobads.sdk.api.NativeResponse
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data

class BaiduAdInteractionListener(private val adapter: WelfareFastAwardDdz2AnswerBubbleAdapter, private val response: NativeResponse, private val data: Ddz2Data) : NativeResponse.AdInteractionListener{


    override fun onADExposed() {
        Log.e("XXXXXXXX","onexposed")
    }

    override fun onADExposureFailed(p0: Int) {
        Log.e("XXXXXXXX","onexposedfail")

    }

    override fun onADStatusChanged() {
        Log.e("XXXXXXXX","statusChange")
        // Logs the response's download status each time the status changes.
        Log.e("XXXXXXXX1",response.downloadStatus.toString())
    }

    override fun onAdClick() {
        // The report goes through the shared postDelayed helper, so reportAdClick runs 2000 ms
        // after the click rather than inside the SDK callback.
        postDelayed(2000){
            adapter.reportAdClick("4", data)
        }
        Log.e("XXXXXXXX","onclick")
    }

    override fun onAdUnionClick() {
        Log.e("XXXXXXXX","onunionclick")
    }

}
