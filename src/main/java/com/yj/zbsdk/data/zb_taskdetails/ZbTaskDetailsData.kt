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
    @JvmField var is_coin: Boolean = false
    @JvmField var is_vip: Boolean = false
    @JvmField var no_vip_price: String = ""
    @JvmField var price: String = ""
    @JvmField var task_no: String = ""
    @JvmField var task_type_id: String = ""
    @JvmField var task_type_info: TaskTypeInfo = TaskTypeInfo()
    @JvmField var title: String = ""
    @JvmField var vip_price: String = ""

    class TaskTypeInfo : Serializable {
        @JvmField var name: String = ""
    }
}
