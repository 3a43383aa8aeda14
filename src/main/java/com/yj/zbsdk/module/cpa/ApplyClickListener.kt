/*
 * Click listener that opens CPA task details through ZbSdk for the held data's doing_id, with the
 * ORDER source and with the task type and price read from the callback's activity at click time.
 */
package com.yj.zbsdk.module.cpa

import android.view.View
import app.order.OrderSource
import app.task.api.ZbSdk
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData
import com.yj.zbsdk.module.cpa.CPA_TaskDetailsActivity.TaskInfoCallback

class ApplyClickListener(
    private val data: CpaTaskDetailsData,
    private val callback: TaskInfoCallback
) : View.OnClickListener {

    override fun onClick(v: View) {
        ZbSdk.getInstance().openCpaTaskDetails(data.doing_id, OrderSource.ORDER.source, callback.activity.taskType, callback.activity.price)
    }
}
