/*
 * Feeds the dialog of tasks already in progress: refresh reloads tasks for the observer's
 * taskType, and loadData points the dialog's RecyclerView at the fragment's own taskAdapter.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

class IngDialogCallback(val observer: TaskListObserver, val list:List<DyTaskData.BusData>):OperationGetTaskIngDialog1.OnClick{
    override fun refresh() {
        observer.fragment.loadDyRecommendList3(observer.taskType)
    }

    override fun loadData(recyclerView: RecyclerView) {
        recyclerView.adapter = observer.fragment.taskAdapter
        // Replaces the items of the fragment's shared adapter.
        observer.fragment.taskAdapter.setList(list)
    }
}
