package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /wifi/video (CommonService.getWifiVideo). Gson fills the fields; each has a
 * default.
 */
data class WifiVideoData(
    @get:JvmName("coinValue") var coin: String = ""
) : Serializable {

    fun getCoin(): String = coin
}
