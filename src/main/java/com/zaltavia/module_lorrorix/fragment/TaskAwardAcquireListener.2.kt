/*
 * On the award dialog's acquire, posts an EventMessage with code 17001 on the default EventBus for
 * subscribers to handle.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import org.greenrobot.eventbus.EventBus

class TaskAwardAcquireListener : OperationTaskAcquireAwardDialog.OnClick {

    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
