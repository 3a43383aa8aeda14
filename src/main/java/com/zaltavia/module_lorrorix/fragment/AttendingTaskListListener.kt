/*
 * Feeds the in-progress task list into the dialog that AttendingTaskSubscriber shows, reusing the
 * fragment's shared task adapter, and sends the dialog's refresh to the fragment's repeat request
 * for the same type.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

class AttendingTaskListListener constructor(val subscriber: AttendingTaskSubscriber, private val list: List<DyTaskData.BusData>) : OperationGetTaskIngDialog1.OnClick {
    override fun loadData(recyclerView: RecyclerView) {
        recyclerView.adapter = subscriber.fragment.taskAdapter
        subscriber.fragment.taskAdapter.setList(list)
    }

    override fun refresh() {
        subscriber.fragment.callRequestDyRecommendListAgain(subscriber.type)
    }
}
