package com.yj.zbsdk.data.zb_my_message

import com.yj.zbsdk.data.zb_taskdetails.ServiceResposeDTO
import java.io.Serializable

/** Details of a report. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_ReportDetailData : Serializable {
    @JvmField var apply_time: String = ""
    @JvmField var reason: String = ""
    @JvmField var head_img: String = ""
    @JvmField var reason_img: List<String> = ArrayList()
    /** The platform's answers to the report. */
    @JvmField var replay: List<ServiceResposeDTO> = ArrayList()
}
