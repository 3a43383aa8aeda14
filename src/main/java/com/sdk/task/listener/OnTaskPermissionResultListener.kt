package com.sdk.task.listener

/** Told whether the task SDK's check of the installed apps let the user take tasks. */
interface OnTaskPermissionResultListener {
    fun onResult(isAgree: Boolean?)
}
