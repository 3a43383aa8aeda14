package com.yj.zbsdk.data.zb_reject_details

import java.io.Serializable

/** An image of an appeal chat. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ZbUserAppealChatImgDTO : Serializable {
    @JvmField var content: String = ""
    @JvmField var head_url: String = ""
    @JvmField var isLeft: Boolean = false
}
