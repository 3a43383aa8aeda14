package com.yj.zbsdk.data.aso_home

import java.io.Serializable

/** One ASO (app store search) task of a list. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class AsoTaskInfoData : Serializable {
    @JvmField var id: String = ""
    @JvmField var title: String = ""
    @JvmField var icon: String = ""
    @JvmField var market_name: String = ""
    @JvmField var balance_count: String = ""
    @JvmField var no_vip_price: String = ""
    @JvmField var vip_price: String = ""
    @JvmField var is_coin: Int = 0
    @JvmField var is_vip: Boolean = false
}
