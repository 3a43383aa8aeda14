package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /scan/createOrder (CommonService.createOrderSmw). Gson fills the fields; each has
 * a default.
 */
data class ScanCreateOrderData(
    var order_id: String = ""
) : Serializable
