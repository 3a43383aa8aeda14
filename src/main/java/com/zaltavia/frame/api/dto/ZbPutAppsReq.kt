package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 上报已安装应用。
 */
data class ZbPutAppsReq(
    var apps: Any? = null
) : Serializable
