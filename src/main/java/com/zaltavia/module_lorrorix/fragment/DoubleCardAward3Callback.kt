package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import org.greenrobot.eventbus.EventBus
import com.zaltavia.frame.common.event.EventMessage

class DoubleCardAward3Callback : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        // acquire only passes an EventMessage with code 17001 to EventBus.getDefault().post.
        EventBus.getDefault()
            .post(EventMessage<Any>(17001))
    }
}
