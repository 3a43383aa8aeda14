package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** A video of a task step. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class VideoDTO : Serializable {

}
