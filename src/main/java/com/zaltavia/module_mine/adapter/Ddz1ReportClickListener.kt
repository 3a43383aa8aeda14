/*
 * Click listener that posts an EventBus message carrying its Ddz1Data item's position, with an
 * event code chosen by whether the item is a banner.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class Ddz1ReportClickListener(private val data: Ddz1Data) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Example: a banner item at position 5 posts EventMessage(3041, 5), and a non-banner item
        // at 5 posts EventMessage(3040, 5).
        if (data.isBanner){
            EventBus
                    .getDefault()
                    .post(EventMessage(3041,data.position))
        }else{
            EventBus
                    .getDefault()
                    .post(EventMessage(3040,data.position))
        }
    }

}
