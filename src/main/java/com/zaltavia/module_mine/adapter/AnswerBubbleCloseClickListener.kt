/*
 * On tap, posts EventBus event 3018 with the item's position; the only state kept is the data
 * given at construction.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AnswerBubbleCloseClickListener(val data: WelfareAdTypeData) : View.OnClickListener {

    override fun onClick(v: View) {
        EventBus.getDefault().post(EventMessage(3018,data.position))
    }
}
