package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Audit list request: which tab's orders to fetch ("0" in review, "1" passed, "2" rejected).
 */
data class MoguStatusREQ(
    var status: String = "0"
) : Serializable
