package com.yj.zbsdk.data

import java.io.Serializable

/** One row of the reward ranking. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class RankData : Serializable {
    @JvmField var get_status: Int = 0
    @JvmField var id: String = ""
    @JvmField var rank: String = ""
    @JvmField var reward: String = ""
    @JvmField var task_count: String = ""
    @JvmField var user_id: String = ""
}
