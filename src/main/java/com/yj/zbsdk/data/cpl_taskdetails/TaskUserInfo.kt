package com.yj.zbsdk.data.cpl_taskdetails

import java.io.Serializable

/** The user's progress in a CPL (game) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class TaskUserInfo : Serializable {
    @JvmField var key: String = ""
    @JvmField var value: String = ""
}
