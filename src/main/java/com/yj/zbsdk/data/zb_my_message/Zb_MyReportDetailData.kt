package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** Details of a report the user made. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyReportDetailData : Serializable {
    @JvmField var apply_time: String = ""
    @JvmField var cheater: Cheater = Cheater()
    @JvmField var status_str: String = ""

    class Cheater : Serializable {
        @JvmField var head_img: String = ""
        @JvmField var id: String = ""
        @JvmField var name: String = ""
    }
}
