package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1

/**
 * 进行中任务，接着做/换一换的点击监听
 */
class TaskIngClickListener(
    private val observer: TaskDataObserver,
    private val datas: List<DyTaskData.BusData>
) : OperationGetTaskIngDialog1.OnClick {
    override fun loadData(rv: RecyclerView) {
        rv.adapter = observer.fragment.taskAdapter
        observer.fragment.taskAdapter.setList(datas)
    }

    override fun refresh() {
        //换一换
        observer.fragment.reloadDyRecommendListAlt(observer.type)
    }
}
