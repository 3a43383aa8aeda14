package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One device found on the Wi-Fi network by the anti-rub check (蹭网检测): its MAC address.
 */
data class CwjcData(
    var mac: String = ""
) : Serializable
