package com.yj.zbsdk.data.cpl_taskdetails

import java.io.Serializable

/** One step of a CPL (game) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class TaskStep : Serializable {
    @JvmField var amount: String = ""
    @JvmField var complete: Boolean = false
    @JvmField var is_coin: Int = 0
    @JvmField var price: String = ""
    @JvmField var record_list: Int = 0
    @JvmField var supply_price: String = ""
    @JvmField var title: String = ""
}
