package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /user/login (CommonService.loginZb). Gson fills the fields; each has a default.
 */
data class LoginZbData(
    @get:JvmName("tokenValue") var token: String = "",
    @get:JvmName("infoValue") var info: Info = Info()
) : Serializable {

    fun getToken(): String = token

    fun getInfo(): Info = info

    data class Info(
        @get:JvmName("idValue") var id: Int = 0,
        /** The user's employer id on the platform; 0 when the user publishes no tasks. */
        var users_employer_id: Int = 0
    ) : Serializable {

        fun getId(): Int = id
    }
}
