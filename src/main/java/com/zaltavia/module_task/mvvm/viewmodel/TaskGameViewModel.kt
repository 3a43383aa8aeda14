/*
 * A refresh-capable view model over TaskCenterSecondaryViewModel with an Any item type, which only
 * turns load-more paging off.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application
import app.taskcenter.vm.TaskCenterSecondaryViewModel
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel

class TaskGameViewModel(application: Application, model: TaskCenterSecondaryViewModel?) : BaseRefreshViewModel<Any, TaskCenterSecondaryViewModel>(application, model) {

    override fun enableLoadMore(): Boolean {
        return false
    }
}
