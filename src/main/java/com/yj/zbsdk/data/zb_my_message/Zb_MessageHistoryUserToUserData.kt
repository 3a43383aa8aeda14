package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A page of a user-to-user chat's history. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageHistoryUserToUserData : Serializable {
    /** Cursor of the next older page; 0 when none is left. */
    @JvmField var next_id: Int = 0
    @JvmField var rows: MutableList<Zb_MessageNewQuestionUserToUserData> = ArrayList()
}
