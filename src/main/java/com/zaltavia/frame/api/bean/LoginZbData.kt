package com.zaltavia.frame.api.bean

import java.io.Serializable

data class LoginZbData(
    @get:JvmName("tokenValue") var token: String = "",
    @get:JvmName("infoValue") var info: Info = Info(),
    var list: String = "",
    var master_id: Int = 0
) : Serializable {

    fun getToken(): String = token

    fun getInfo(): Info = info

    data class Info(
        @get:JvmName("idValue") var id: Int = 0
    ) : Serializable {

        fun getId(): Int = id
    }
}
