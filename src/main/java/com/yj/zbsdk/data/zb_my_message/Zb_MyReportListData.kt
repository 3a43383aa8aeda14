package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One report the user made. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyReportListData : Serializable {
    @JvmField var currentPage: String = ""
    @JvmField var data: MutableList<String> = ArrayList()
    @JvmField var totalPage: String = ""
}
