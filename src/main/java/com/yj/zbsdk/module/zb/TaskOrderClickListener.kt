/*
 * Handles a task-list item click by casting the item to ZbTaskInfoData and releasing a default
 * task for its id through ZbSdk.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.adapter.ZB_TaskListAdapter
import com.yj.zbsdk.data.ZbTaskInfoData

import app.order.OrderSource
import app.task.api.ZbSdk

class TaskOrderClickListener: ZB_TaskListAdapter.OnItemClickListener2 {
    override fun <T> onItemClick(data: T, position: Int) {
       ZbSdk.getInstance().releaseDefaultTask((data as ZbTaskInfoData).id, OrderSource.ORDER.source, 0, "0")
    }

}
