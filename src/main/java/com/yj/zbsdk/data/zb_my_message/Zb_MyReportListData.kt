package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One report the user made. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyReportListData : Serializable {
    @JvmField var currentPage: Int = 0
    @JvmField var data: MutableList<Zb_MyReportDetailData> = ArrayList()
    @JvmField var totalPage: Int = 0
}
