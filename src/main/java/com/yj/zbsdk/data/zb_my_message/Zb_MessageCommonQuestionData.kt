package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A common question of the official chat. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageCommonQuestionData : Serializable {
    @JvmField var created_at: String = ""
    @JvmField var head_img: String = ""
    @JvmField var can_send: Boolean = false
    @JvmField var data: String = ""
    @JvmField var id: String = ""
    @JvmField var img: String = ""
    @JvmField var next_id: String = ""
    @JvmField var qas: MutableList<Zb_MessageQuestionData> = ArrayList()
    @JvmField var rows: Rows = Rows()
    @JvmField var type: Int = 0

    class Rows : Serializable {
        @JvmField var toMutableList: String = ""
    }
}
