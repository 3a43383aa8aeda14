package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class PreWithdrawRefreshClick :
    OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        // The refresh does nothing but post event 17007 on the default bus.
        EventBus.getDefault()
            .post(EventMessage<Any>(17007))
    }
}
