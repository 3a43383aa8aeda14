package com.yj.zbsdk.data.zb_my_message

import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import java.io.Serializable

/** A question of a user-to-user chat. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageNewQuestionUserToUserData : Serializable {
    @JvmField var content: String = ""
    @JvmField var created_at: String = ""
    @JvmField var id: String = ""
    @JvmField var img: String = ""
    @JvmField var is_owner: Int = 0
    @JvmField var user: UserDTO = UserDTO()
}
