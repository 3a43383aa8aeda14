/*
 * Posts an EventBus message when the pre-withdraw task award dialog asks to refresh.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class PreWithdrawRefreshClick : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
