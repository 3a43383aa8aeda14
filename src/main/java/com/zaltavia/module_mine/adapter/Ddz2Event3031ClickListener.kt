/*
 * Click listener that posts EventMessage(3031, position) on the default EventBus for its Ddz2Data
 * item, whichever view was clicked.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class Ddz2Event3031ClickListener(private val data: Ddz2Data) : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus
                .getDefault()
                .post(EventMessage(3031,data.position))
    }

}
