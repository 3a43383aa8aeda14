/*
 * Binds a click listener to one Zb_NewTaskData; each click passes its task_id, the ORDER source, 0
 * and "0" to releaseDefaultTask.
 */
package com.yj.zbsdk.module.aso.fragment

import android.view.View
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import app.task.api.ZbSdk
import app.order.OrderSource

class TipsBoxClickListener(private val task: Zb_NewTaskData) : View.OnClickListener {
    override fun onClick(v: View?) {
        ZbSdk.getInstance().releaseDefaultTask(
            task.task_id,  // use the task ID from the Zb_NewTaskData object
            OrderSource.ORDER.source,
            0,
            "0"
        )
    }
}
