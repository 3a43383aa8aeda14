package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class YwEnterAsoData(
    var get_double_count10: Boolean = false
) : Serializable
