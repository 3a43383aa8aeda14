package com.yj.zbsdk.data.zb_appeal

import java.io.Serializable

/** One appeal in the appeal list. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_AppealData : Serializable {
    @JvmField var task_id: String = ""
    @JvmField var created_at: String = ""
    @JvmField var id: String = ""
    @JvmField var is_coin: Int = 0
    @JvmField var status: Int = 0
    @JvmField var task_task_no: String = ""
    @JvmField var task_task_type: TaskTypeDTO = TaskTypeDTO()
    @JvmField var task_title: String = ""
    @JvmField var tip: String = ""
    @JvmField var user_amount: String = ""
    @JvmField var user_task_id: String = ""
    @JvmField var users_employer_head_img: String = ""
}
