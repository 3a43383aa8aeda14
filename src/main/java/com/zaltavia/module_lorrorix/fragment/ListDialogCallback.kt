package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

/**
 * Backs the in-progress task dialog. The list holds only tasks with attending == 1, as filtered by
 * TaskDataObserver.
 */
class ListDialogCallback(private val observer: TaskDataObserver, private val list: MutableList<DyTaskData.BusData>) : OperationGetTaskIngDialog1.OnClick {
    override fun loadData(recyclerView: RecyclerView) {
        recyclerView.adapter = OperationHomeSkin7Fragment.getTaskAdapter(observer.fragment)
        OperationHomeSkin7Fragment.getTaskAdapter(observer.fragment).setList(list)
    }

    override fun refresh() {
        // Reloads using the same type the list was requested with.
        OperationHomeSkin7Fragment.forwardLoadDyListMore(observer.fragment, observer.type)
    }
}
