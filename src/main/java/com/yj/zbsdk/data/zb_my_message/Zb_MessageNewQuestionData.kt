package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A question of the official chat's question list. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageNewQuestionData : Serializable {
    @JvmField var admin_user_id: Int = 0
    @JvmField var created_at: String = ""
    @JvmField var id: String = ""
    @JvmField var img: String = ""
    @JvmField var user: String = ""
    @JvmField var video: String = ""
    @JvmField var content: String = ""
}
