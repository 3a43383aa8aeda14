package com.yj.zbsdk.data.zb_my_message

import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.data.zb_taskdetails.VideoDTO
import java.io.Serializable

/** A question of the official chat's question list. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageNewQuestionData : Serializable {
    @JvmField var admin_user_id: Int = 0
    @JvmField var created_at: String = ""
    @JvmField var id: String = ""
    @JvmField var img: String = ""
    @JvmField var user: UserDTO = UserDTO()
    @JvmField var video: VideoDTO = VideoDTO()
    /** 1: a message row of the chat list (the common-question card is 0). */
    @JvmField var type: Int = 1
    @JvmField var content: String = ""
}
