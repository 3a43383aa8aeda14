/*
 * On the dialog's acquire click, posts an EventMessage with code 17001 on the default EventBus for
 * whichever subscribers handle that code.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class DoubleCardAward3Listener : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        EventBus.getDefault().post(
            EventMessage<Any>(
                17001
            )
        )
    }
}
