package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A question of the official chat's question list. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageNewQuestionData : Serializable {
    @JvmField var content: String = ""
}
