package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /zfb/authInfo (CommonService.getAuthInfo); POST /zfb/userInfo
 * (CommonService.getAliUserInfo). Gson fills the fields; each has a default.
 */
data class ZfbAuthData(
    var auth_info: String = ""
) : Serializable
