/*
 * Turns a tap on an answer bubble into an EventBus event with the item's position: code 3035 for a
 * Gdt banner item and 3033 for any other item.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AnswerBubbleGdtBannerClickListener constructor(private val data: Ddz2Data) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (data.isGdtBanner){
            EventBus.getDefault().post(EventMessage(3035, data.position))
        }else{
            EventBus.getDefault().post(EventMessage(3033, data.position))
        }
    }

}
