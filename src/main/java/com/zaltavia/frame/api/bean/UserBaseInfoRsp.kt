/*
 * Holds the user's profile under busData: ids, names, image url, auth, balances kept as strings,
 * invite fields and status flags.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /user/baseInfo (CommonService.getUserBaseInfo); POST /user/logout
 * (CommonService.logout). Gson fills the fields; each has a default.
 */
data class UserBaseInfoRsp(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    /**
     * All seventeen parameters have defaults, so Kotlin also emits a no-arg constructor. Gson can
     * use it and leave the defaults in place for absent keys, but a JSON null still lands in a
     * non-null field.
     */
    data class BusData(
        @get:JvmName("first_withdrawal_completeValue") var first_withdrawal_complete: Boolean = false,
        @get:JvmName("idValue") var id: Long = 0L,
        @get:JvmName("nicknameValue") var nickname: String = "",
        @get:JvmName("openidValue") var openid: String = "",
        @get:JvmName("headimgurlValue") var headimgurl: String = "",
        @get:JvmName("authValue") var auth: Int = 0,
        @get:JvmName("union_idValue") var union_id: String = "",
        var balance: String = "",
        @get:JvmName("coin_balanceValue") var coin_balance: String = "",
        var withdrawal_total: String = "",
        @get:JvmName("bsnValue") var bsn: String = "",
        var can_invite_code: Boolean = false,
        var invite_code: String = "",
        var parent_id: String = "",
        var parent_name: Int = 0,
        var invite_days: Int = 0,
        var loginZbStatus: Int = 0
    ) : Serializable {

        fun getFirst_withdrawal_complete(): Boolean = first_withdrawal_complete

        /**
         * id is a Long, so values beyond Int's range still fit.
         */
        fun getId(): Long = id

        fun getNickname(): String = nickname

        fun getOpenid(): String = openid

        fun getHeadimgurl(): String = headimgurl

        fun getAuth(): Int = auth

        fun getUnion_id(): String = union_id

        /**
         * balance and withdrawal_total are not renamed and keep their default getters.
         * coin_balance is renamed, which is why this function exists.
         */
        fun getCoin_balance(): String = coin_balance

        fun getBsn(): String = bsn
    }
}
