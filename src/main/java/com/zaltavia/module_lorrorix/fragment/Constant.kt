package com.zaltavia.module_lorrorix.fragment

/** Event codes the lorrorix homes post on the event bus. */
object Constant {
    /** Go to the task list: the main screen turns to its task tab (master_id 85). */
    const val EVENT_TYPE_OPERATION_YW_TO_TASK_LIST = 6014
}
