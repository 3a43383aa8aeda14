/*
 * Interaction listener for a TTNativeExpressAd bound to one Ddz1Data item and one container. A
 * successful render places the ad view in the container, and a click schedules the adapter's click
 * handling. Render failure and show events are ignored.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.sp.SPUtils

class Ddz1ExpressAdListener(val adapter: WelfareFastAwardDdz1AnswerBubbleAdapter, val data: Ddz1Data, private val container: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        // Stores false under key_answer_is_cp through SPUtils before the delayed handling is
        // queued.
        SPUtils
                .getInstance()
                .put("key_answer_is_cp",false)
        // Ddz1BubbleClickDelayAction reaches the adapter and data through this listener's public
        // fields and calls handleAdClick with type "1" after a delay of 2000.
        postDelayed(2000, Ddz1BubbleClickDelayAction(this))
    }

    override fun onAdShow(view: View?, type: Int) {
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // Emptying the container first keeps repeated render callbacks from stacking several ad
        // views in it.
        container.removeAllViews()
        // Detach the rendered view from any previous parent before adding it
        if (view?.parent!=null){
            (view.parent as ViewGroup).removeAllViews()
        }
        container.addView(view)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
    }

}
