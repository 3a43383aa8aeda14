package com.yj.zbsdk.data.zb_my_message

import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import java.io.Serializable

/** Details of a report made against the user. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyReportedDetailData : Serializable {
    @JvmField var apply_time: String = ""
    @JvmField var forbidden: String = ""
    @JvmField var punish: String = ""
    @JvmField var reason: String = ""
    @JvmField var user: UserDTO = UserDTO()
}
