package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One penalty or award. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_PunishmentAwardListData : Serializable {
    @JvmField var currentPage: String = ""
    @JvmField var data: String = ""
}
