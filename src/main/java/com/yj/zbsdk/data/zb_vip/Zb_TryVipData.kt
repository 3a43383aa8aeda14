package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** The user's VIP trial. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_TryVipData : Serializable {
    @JvmField var expire_time: Int = 0
    @JvmField var type: Int = 0
}
