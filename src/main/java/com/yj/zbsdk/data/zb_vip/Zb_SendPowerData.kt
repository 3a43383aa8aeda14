package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** What a VIP gift grants. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_SendPowerData : Serializable {
    @JvmField var name: String = ""
    @JvmField var no_vip: String = ""
    @JvmField var vip: String = ""
}
