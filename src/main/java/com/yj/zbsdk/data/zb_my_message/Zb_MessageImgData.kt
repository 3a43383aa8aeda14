package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** An image in a chat message. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageImgData : Serializable {
    @JvmField var id: String = ""
    @JvmField var img: String = ""
}
