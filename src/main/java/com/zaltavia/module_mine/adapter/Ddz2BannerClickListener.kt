/*
 * Click listener that posts an EventBus message with its Ddz2Data item's position, choosing the
 * code by the isGdtBanner flag.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class Ddz2BannerClickListener(private val data: Ddz2Data) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Example: position 2 with isGdtBanner true posts EventMessage(3035, 2); with false it
        // posts EventMessage(3033, 2).
        if (data.isGdtBanner){
            EventBus
                    .getDefault()
                    .post(EventMessage(3035,data.position))
        }else{
            EventBus
                    .getDefault()
                    .post(EventMessage(3033,data.position))
        }
    }

}
