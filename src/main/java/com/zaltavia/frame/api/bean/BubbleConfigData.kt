package com.zaltavia.frame.api.bean

import java.io.Serializable

data class BubbleConfigData(
    var rewardType: Int = 0,
    @get:JvmName("showYuYinValue") var showYuYin: Boolean = false,
    @get:JvmName("showWithdrawalValue") var showWithdrawal: Boolean = false,
    @get:JvmName("withdrawalTypeValue") var withdrawalType: String = "",
    @get:JvmName("withdrawalLinkValue") var withdrawalLink: String = "",
    @get:JvmName("hidden_idsValue") var hidden_ids: ArrayList<Hidden_ids> = ArrayList(),
    @get:JvmName("type_idValue") var type_id: Int = 0,
    @get:JvmName("ad_idValue") var ad_id: Int = 0,
    @get:JvmName("canValue") var can: Int = 0,
    @get:JvmName("count_downValue") var count_down: String = "",
    var entries: String = ""
) : Serializable {

    fun getShowYuYin(): Boolean = showYuYin

    fun getShowWithdrawal(): Boolean = showWithdrawal

    fun getWithdrawalType(): String = withdrawalType

    fun getWithdrawalLink(): String = withdrawalLink

    fun getHidden_ids(): ArrayList<Hidden_ids> = hidden_ids

    fun getType_id(): Int = type_id

    fun getAd_id(): Int = ad_id

    fun getCan(): Int = can

    fun getCount_down(): String = count_down

    data class Hidden_ids(
        @get:JvmName("idValue") var id: Int = 0,
        @get:JvmName("count_downValue") var count_down: Int = 0
    ) : Serializable {

        fun getId(): Int = id

        fun getCount_down(): Int = count_down
    }
}
