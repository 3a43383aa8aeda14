package com.yj.zbsdk.data.zb_reject_details

import java.io.Serializable

/** One entry of a rejected task's history. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ZbHistoryDTO : Serializable {
    @JvmField var created_at: String = ""
    @JvmField var status_str: String = ""
    @JvmField var reason: String = ""

}
