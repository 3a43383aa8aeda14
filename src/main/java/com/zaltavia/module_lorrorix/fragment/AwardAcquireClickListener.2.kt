/*
 * When the award dialog's acquire button fires, posts an EventBus message with code 17001 for any
 * subscriber handling that code.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import org.greenrobot.eventbus.EventBus
import com.zaltavia.frame.common.event.EventMessage

class AwardAcquireClickListener : OperationTaskAcquireAwardDialog.OnClick {
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
