/*
 * Answers the award dialog's acquire click by posting an event coded 17001 on the default EventBus
 * for its subscribers.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AcquireAwardListener: OperationTaskAcquireAwardDialog.OnClick {
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
