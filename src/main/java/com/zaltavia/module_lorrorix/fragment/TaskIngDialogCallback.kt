/*
 * Serves the task dialog's callbacks: refresh reruns the fragment's type handling, and loadData
 * fills the dialog's list with the given task items.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

class TaskIngDialogCallback(
    private val observer: RechargeMainFragment.TaskListObserver,
    private val list: List<DyTaskData.BusData>
) : OperationGetTaskIngDialog1.OnClick {

    override fun refresh() {
        //重新请求
        RechargeMainFragment.handleType(observer.fragment, observer.type)
    }

    override fun loadData(recyclerView: RecyclerView) {
        // The adapter is attached to the dialog's RecyclerView first, and then it is given the
        // stored items through setList.
        recyclerView.adapter = RechargeMainFragment.getTaskAdapter(observer.fragment)
        RechargeMainFragment.getTaskAdapter(observer.fragment).setList(list)
    }
}
