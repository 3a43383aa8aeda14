/*
 * Starts a detail screen for a ClientSampleTaskData item from the activity that ActivityManager
 * reports as current.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.common.manager.ActivityManager

/**
 * 自定义广告点击事件
 */
class SearchTaskExpertMokuTaskClickListener(item: Any) : View.OnClickListener{

    private val item = item

    override fun onClick(v: View?) {
        var t = item as ClientSampleTaskData
        // When cpl is true, the CPL detail screen gets taskDataId and null; otherwise the regular
        // detail screen gets taskType and taskDataId. A non-ClientSampleTaskData item fails the
        // cast.
        if (t.cpl){
            MokuHelper.startMokuCPLDetailActivity(
                ActivityManager.getInstance().getCurrentActivity(), t.taskDataId, null
            )
        }else{
            MokuHelper.startMokuDetailActivity(
                ActivityManager.getInstance().getCurrentActivity(), t.taskType, t.taskDataId
            )
        }

    }



}
