package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

class PreWithdrawClickListener : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        c.f().q(EventMessage<Any>(17007))
    }
}
