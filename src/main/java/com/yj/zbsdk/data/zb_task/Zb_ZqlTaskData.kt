package com.yj.zbsdk.data.zb_task

import java.io.Serializable

/** One task of the ZQL task source (amount in cents). Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_ZqlTaskData : Serializable {
    @JvmField var title: String = ""
    @JvmField var userIco: String = ""
    @JvmField var typeId: String = ""
    @JvmField var typeName: String = ""
    @JvmField var tagName: String = ""
    @JvmField var amount: String = ""
    @JvmField var remainderCount: String = ""
}
