/*
 * Turns a banner tap into an EventBus message that carries the item's position.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AnswerBubbleBannerClickListener(val data: WelfareAdTypeData) : View.OnClickListener {

    override fun onClick(v: View) {

        // The event code is chosen by isGdtBanner: 3022 when true, 3020 otherwise.
        if(data.isGdtBanner){
            EventBus.getDefault().post(EventMessage(3022, data.position))
        }else{
            EventBus.getDefault().post(EventMessage(3020, data.position))
        }

    }
}
