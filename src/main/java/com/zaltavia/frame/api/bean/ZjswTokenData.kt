package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of GET /api/token (CommonService.getZjToken); GET /api/deduplicate
 * (CommonService.DeduplicateZjTask). Gson fills the fields; each has a default.
 */
data class ZjswTokenData(
    var payload: Payload = Payload()
) : Serializable {

    data class Payload(
        @get:JvmName("tokenValue") var token: String = ""
    ) : Serializable {

        fun getToken(): String = token
    }
}
