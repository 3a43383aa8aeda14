package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /wifi/index (CommonService.getWifiIndex). Gson fills the fields; each has a
 * default.
 */
data class WifiIndexData(
    var bubble_open: Boolean = false,
    var hasWithdrawal: Boolean = false
) : Serializable
