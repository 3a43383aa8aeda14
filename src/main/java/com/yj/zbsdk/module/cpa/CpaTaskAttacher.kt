package com.yj.zbsdk.module.cpa

import android.app.Activity
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData
import i.t0.d.l.o.prefs.PrefsStore
import lib.task.sdk.core.permission.PermissionHelper
import java.util.WeakHashMap

private val attachers = WeakHashMap<Activity, CpaTaskAttacher>()

/** The attacher of [activity]'s CPA task (one per screen). */
@Synchronized
fun getAttacher(activity: Activity): CpaTaskAttacher = attachers.getOrPut(activity) { CpaTaskAttacher() }

/**
 * What a CPA task details screen holds of its task: the task it was attached to on the first details
 * load, how the task is done, and whether the user has started doing it (opened its page or
 * download after taking it), which is kept per user task in PrefsStore.
 */
class CpaTaskAttacher {

    /** The task the screen attached on its first details load. */
    var taskData: CpaTaskDetailsData? = null
        private set

    fun isPermissionGranted(permission: String): Boolean = PermissionHelper.isGranted(permission)

    /** True for a task done in a web page (download_type "2"): its type_url is a page, not the app's download. */
    fun checkTaskType(data: CpaTaskDetailsData): Boolean = data.download_type == "2"

    fun setContext(activity: Activity, data: CpaTaskDetailsData?) {
        taskData = data
    }

    /** The user has opened the page or download of the task taken under [userTaskId]. */
    fun markDoing(userTaskId: String) {
        PrefsStore.getDefault().put(KEY_DOING + userTaskId, true)
    }

    /** Whether the user has started the task in hand (its user task as the last details load, else the attached one, gives it). */
    fun isDoingTask(): Boolean {
        val userTaskId = (CPA_TaskDetailsActivity.holder.taskDetails ?: taskData)?.userTaskId
        return !userTaskId.isNullOrEmpty() && PrefsStore.getDefault().get(KEY_DOING + userTaskId, false)
    }

    private companion object {
        const val KEY_DOING = "cpa_key_task_doing"
    }
}
