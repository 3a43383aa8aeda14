package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import n.a.a.c

class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        // This only hands EventMessage 17001 to c.f().q.
        c.f().q(EventMessage<Any>(17001))
    }
}
