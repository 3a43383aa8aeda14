package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ScanCreateOrderData(
    var order_id: String = ""
) : Serializable
