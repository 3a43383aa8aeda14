/*
 * Turns the award dialog's acquire click into an EventBus post of event code 17001 for whichever
 * subscriber handles it.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AwardAcquireClickListener : OperationTaskAcquireAwardDialog.OnClick {
    // 领取奖励
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
