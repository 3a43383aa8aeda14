package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One report made against the user. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyReportedListData : Serializable {
    @JvmField var totalPage: Int = 0
    @JvmField var currentPage: Int = 0
    @JvmField var data: MutableList<Zb_MyReportedDetailData> = ArrayList()
}
