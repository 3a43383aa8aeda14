package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A question in the official chat. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageQuestionData : Serializable {
    @JvmField var rows: MutableList<Zb_MessageRowsData> = ArrayList()
    @JvmField var select: Boolean = false
    @JvmField var type_name: String = ""
}
