package com.yj.zbsdk.data.cpa_taskdetails

import java.io.Serializable

/** One proof step of a CPA task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class TaskValidateSteps : Serializable {
    @JvmField var answer: String = ""
    @JvmField var img: String = ""
    @JvmField var options: MutableList<CpaAnswerOption> = ArrayList()
    @JvmField var text: String = ""
    @JvmField var type: Int = 0
    @JvmField var user_content: String = ""
}
