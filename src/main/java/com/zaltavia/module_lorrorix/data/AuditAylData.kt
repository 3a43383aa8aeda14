package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One Aiyingli (爱盈利) order in the audit list: title, task type tag and price in yuan (a
 * decimal string, shown with two places).
 */
data class AuditAylData(
    var title: String = "",
    var type: String = "",
    var price: String = "0"
) : Serializable
