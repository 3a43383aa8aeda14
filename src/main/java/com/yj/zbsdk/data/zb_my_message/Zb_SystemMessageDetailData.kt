package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A system message's details. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_SystemMessageDetailData : Serializable {
    @JvmField var content: String = ""
    @JvmField var created_at: String = ""
    @JvmField var title: String = ""
    @JvmField var type_str: String = ""
}
