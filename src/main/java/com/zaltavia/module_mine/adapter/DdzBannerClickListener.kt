/*
 * On tap, posts an EventBus message with the item's position: code 3041 when the Ddz1Data item is
 * a banner, 3040 otherwise.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class DdzBannerClickListener(val data: Ddz1Data) : View.OnClickListener {

    override fun onClick(v: View) {

        if(data.isBanner){
            EventBus.getDefault().post(EventMessage(3041,data.position))
        }else{
            EventBus.getDefault().post(EventMessage(3040,data.position))
        }

    }
}
