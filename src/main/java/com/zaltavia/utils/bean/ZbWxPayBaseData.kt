package com.zaltavia.utils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The WeChat pay order the server prepares for a zb deposit: the fields WeChat's PayReq takes. */
class ZbWxPayBaseData : Serializable {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    @SerializedName("package")
    var packageValue: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
