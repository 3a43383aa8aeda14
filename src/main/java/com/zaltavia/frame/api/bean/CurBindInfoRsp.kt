package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class CurBindInfoRsp(
    @get:JvmName("busDataValue") var busData: ArrayList<BusData> = ArrayList()
) : Serializable {

    fun getBusData(): ArrayList<BusData> = busData

    data class BusData(
        @get:JvmName("headimgurlValue") var headimgurl: String = "",
        @get:JvmName("idValue") var id: String = "",
        @get:JvmName("nicknameValue") var nickname: String = ""
    ) : Serializable {

        fun getHeadimgurl(): String = headimgurl

        fun getId(): String = id

        fun getNickname(): String = nickname
    }
}
