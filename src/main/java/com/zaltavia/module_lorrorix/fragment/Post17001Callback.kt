/*
 * Holds no state; each acquire call from OperationDoubleCardAwardDialog3's OnClick posts a new
 * EventMessage coded 17001 to the default EventBus.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import org.greenrobot.eventbus.EventBus

internal class Post17001Callback : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
