/*
 * Stateless click listener; each click posts a new EventMessage coded 17004 to the default
 * EventBus, ignoring the view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

internal object Post17004Listener : View.OnClickListener {
    override fun onClick(it: View?) {
        EventBus.getDefault().post(EventMessage<Any>(17004))
    }
}
