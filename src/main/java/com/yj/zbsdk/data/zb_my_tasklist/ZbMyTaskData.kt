package com.yj.zbsdk.data.zb_my_tasklist

import java.io.Serializable

/** One of the user's taken tasks (my-orders list). Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ZbMyTaskData : Serializable {
    @JvmField var task_id: String = ""
    @JvmField var created_at: String = ""
    @JvmField var has_new_remind: Boolean = false
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var is_coin: String = ""
    @JvmField var status: String = ""
    @JvmField var status_str: String = ""
    @JvmField var task: Task = Task()
    @JvmField var task_kind: String = ""
    @JvmField var task_type_name: String = ""
    @JvmField var tip: String = ""
    @JvmField var user_amount: String = ""

    class Task : Serializable {
        @JvmField var app_name: String = ""
        @JvmField var task_no: String = ""
        @JvmField var title: String = ""
    }
}
