package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

internal object PostEvent3012LambdaB : () -> Unit {

    override fun invoke() {
        // Hands EventBus.getDefault().post a fresh EventMessage with code 3012 on each call; this object holds no
        // state.
        EventBus.getDefault().post(EventMessage<Any>(3012))
    }

}
