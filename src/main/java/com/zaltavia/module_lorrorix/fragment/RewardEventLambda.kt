/*
 * Function object that posts EventMessage 17005 to the default EventBus on each call; one lazy
 * instance is shared.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class RewardEventLambda : (() -> Unit) {
    override fun invoke() {
        EventBus.getDefault().post(EventMessage<Any>(17005))
    }

    companion object {
        val instance by lazy { RewardEventLambda() }
    }
}
