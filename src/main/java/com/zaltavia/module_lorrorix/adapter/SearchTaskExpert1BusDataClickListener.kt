/*
 * On every click, with no repeated-click check, posts an EventMessage with code 6012 and passes
 * the item, cast to AylListData.BusData, to CpaTaskManager.robTask.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.common.event.EventMessage
import ad.duoyou.CpaTaskManager
import org.greenrobot.eventbus.EventBus

class SearchTaskExpert1BusDataClickListener(item: Any) : View.OnClickListener {

    private val item = item

    override fun onClick(v: View?) {
        EventBus.getDefault().post(EventMessage<Any>(6012))
        CpaTaskManager.robTask(item as AylListData.BusData)
    }
}
