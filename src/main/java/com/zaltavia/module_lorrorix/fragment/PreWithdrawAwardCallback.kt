/*
 * Forwards the refresh click of OperationPreWithdrawTaskAwardDialog to the default EventBus, so
 * subscribers of code 17007 can react without holding the dialog.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import org.greenrobot.eventbus.EventBus
import com.zaltavia.frame.common.event.EventMessage

class PreWithdrawAwardCallback : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        // refresh only passes an EventMessage with code 17007 to EventBus.getDefault().post.
        EventBus.getDefault()
            .post(EventMessage<Any>(17007))
    }
}
