package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A page of the official chat's history. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageHistoryData : Serializable {
    @JvmField var can_send: Boolean = false
    @JvmField var data: String = ""
    @JvmField var id: String = ""
    @JvmField var img: String = ""
    @JvmField var next_id: Int = 0
    @JvmField var qas: String = ""
    @JvmField var rows: MutableList<Zb_MessageNewQuestionData> = ArrayList()
    @JvmField var type: String = ""

    class Rows : Serializable {
        @JvmField var toMutableList: String = ""
    }
}
