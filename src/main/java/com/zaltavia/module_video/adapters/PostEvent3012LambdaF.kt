package com.zaltavia.module_video.adapters

import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

internal object PostEvent3012LambdaF : () -> Unit {

    override fun invoke() {
        // Same call as the other 3012 objects: a new EventMessage with code 3012 per invocation.
        c.f().q(EventMessage<Any>(3012))
    }

}
