/*
 * Handles TTNativeAd interaction callbacks for one answer-bubble item. Show and plain click only
 * log. A creative click clears the key_answer_is_cp preference and, two seconds later, reports the
 * click to the adapter with source code "1".
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.sp.SPUtils

class CsjAdInteractionListener(private val adapter: WelfareFastAwardDdz2AnswerBubbleAdapter, private val data: Ddz2Data): TTNativeAd.AdInteractionListener {


    override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
        Log.e("XXXXXXXX","onclick")
    }

    override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
        Log.e("XXXXXXXX","onCreateclick")
        // This is written at once, before the report is scheduled, so the flag is already false
        // when the report runs.
        SPUtils.getInstance().put("key_answer_is_cp",false)
        postDelayed(2000){
            adapter.reportAdClick("1", data)
        }
    }

    override fun onAdShow(p0: TTNativeAd?) {
        Log.e("XXXXXXXX","onshow")
    }

}
