/*
 * Turns the pre-withdraw task award dialog's refresh click into a bus event, so what refreshes is
 * left to subscribers.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import org.greenrobot.eventbus.EventBus

class PreWithdrawRefreshClick : OperationPreWithdrawTaskAwardDialog.OnClick {

    override fun refresh() {
        // This only hands EventMessage 17007 to EventBus.getDefault().post.
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
