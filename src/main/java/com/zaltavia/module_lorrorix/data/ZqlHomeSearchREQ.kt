package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * First-page money-search request: the sale id, the user as partId, the signature
 * MD5(saleId + "-" + userId + "&" + key), the page, its size, the order and whether pinned tasks
 * come first.
 */
data class ZqlHomeSearchREQ(
    var saleId: String = "",
    var partId: String = "",
    var sign: String = "",
    var page: String = "1",
    var pageSize: String = "30",
    var orderType: String = "3",
    var stick: String = "0"
) : Serializable
