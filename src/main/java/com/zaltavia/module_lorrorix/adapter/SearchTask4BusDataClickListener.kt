/*
 * On a click, and only if DoubleClick.isFastClick() returns true, posts EventMessage code 6012 on
 * the default EventBus. It then hands the item, cast to AylListData.BusData, to
 * CpaTaskManager.robTask.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.utils.DoubleClick
import com.zaltavia.frame.common.event.EventMessage
import ad.duoyou.CpaTaskManager
import org.greenrobot.eventbus.EventBus

/**
 * 自定义广告点击事件
 */
class SearchTask4BusDataClickListener(item: Any) : View.OnClickListener{

    private val item = item

    override fun onClick(v: View?) {
        if (DoubleClick.isFastClick()) {
            EventBus.getDefault().post(EventMessage<Any>(6012))
            CpaTaskManager.robTask(item as AylListData.BusData)
        }
    }
}
