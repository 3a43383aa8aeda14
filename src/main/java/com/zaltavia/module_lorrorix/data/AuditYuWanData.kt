package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One Yuwan (鱼玩) order in the audit list: title, task type tag and price in yuan.
 */
data class AuditYuWanData(
    var title: String = "",
    var type: String = "",
    var price: String = ""
) : Serializable
