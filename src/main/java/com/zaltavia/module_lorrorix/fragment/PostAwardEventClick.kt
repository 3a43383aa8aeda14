/*
 * Award dialog click handler that, on acquire, posts an EventMessage with code 17001 on the
 * default EventBus.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import org.greenrobot.eventbus.EventBus

class PostAwardEventClick : OperationTaskAcquireAwardDialog.OnClick{

    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }

}
