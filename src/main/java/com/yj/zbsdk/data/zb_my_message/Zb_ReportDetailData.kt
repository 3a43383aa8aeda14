package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** Details of a report. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_ReportDetailData : Serializable {

}
