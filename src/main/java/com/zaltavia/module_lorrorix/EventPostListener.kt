/*
 * Posts an EventBus message with code 6010 whenever the boolean result callback reports true; a
 * false result is ignored.
 */
package com.zaltavia.module_lorrorix

import app.ui.callback.BooleanResultCallback
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

object EventPostListener: BooleanResultCallback {
    override fun onResult(b: Boolean) {
        if (b){
            EventBus.getDefault().post(EventMessage<Any>(6010))
        }
    }
}
