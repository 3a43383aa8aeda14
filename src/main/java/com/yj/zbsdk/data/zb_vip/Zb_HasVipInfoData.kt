package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** The user's current VIP. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_HasVipInfoData : Serializable {
    @JvmField var expire_time: String = ""
    @JvmField var name: String = ""
}
