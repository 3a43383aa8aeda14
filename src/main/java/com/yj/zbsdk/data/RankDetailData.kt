package com.yj.zbsdk.data

import java.io.Serializable

/** Details of the ranking. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class RankDetailData : Serializable {
    @JvmField var myRank: String = ""
    @JvmField var pre_exist: Int = 0
    @JvmField var project: String = ""
    @JvmField var ranks: MutableList<RankData> = ArrayList()
    @JvmField var status: Int = 0
    @JvmField var userid: String = ""
}
