package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZfbAuthData(
    var auth_info: String = ""
) : Serializable
