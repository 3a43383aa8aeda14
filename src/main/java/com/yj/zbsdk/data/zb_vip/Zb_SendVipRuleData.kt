package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** One VIP plan that can be given. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_SendVipRuleData : Serializable {
    @JvmField var id: String = ""
    @JvmField var explain: String = ""
    @JvmField var name: String = ""
    @JvmField var price: String = ""
    @JvmField var profile: String = ""
    @JvmField var real_price: String = ""
    @JvmField var select: Boolean = false
    @JvmField var tag: String = ""
}
