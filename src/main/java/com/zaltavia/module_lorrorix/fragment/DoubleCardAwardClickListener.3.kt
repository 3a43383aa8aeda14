package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import org.greenrobot.eventbus.EventBus

class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        // Only posts event 17001; whatever subscribes handles the award.
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
