package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One Mogu (蘑菇) order in the audit list: title, task type tag, price in yuan, and the reason a
 * rejected order did not pass (empty when it passed or is still in review).
 */
data class AuditMoguData(
    var title: String = "",
    var type: String = "",
    var price: String = "",
    var reason: String = ""
) : Serializable
