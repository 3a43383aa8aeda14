package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import n.a.a.c
import com.zaltavia.frame.common.event.EventMessage

class AwardAcquireClickListener : OperationTaskAcquireAwardDialog.OnClick {
    override fun acquire() {
        c.f().q(EventMessage<Any>(17001))
    }
}
