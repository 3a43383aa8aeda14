/*
 * Posts an EventBus message when the task award dialog's claim action fires.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class TaskAcquireAwardClick : OperationTaskAcquireAwardDialog.OnClick {

    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
