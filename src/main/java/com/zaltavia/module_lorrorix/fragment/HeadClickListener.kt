/*
 * On click, posts an EventMessage built with the code 3000 to EventBus's default bus, which
 * delivers it to that bus's subscribers. The instance getter creates a new listener per read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

internal class HeadClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(EventMessage<Any>(3000))
    }

    companion object {
        val instance: View.OnClickListener get() = HeadClickListener()
    }
}
