package com.yj.zbsdk.module.cpa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.task.api.DataManager
import app.task.api.TaskApiClient
import app.util.EventBus
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData
import com.yj.zbsdk.data.cpa_taskdetails.TaskValidateSteps
import com.yj.zbsdk.module.presenter.ZB_MyOrderReceivingPresenter
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import i.t0.d.l.o.prefs.PrefsStore
import org.json.JSONArray
import org.json.JSONObject

/**
 * The requests of the CPA task details screen: the details (handed to the screen's TaskInfoCallback),
 * taking the task, opening its download, submitting its proof and giving it up, through the task
 * platform's calls of [ZB_TaskDetailsPresenter]. Each action that changes the task's state posts
 * [CPA_TaskDetailsActivity.EVENT_ZB_TASK_STATUS_KEY] with the new step status, on which the screen
 * reloads.
 */
class CpaTaskDetailsPresenter(private val activity: CPA_TaskDetailsActivity) {

    private val requests = ZB_TaskDetailsPresenter(activity)

    /** The user's task (order) of the shown task, "" while it is not taken; each details load sets it. */
    var userTaskId: String? = null

    /** Loads the details of a task, by its id or by the id of the user's task of it. */
    fun getTaskDetails(id: String?) {
        TaskApiClient.getInstance().fetchCpaTaskDetails(
            id ?: "", 0, activity.taskType, activity.price ?: "0",
            CPA_TaskDetailsActivity.TaskInfoCallback(activity)
        )
    }

    /** Gives up the user task [id]; "0" (nothing stored) names none. */
    fun giveUpTask(id: String) {
        if (id.isEmpty() || id == "0") return
        requests.submitReason(id, 0, object : ZB_MyOrderReceivingPresenter.SubmitCallback {
            override fun onSubmitted() {
                if (PrefsStore.getDefault().get(ConfigMgr.KeyCpaUserTaskId, "0") == id) {
                    PrefsStore.getDefault().put(ConfigMgr.KeyCpaUserTaskId, "0")
                }
                postStatus(id, "1")
            }
        })
    }

    /**
     * The screen's main button: takes the task while it is open to take (step status "1"), and
     * submits the answers of its proof steps and collected information while it is in hand ("2").
     */
    fun requestCommitTask(userTaskId: String?, webType: String, taskData: CpaTaskDetailsData) {
        when (taskData.step_status) {
            "1" -> apply(taskData) {}
            "2" -> {
                val json = JSONObject()
                json.put("user_task_id", userTaskId)
                json.put("web_type", webType)
                json.put("system_info", DataManager.getInstance().buildDeviceInfo())
                json.put("validate_steps", answers(taskData.task_info.validate_steps))
                json.put("collect_info", answers(taskData.task_info.collect_info))
                activity.submitTaskJson(json.toString())
            }
        }
    }

    /** Opens the task's download (type_url) with the system, taking the task first when it is not yet taken. */
    fun toDownloadPage(activity: Activity, taskData: CpaTaskDetailsData) {
        if (taskData.step_status == "1") {
            apply(taskData) { openDownload(activity, taskData, it) }
        } else {
            openDownload(activity, taskData, userTaskId ?: "")
        }
    }

    /** Sends the proof [json] (user_task_id, system_info, validate_steps, collect_info); accepted, the task is in review. */
    fun submitProof(json: String) {
        requests.submitCpaProof(json) { userTaskId?.let { postStatus(it, "5") } }
    }

    private fun openDownload(activity: Activity, taskData: CpaTaskDetailsData, userTaskId: String) {
        if (userTaskId.isNotEmpty()) getAttacher(activity).markDoing(userTaskId)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(taskData.type_url)))
    }

    private fun apply(taskData: CpaTaskDetailsData, then: (String) -> Unit) {
        requests.applyTask(true, taskData.id, ZB_TaskDetailsPresenter.FinishCallback {
            val taken = requests.taskId
            userTaskId = taken
            PrefsStore.getDefault().put(ConfigMgr.KeyCpaUserTaskId, taken)
            then(taken)
            postStatus(taken, "2")
        })
    }

    private fun answers(steps: List<TaskValidateSteps>): JSONArray {
        val array = JSONArray()
        steps.forEach {
            array.put(JSONObject().put("type", it.type).put("text", it.text).put("answer", it.answer).put("user_content", it.user_content))
        }
        return array
    }

    private fun postStatus(userTaskId: String, status: String) {
        EventBus.getInstance().post(CPA_TaskDetailsActivity.EVENT_ZB_TASK_STATUS_KEY, Event(userTaskId, mapOf(userTaskId to status)))
    }
}
