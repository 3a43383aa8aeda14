package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

internal object PostEvent3012LambdaD : () -> Unit {

    override fun invoke() {
        // Same call as PostEvent3012LambdaB: EventBus.getDefault().post gets a new EventMessage with code 3012.
        EventBus.getDefault().post(EventMessage<Any>(3012))
    }

}
