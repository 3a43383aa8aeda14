package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import n.a.a.c

class TaskAwardAcquireListener : OperationTaskAcquireAwardDialog.OnClick {

    override fun acquire() {
        // Posts an EventMessage with code 17001 when the award is acquired.
        c.f().q(EventMessage<Any>(17001))
    }
}
