package com.yj.zbsdk.data.zb_appeal

import java.io.Serializable

/** A task type as an appeal shows it. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class TaskTypeDTO : Serializable {

}
