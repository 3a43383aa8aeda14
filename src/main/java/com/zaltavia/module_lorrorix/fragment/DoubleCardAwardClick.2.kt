/*
 * When the acquire button of the double-card award dialog fires, posts an EventMessage with code
 * 17001 on the default EventBus for whichever subscriber handles that code.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class DoubleCardAwardClick :
    OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        EventBus.getDefault()
            .post(EventMessage<Any>(17001))
    }
}
