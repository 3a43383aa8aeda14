package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A message from the platform's staff. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyAdminMessageData : Serializable {
    @JvmField var head_img: String = ""
    @JvmField var newest_message: String = ""
    @JvmField var newest_time: String = ""
    @JvmField var readStatus: Int = 0
    @JvmField var user_name: String = ""

}
