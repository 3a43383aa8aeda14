package com.yj.zbsdk.data.cpl_taskdetails

import java.io.Serializable

/** One record of a CPL (game) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class RecordListInfo : Serializable {
    @JvmField var amount: String = ""
    @JvmField var get_time: String = ""
    @JvmField var order: String = ""
    @JvmField var user_id: String = ""
}
