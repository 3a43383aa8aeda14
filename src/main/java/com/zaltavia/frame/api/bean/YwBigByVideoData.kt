package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class YwBigByVideoData(
    var tomorrow_amount: String = "",
    var total_amount: String = ""
) : Serializable
