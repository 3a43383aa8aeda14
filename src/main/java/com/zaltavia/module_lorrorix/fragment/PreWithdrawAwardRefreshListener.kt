package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import n.a.a.c

internal class PreWithdrawAwardRefreshListener : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        c.f().q(EventMessage<Any>(17007))
    }
}
