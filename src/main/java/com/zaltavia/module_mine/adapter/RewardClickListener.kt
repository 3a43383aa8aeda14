/*
 * Posts EventBus event 3037 with the bound item's position. The position is read at tap time from
 * the data object held by reference.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class RewardClickListener constructor(private val data: Ddz2Data): View.OnClickListener {
    override fun onClick(p0: View?) {
        EventBus.getDefault().post(EventMessage(3037,data.position))
    }

}
