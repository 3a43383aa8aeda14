/*
 * Supplies data to the in-progress task dialog from a fixed task list and the observer's fragment.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

class TaskIngDialogClick(val observer: TaskResultObserver, val list: List<DyTaskData.BusData>) : OperationGetTaskIngDialog1.OnClick {

    override fun refresh() {
        // Refresh reloads recommendations through the retry path for the observer's type.
        OperationHome2Fragment.loadDyRecommendRetry(observer.fragment, observer.type)
    }

    override fun loadData(rv_ing: RecyclerView) {
        // The adapter is attached to the RecyclerView first, and the list is then set through
        // getTaskAdapter.
        rv_ing.adapter = OperationHome2Fragment.getTaskAdapter(observer.fragment)
        OperationHome2Fragment.getTaskAdapter(observer.fragment).setList(list)
    }
}
