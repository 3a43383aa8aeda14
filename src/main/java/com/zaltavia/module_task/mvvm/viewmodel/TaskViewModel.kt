/*
 * Binds TaskCenterTertiaryViewModel to BaseViewModel and adds no behaviour of its own.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application
import app.taskcenter.vm.TaskCenterTertiaryViewModel
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel

class TaskViewModel(application: Application, model: TaskCenterTertiaryViewModel?) : BaseViewModel<TaskCenterTertiaryViewModel>(application, model) {
}
