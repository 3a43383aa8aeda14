/*
 * Handles the result of a task list query by keeping only tasks whose classify is cpa. It stores
 * that filtered list in the shared reference for whoever holds it, then opens the detail screen of
 * one random task. CPL tasks open by task data id, and other tasks by task type and data id. An
 * empty list, no cpa tasks and an error all end in the same toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class RandomCpaTaskCallback(private val taskRef: Ref.ObjectRef<Any?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(code: Int, data: ClientSampleTaskDataList) {
        val list = data.list
        if (list.isNotEmpty()) {
            val taskList = ArrayList<ClientSampleTaskData>()
            list.forEach { task ->
                if (task.classify == "cpa") {
                    taskList.add(task)
                }
            }
            // The reference is written only here, so after an empty response or an error it keeps
            // whatever it held before.
            taskRef.element = taskList
            (taskRef.element as List<ClientSampleTaskData>).apply {
                if (this.isEmpty()) {
                    ToastUtil.showToast(
                        "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${
                            ReplaceLetterUtils.replaceText(
                                "rw_w"
                            )
                        }"
                    )
                } else {
                    // indices.random() always gives a valid position, e.g. 0, 1 or 2 for three cpa
                    // tasks, because this branch runs only when the list is non-empty.
                    val task = this[this.indices.random()]
                    if (task.getCpl()) {
                        // Both detail screens start from the current activity that ActivityManager
                        // holds.
                        MokuHelper.startMokuCPLDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            task.getTaskDataId().toInt(), null
                        )
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            task.getTaskType().toInt(),
                            task.getTaskDataId().toInt()
                        )
                    }
                }
            }

        } else {
            ToastUtil.showToast(
                "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${
                    ReplaceLetterUtils.replaceText(
                        "rw_w"
                    )
                }"
            )
        }
    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast(
            "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${
                ReplaceLetterUtils.replaceText(
                    "rw_w"
                )
            }"
        )
    }
}
