package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** A customer-service answer. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ServiceResposeDTO : Serializable {
    @JvmField var content: String = ""
    @JvmField var head_img: String = ""
    @JvmField var time: String = ""
}
