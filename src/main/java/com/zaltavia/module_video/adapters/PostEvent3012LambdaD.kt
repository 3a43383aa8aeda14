package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

internal object PostEvent3012LambdaD : () -> Unit {

    override fun invoke() {
        // Same call as PostEvent3012LambdaB: c.f().q gets a new EventMessage with code 3012.
        c.f().q(EventMessage<Any>(3012))
    }

}
