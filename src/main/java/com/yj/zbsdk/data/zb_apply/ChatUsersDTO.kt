package com.yj.zbsdk.data.zb_apply

import java.io.Serializable

/** The members of an appeal chat. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ChatUsersDTO : Serializable {
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var name: String = ""
}
