package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** Details of a penalty or award. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_PunishmentAwardDetailData : Serializable {
    @JvmField var created_at: String = ""
    @JvmField var head_img: String = ""
    @JvmField var punish: String = ""
    @JvmField var reason: String = ""
    @JvmField var text: String = ""
    @JvmField var type: Int = 0
    @JvmField var user_id: String = ""
    @JvmField var user_name: String = ""
}
