/*
 * When the pre-withdraw task award dialog asks for a refresh, this posts an EventBus EventMessage
 * with code 17007.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class PreWithdrawClickListener : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
