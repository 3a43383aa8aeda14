package com.yj.zbsdk.data.zb_task

import java.io.Serializable

/** The user's pending (unfinished) task shown in the tips box. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_NewTaskData : Serializable {
    @JvmField var is_coin: Int = 0
    @JvmField var count_down: Int = 0
    @JvmField var currentPage: Int = 0
    @JvmField var has: Boolean = false
    @JvmField var id: String = ""
    @JvmField var price: String = ""
    @JvmField var task_id: String = ""
    @JvmField var zbTaskInfoData: String = ""
}
