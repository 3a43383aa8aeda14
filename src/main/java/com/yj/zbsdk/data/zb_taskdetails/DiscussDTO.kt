package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** One comment on a task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class DiscussDTO : Serializable {
    @JvmField var content: String = ""
    @JvmField var created_at: String = ""
    @JvmField var star: Int = 0
    @JvmField var user: UserDTO = UserDTO()
}
