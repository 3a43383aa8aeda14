/*
 * Handles the award dialog's acquire action by posting an EventMessage with code 17001 on the
 * default EventBus, for any subscriber listening for that code.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AwardClickListener : OperationTaskAcquireAwardDialog.OnClick {
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
