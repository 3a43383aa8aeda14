/*
 * Each invoke posts a new EventMessage with code 3012 to the default EventBus.
 */
package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

internal object PostEvent3012LambdaF : () -> Unit {

    override fun invoke() {
        EventBus.getDefault().post(EventMessage<Any>(3012))
    }

}
