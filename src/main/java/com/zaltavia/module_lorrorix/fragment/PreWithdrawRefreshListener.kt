/*
 * When OperationPreWithdrawTaskAwardDialog calls refresh(), this posts EventMessage 17007 on the
 * default EventBus, and its subscribers decide the response.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import org.greenrobot.eventbus.EventBus

class PreWithdrawRefreshListener : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
