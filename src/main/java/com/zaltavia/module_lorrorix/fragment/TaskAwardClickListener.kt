/*
 * When the task award dialog's acquire callback fires, posts event 17001 on the default EventBus
 * for its subscribers to handle.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class TaskAwardClickListener : OperationTaskAcquireAwardDialog.OnClick {
  override fun acquire() {
    EventBus.getDefault().post(EventMessage<Any>(17001))
  }
}
