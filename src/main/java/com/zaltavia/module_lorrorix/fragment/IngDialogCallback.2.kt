package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

import com.zaltavia.frame.api.bean.DyTaskData

/**
 * Fills the in-progress dialog with tasks already being attended. busList is the list filtered in
 * TaskSubscriber.
 */
class IngDialogCallback( val taskSubscriber: TaskSubscriber , val busList: List<DyTaskData.BusData> )  : OperationGetTaskIngDialog1.OnClick{

    override fun refresh() {
        taskSubscriber.fragment.loadSkinAtTypeDelayed(taskSubscriber.type)
    }

    override fun loadData(recyclerView : RecyclerView) {

        // The fragment's shared adapter is attached first, then given busList.
        recyclerView.adapter = taskSubscriber.fragment.getTaskAdapter()
        taskSubscriber.fragment.getTaskAdapter().setList(busList)

    }

}
