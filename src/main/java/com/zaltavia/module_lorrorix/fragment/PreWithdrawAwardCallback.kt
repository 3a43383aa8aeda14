package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import n.a.a.c
import com.zaltavia.frame.common.event.EventMessage

class PreWithdrawAwardCallback : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        // refresh only passes an EventMessage with code 17007 to c.f().q.
        c.f()
            .q(EventMessage<Any>(17007))
    }
}
