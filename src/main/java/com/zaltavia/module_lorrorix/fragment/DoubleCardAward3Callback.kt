package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import n.a.a.c
import com.zaltavia.frame.common.event.EventMessage

class DoubleCardAward3Callback : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        // acquire only passes an EventMessage with code 17001 to c.f().q.
        c.f()
            .q(EventMessage<Any>(17001))
    }
}
