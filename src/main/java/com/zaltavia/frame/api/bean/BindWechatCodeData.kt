package com.zaltavia.frame.api.bean

import java.io.Serializable

data class BindWechatCodeData(
    var reload: Boolean = false,
    var get_double_count10: Boolean = false
) : Serializable
