/*
 * Puts a rendered TTNativeExpressAd view into the given container and asks the adapter to refresh
 * the ad two seconds after a click. Show and render-fail callbacks do nothing.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz1Data

class ExpressAdListener(val adapter: WelfareFastAwardDdz1AnswerAdapter, val data: Ddz1Data, val group: ViewGroup):
    TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(p0: View?, p1: Int) {
        // Waits 2000 ms after the click, then calls refreshExpressAd with "1" and the same data
        // item.
        postDelayed(this,2000L){
            adapter.refreshExpressAd("1",data)
        }
    }

    override fun onAdShow(p0: View?, p1: Int) {

    }

    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

    }

    override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
        // Clearing the container first leaves only one ad view in it across repeated renders.
        group.removeAllViews()
        // A view can have only one parent, so its old parent is emptied before addView. This also
        // drops any siblings the view had there.
        p0?.parent?.let {
            (it as ViewGroup).removeAllViews()
        }

        group.addView(p0)
    }
}
