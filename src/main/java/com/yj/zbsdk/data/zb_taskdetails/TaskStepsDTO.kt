package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** One step of a task's instructions or of what the user must submit. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class TaskStepsDTO : Serializable {
    @JvmField var content: String = ""
    @JvmField var desc: String = ""
    @JvmField var findViewById: String = ""
    @JvmField var id: Int = 0
    @JvmField var step: String = ""
    @JvmField var upContent: String = ""
    @JvmField var user_content: String = ""
    @JvmField var text: String = ""
}
