package com.yj.zbsdk.data.zb_apply

import java.io.Serializable

/** One entry of an appeal's history. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class HistoryDTO : Serializable {
    @JvmField var content: String = ""
    @JvmField var created_at: String = ""
    @JvmField var head_img: String = ""
    @JvmField var img: MutableList<String> = ArrayList()
    @JvmField var name: String = ""
    @JvmField var status_str: String = ""
    @JvmField var user_type: Int = 0
}
