package com.yj.zbsdk.data.zb_appeal

import java.io.Serializable

/** One appeal made against the user. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_AppealedData : Serializable {
    @JvmField var created_at: String = ""
    @JvmField var status: Boolean = false
    @JvmField var tip: String = ""
    @JvmField var user: User = User()

    class User : Serializable {
        @JvmField var head_img: String = ""
        @JvmField var id: String = ""
        @JvmField var name: String = ""
    }
}
