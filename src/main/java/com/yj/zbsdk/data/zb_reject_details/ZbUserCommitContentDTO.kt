package com.yj.zbsdk.data.zb_reject_details

import java.io.Serializable

/** One item the user submitted for a task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ZbUserCommitContentDTO : Serializable {
    @JvmField var id: Int = 0
    @JvmField var desc: String = ""
    @JvmField var content: String = ""
}
