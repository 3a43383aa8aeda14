package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

class AwardClickListener : OperationTaskAcquireAwardDialog.OnClick {
    override fun acquire() {
        c.f().q(EventMessage<Any>(17001))
    }
}
