/*
 * Answers the pre-withdraw award dialog's refresh click by posting an EventMessage with code 17007
 * on the default EventBus.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import org.greenrobot.eventbus.EventBus

internal class PreWithdrawAwardRefreshListener : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
