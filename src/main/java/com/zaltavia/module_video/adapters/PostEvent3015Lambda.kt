/*
 * Each invoke posts a new EventMessage with code 3015 to the default EventBus.
 */
package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

internal object PostEvent3015Lambda : () -> Unit {

    override fun invoke() {
        EventBus.getDefault().post(EventMessage<Any>(3015))
    }

}
