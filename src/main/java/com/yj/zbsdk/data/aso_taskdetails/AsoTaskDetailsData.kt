package com.yj.zbsdk.data.aso_taskdetails

import java.io.Serializable

/** Details of an ASO (app store search) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class AsoTaskDetailsData : Serializable {
    @JvmField var app_name: String = ""
    @JvmField var apply_task_status: String = ""
    @JvmField var balance_count: String = ""
    @JvmField var complete_count: String = ""
    @JvmField var compression: Boolean = false
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var is_coin: Boolean = false
    @JvmField var is_vip: Boolean = false
    @JvmField var no_vip_price: String = ""
    @JvmField var price: String = ""
    @JvmField var task_auto_auth: String = ""
    @JvmField var task_no: String = ""
    @JvmField var task_steps: TaskSteps = TaskSteps()
    @JvmField var task_type_id: String = ""
    @JvmField var task_type_info: TaskTypeInfo = TaskTypeInfo()
    @JvmField var title: String = ""
    @JvmField var user_task_id: String = ""
    @JvmField var vip_price: String = ""

    class TaskSteps : Serializable {
        @JvmField var app_info: String = ""
        @JvmField var keywords: String = ""
    }

    class TaskTypeInfo : Serializable {
        @JvmField var name: String = ""
    }
}
