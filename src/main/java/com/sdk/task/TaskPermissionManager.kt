package com.sdk.task

import app.task.api.ZbSdk
import com.yj.zbsdk.data.CheckAppData
import com.sdk.task.listener.OnTaskPermissionResultListener

/**
 * The task SDK's check of the installed apps (ZbSdk.checkAppPass) for the task grids: the verdict
 * goes to [onTaskPermissionResultListener], null when the check could not be made.
 */
class TaskPermissionManager private constructor() {

    var onTaskPermissionResultListener: OnTaskPermissionResultListener? = null

    fun checkAppRisk() {
        ZbSdk.getInstance().checkAppPass(object : ZbSdk.CheckAppCallback {
            override fun onCheckAppResult(busData: CheckAppData?) {
                onTaskPermissionResultListener?.onResult(busData?.pass)
            }
        })
    }

    companion object {
        private val instance = TaskPermissionManager()

        @JvmStatic
        fun getInstance(): TaskPermissionManager = instance
    }
}
