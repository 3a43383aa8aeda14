package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** Details of a crowdsourcing (ZB) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ZbTaskDetailsData : Serializable {
    @JvmField var app_name: String = ""
    @JvmField var apply_task_status: String = ""
    @JvmField var balance_count: String = ""
    @JvmField var complete_count: String = ""
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var is_coin: Int = 0
    @JvmField var is_vip: Boolean = false
    @JvmField var no_vip_price: String = ""
    @JvmField var price: String = ""
    @JvmField var task_no: String = ""
    @JvmField var task_type_id: String = ""
    @JvmField var task_type_info: TaskTypeInfo = TaskTypeInfo()
    @JvmField var title: String = ""
    @JvmField var vip_price: String = ""
    @JvmField var more_price: String = ""
    /** The user's order of this task ("" until taken). */
    @JvmField var user_task_id: String = ""
    @JvmField var status_str: String = ""
    /** Seconds left to submit a taken task. */
    @JvmField var count_down: Int = 0
    /** End of the user's VIP, in seconds since 1970. */
    @JvmField var vip_expire_time: Int = 0
    @JvmField var employer_id: String = ""
    @JvmField var employer_name: String = ""
    @JvmField var employer_is_vip: Boolean = false
    @JvmField var user_id: String = ""
    @JvmField var user_name: String = ""
    @JvmField var user_head_img: String = ""
    @JvmField var admin_user_name: String = ""
    @JvmField var admin_head_img: String = ""
    @JvmField var appeal_count: String = ""
    @JvmField var device_str: String = ""
    @JvmField var detail: String = ""
    @JvmField var new_duration: NewDuration = NewDuration()
    @JvmField var discuss: MutableList<DiscussDTO> = ArrayList()
    /** The steps that tell how to do the task. */
    @JvmField var task_steps: MutableList<TaskStepsDTO> = ArrayList()
    /** The steps the user fills in to submit (screenshots, typed answers). */
    @JvmField var validate_steps: MutableList<TaskStepsDTO> = ArrayList()

    class NewDuration : Serializable {
        @JvmField var first_commit: String = ""
        @JvmField var avg_auth: String = ""
        @JvmField var pass_rate: String = ""
    }

    class TaskTypeInfo : Serializable {
        @JvmField var name: String = ""
    }
}
