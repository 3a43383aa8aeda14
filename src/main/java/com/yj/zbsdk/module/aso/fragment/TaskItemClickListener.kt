/*
 * Opens the ASO task details for a clicked item; the item must be a ZbTaskInfoData, or the cast
 * throws a ClassCastException.
 */
package com.yj.zbsdk.module.aso.fragment

import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.data.ZbTaskInfoData
import app.task.api.ZbSdk
import app.order.OrderSource

class TaskItemClickListener : ZB_TaskAllListAdapter.ItemClickListener {
    override fun <T> onItemClick(data: T, position: Int) {
        ZbSdk.getInstance().openAsoTaskDetails((data as ZbTaskInfoData).id,OrderSource.ORDER.source,0,"0")
    }
}
