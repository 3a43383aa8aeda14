package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One system message. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_SystemMessageData : Serializable {
    @JvmField var currentPage: String = ""
    @JvmField var data: String = ""
}
