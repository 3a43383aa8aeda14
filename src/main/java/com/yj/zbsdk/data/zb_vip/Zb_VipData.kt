/*
 * Holds the VIP screen's answer as Gson fills it: flat flags and texts at the top, with the user's
 * current VIP, trial and plan each read into its own object. Gson builds it through the
 * no-argument constructor, so any key the JSON lacks keeps its initial value.
 */
package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** The VIP screen's data. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_VipData : Serializable {
    @JvmField var alipay_open: Int = 0
    @JvmField var can_buy: Boolean = false
    @JvmField var expire_time: String = ""
    /**
     * This field is non-null after construction, so the screen can read has_vip_info.expire_time
     * without a check, unless the JSON gives an explicit null.
     */
    @JvmField var has_vip_info: Zb_HasVipInfoData = Zb_HasVipInfoData()
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var is_vip: String = ""
    @JvmField var name: String = ""
    @JvmField var payType: String = ""
    @JvmField var token: String = ""
    @JvmField var try_vip: Zb_TryVipData = Zb_TryVipData()
    @JvmField var vip_rule: Zb_VipRuleData = Zb_VipRuleData()
    @JvmField var wechat_open: Int = 0

    class HasVipInfo : Serializable {
        @JvmField var expire_time: String = ""
    }

    class TryVip : Serializable {
        @JvmField var expire_time: String = ""
        @JvmField var type: String = ""
    }

    class VipRule : Serializable {
        @JvmField var explain: String = ""
        @JvmField var id: String = ""
        @JvmField var name: String = ""
        @JvmField var price: String = ""
        @JvmField var profit_improve: String = ""
        @JvmField var real_price: String = ""
        @JvmField var tag: String = ""
    }
}
