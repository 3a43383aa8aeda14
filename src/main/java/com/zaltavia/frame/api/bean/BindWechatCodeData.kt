package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /user/bindWechat (CommonService.bindWxCode). Gson fills the fields; each has a
 * default.
 */
data class BindWechatCodeData(
    var reload: Boolean = false
) : Serializable
