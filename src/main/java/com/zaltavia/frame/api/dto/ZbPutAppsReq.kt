package com.zaltavia.frame.api.dto

import java.io.Serializable

// h2: hand-written
/**
 * 上报已安装应用。
 */
data class ZbPutAppsReq(
    var apps: Any? = null
) : Serializable
