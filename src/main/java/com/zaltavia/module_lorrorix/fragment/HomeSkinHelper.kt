package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Refreshes the home skin: posts event 3008, on which the skin homes load their skin config again
 * (the event a finished skin CPA task posts too).
 */
object HomeSkinHelper {
    fun refresh() {
        EventBus.getDefault().post(EventMessage<Any>(3008))
    }
}
