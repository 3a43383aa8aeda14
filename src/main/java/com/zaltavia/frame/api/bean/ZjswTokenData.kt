package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZjswTokenData(
    var payload: Payload = Payload()
) : Serializable {

    data class Payload(
        @get:JvmName("tokenValue") var token: String = ""
    ) : Serializable {

        fun getToken(): String = token
    }
}
