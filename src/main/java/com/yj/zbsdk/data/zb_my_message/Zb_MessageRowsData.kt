package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One row of a chat's message list. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageRowsData : Serializable {
    @JvmField var can_send: Boolean = false
    @JvmField var data: String = ""
    @JvmField var id: String = ""
    @JvmField var img: String = ""
    @JvmField var next_id: String = ""
    @JvmField var qas: String = ""
    @JvmField var rows: Rows = Rows()
    @JvmField var title: String = ""
    @JvmField var type: String = ""

    class Rows : Serializable {
        @JvmField var toMutableList: String = ""
    }
}
