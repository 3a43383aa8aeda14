package com.yj.zbsdk.module.cpa

/** The last known state of each CPA user task (user task id to step status), as the status events report it. */
class TaskMgr private constructor() {

    private val statuses = HashMap<String, String?>()

    @Synchronized
    fun setTaskStatus(userTaskId: String, status: String?) {
        statuses[userTaskId] = status
    }

    @Synchronized
    fun getTaskStatus(userTaskId: String): String? = statuses[userTaskId]

    companion object {
        @JvmStatic
        val instance: TaskMgr by lazy { TaskMgr() }
    }
}
