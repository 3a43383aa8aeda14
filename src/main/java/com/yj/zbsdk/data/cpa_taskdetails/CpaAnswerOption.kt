package com.yj.zbsdk.data.cpa_taskdetails

import java.io.Serializable

/** One option of a CPA task's question. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class CpaAnswerOption : Serializable {
    @JvmField var answer: String = ""
    @JvmField var isSelect: Boolean = false
}
