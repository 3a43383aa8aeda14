package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** A video of a task step. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class VideoDTO : Serializable {
    /** Where the uploaded video is; null when the message has none. */
    @JvmField var file_path: String? = null
    @JvmField var name: String = ""
    @JvmField var size: String = ""
}
