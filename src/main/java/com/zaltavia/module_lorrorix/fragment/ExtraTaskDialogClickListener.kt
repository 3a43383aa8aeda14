package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.view.dialog.OperationGetTaskDialog

/**
 * The buttons of the task offer that TaskDataObserver2 shows for one recommended task: the observer
 * that offered it and the task, as the tips dialog it opens reads them.
 */
abstract class ExtraTaskDialogClickListener(
    val observer: TaskDataObserver2,
    val data: DyTaskData.BusData
) : OperationGetTaskDialog.OnClick
