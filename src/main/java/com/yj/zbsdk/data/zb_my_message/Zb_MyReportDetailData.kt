package com.yj.zbsdk.data.zb_my_message

import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import java.io.Serializable

/** Details of a report the user made. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyReportDetailData : Serializable {
    @JvmField var id: String = ""
    @JvmField var apply_time: String = ""
    @JvmField var cheater: UserDTO = UserDTO()
    @JvmField var status_str: String = ""
}
