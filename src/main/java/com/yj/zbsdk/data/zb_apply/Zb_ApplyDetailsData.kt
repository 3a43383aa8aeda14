package com.yj.zbsdk.data.zb_apply

import java.io.Serializable

/** Details of an appeal. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_ApplyDetailsData : Serializable {
    @JvmField var appeal_id: String = ""
    /** The appeal's state ("0" submitted, "2", "4", "9", "10" still open; others closed). */
    @JvmField var status: String? = null
    /** Seconds left to answer. */
    @JvmField var last_time: Int = 0
    @JvmField var history: MutableList<HistoryDTO> = ArrayList()
}
