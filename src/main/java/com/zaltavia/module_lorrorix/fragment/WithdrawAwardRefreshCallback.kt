/*
 * Turns the award dialog's refresh click into an EventBus event with code 17007 on the default
 * bus, leaving the refresh to whichever subscribers handle that code.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import app.common.frame.base.event.Event
import org.greenrobot.eventbus.EventBus

internal class WithdrawAwardRefreshCallback : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        EventBus.getDefault().post(Event<Any>(17007))
    }
}
