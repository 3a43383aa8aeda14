package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * The device identifiers DeviceIdHelper.getDeviceIdJson() reports, parsed back for BindWxReq.
 */
data class DeviceIdDada(
    var oaid: String? = "",
    var android_id: String? = "",
    var imei: String? = "",
    var utdid: String? = ""
) : Serializable
