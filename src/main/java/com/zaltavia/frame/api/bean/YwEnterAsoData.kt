package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwEnterAsoData(
    var get_double_count10: Boolean = false
) : Serializable
