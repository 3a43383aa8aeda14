package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import n.a.a.c

class PreWithdrawRefreshClick : OperationPreWithdrawTaskAwardDialog.OnClick {

    override fun refresh() {
        // This only hands EventMessage 17007 to c.f().q.
        c.f().q(EventMessage<Any>(17007))
    }
}
