package com.yj.zbsdk.data.zb_taskdetails

import java.io.Serializable

/** A user (employer, worker, reported user) as the task platform shows them. Read by Gson. */
class UserDTO : Serializable {
    @JvmField var id: String = ""
    @JvmField var name: String = ""
    @JvmField var head_img: String = ""
}
