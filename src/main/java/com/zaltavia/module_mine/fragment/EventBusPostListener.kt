package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

object EventBusPostListener : View.OnClickListener {
    override fun onClick(it: View) {
        // Every click posts a new message with code 14001 and no view data.
        c.f().q(EventMessage<Any>(14001))
    }
}
