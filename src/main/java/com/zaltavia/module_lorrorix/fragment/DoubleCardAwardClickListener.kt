/*
 * Turns the acquire click of the double-card award dialog into an EventBus post of an EventMessage
 * with code 17001.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick{

    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
