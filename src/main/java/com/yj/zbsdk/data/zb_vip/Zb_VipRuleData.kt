package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** One VIP plan. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_VipRuleData : Serializable {
    @JvmField var explain: String = ""
    @JvmField var id: String = ""
    @JvmField var name: String = ""
    @JvmField var price: String = ""
    @JvmField var profit_improve: String = ""
    @JvmField var real_price: String = ""
    @JvmField var tag: String = ""
}
