/*
 * Interaction listener for a TTNativeAd tied to one Ddz2Data item. Only onAdCreativeClick
 * schedules the adapter's click handling; onAdClicked and onAdShow only log.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data

class Ddz2TTAdListener(val adapter: WelfareFastAwardDdz2AnswerAdapter, val data: Ddz2Data) :TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX","onclick")
    }

    /**
     * A creative click reaches the adapter through Ddz2TTClickDelayAction with type "1" after a
     * delay of 2000.
     */
    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX","onCreateclick")
        postDelayed(2000, Ddz2TTClickDelayAction(this))
    }

    override fun onAdShow(ad: TTNativeAd?) {
        Log.e("XXXXXXXX","onshow")

    }

}
