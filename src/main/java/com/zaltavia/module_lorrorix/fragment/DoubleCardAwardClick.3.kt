/*
 * Turns the double-card award dialog's acquire click into a bus event, so the reaction lies with
 * subscribers of that message code.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import org.greenrobot.eventbus.EventBus

class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        // This only hands EventMessage 17001 to EventBus.getDefault().post.
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
