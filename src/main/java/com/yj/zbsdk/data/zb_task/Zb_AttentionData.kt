package com.yj.zbsdk.data.zb_task

import java.io.Serializable

/** An employer the user follows. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_AttentionData : Serializable {
    @JvmField var id: String = ""
    @JvmField var head_img: String = ""
    @JvmField var name: String = ""
}
