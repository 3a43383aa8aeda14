/*
 * Holds a CPA task's details as Gson maps them: top-level fields about the task and the user's
 * attempt, and a nested TaskInfo with price, steps and two TaskValidateSteps lists; properties
 * start non-null, so absent keys leave empty values.
 */
package com.yj.zbsdk.data.cpa_taskdetails

import java.io.Serializable

/** Details of a CPA (install and try) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class CpaTaskDetailsData : Serializable {
    @JvmField var app_package_name: String = ""
    @JvmField var countDown: Int = 0
    @JvmField var doing_count_down: Int = 0
    @JvmField var doing_id: String = ""
    @JvmField var download_type: String = ""
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var step_status: String = ""
    @JvmField var steps: MutableList<String> = ArrayList()
    /**
     * Starts as an empty TaskInfo, so its fields can be read even when the JSON has no task_info.
     */
    @JvmField var task_info: TaskInfo = TaskInfo()
    @JvmField var title: String = ""
    @JvmField var type_url: String = ""
    @JvmField var userTaskId: String = ""

    class TaskInfo : Serializable {
        @JvmField var collect_info: MutableList<TaskValidateSteps> = ArrayList()
        /**
         * Typed Boolean here, so Gson expects a JSON boolean at this key, unlike the Int is_coin
         * of the list classes.
         */
        @JvmField var is_coin: Boolean = false
        @JvmField var play_time: String = ""
        @JvmField var price: String = ""
        @JvmField var task_introduce: String = ""
        @JvmField var task_no: String = ""
        @JvmField var task_steps: MutableList<String> = ArrayList()
        @JvmField var task_type: Int = 0
        @JvmField var validate_steps: MutableList<TaskValidateSteps> = ArrayList()
    }
}
