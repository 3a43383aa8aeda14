package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ZbUserVipInfoData(
    @get:JvmName("is_user_vipValue") var is_user_vip: String = ""
) : Serializable {

    fun is_user_vip(): String = is_user_vip
}
