/*
 * Handles the pre-withdraw task award dialog's refresh callback by posting an EventMessage with
 * code 17007 on the default EventBus.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * 预提现任务奖励点击事件监听器
 */
class PreWithdrawAwardListener : OperationPreWithdrawTaskAwardDialog.OnClick {
    override fun refresh() {
        EventBus.getDefault().post(EventMessage<Any>(17007))
    }
}
