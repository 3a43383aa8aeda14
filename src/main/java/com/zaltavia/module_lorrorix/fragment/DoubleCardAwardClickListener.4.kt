/*
 * When OperationNewerDialog3's sibling OperationDoubleCardAwardDialog3 calls acquire(), this posts
 * EventMessage 17001 on the default EventBus, and the subscribers decide what follows.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import org.greenrobot.eventbus.EventBus

class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick{
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
