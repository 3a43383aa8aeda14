/*
 * A shared click handler that posts an EventMessage carrying code 14001 on the default EventBus to
 * any subscribers.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

object EventBusPostListener : View.OnClickListener {
    override fun onClick(it: View) {
        EventBus.getDefault().post(EventMessage<Any>(14001))
    }
}
