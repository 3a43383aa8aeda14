package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

internal object PostEvent3012LambdaB : () -> Unit {

    override fun invoke() {
        // Hands c.f().q a fresh EventMessage with code 3012 on each call; this object holds no
        // state.
        c.f().q(EventMessage<Any>(3012))
    }

}
