package com.yj.zbsdk.data.zb_appeal

import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import java.io.Serializable

/** One appeal made against the user. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_AppealedData : Serializable {
    @JvmField var id: String = ""
    @JvmField var taskId: String = ""
    @JvmField var created_at: String = ""
    @JvmField var status: Int = 0
    @JvmField var tip: String = ""
    @JvmField var user: UserDTO = UserDTO()
}
