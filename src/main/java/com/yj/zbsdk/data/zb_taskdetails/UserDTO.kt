package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** A user (employer or worker) as the task platform shows them. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class UserDTO : Serializable {

}
