/*
 * Handles the pre-withdraw award dialog's refresh click by posting an EventMessage with code 17007
 * on the default EventBus, so it holds no screen reference.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import org.greenrobot.eventbus.EventBus

class PreWithdrawAwardClickListener : OperationPreWithdrawTaskAwardDialog.OnClick {

    override fun refresh() {// 刷新
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
