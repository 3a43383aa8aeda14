/*
 * Function object with the same effect as the other 17005 poster: each invoke posts EventMessage
 * 17005 on the default EventBus.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

object PostEvent17005LambdaB : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(
            EventMessage<Any>(17005)
        )
    }
}
