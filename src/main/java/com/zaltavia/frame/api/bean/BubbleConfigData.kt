/*
 * Holds the bubble settings: a reward type, two show flags, a withdrawal type and link, and a list
 * of hidden ids, each paired with a count_down.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /bubble/config (CommonService.acquireBubbleConfig). Gson fills the fields; each
 * has a default.
 */
data class BubbleConfigData(
    var rewardType: Int = 0,
    @get:JvmName("showYuYinValue") var showYuYin: Boolean = false,
    @get:JvmName("showWithdrawalValue") var showWithdrawal: Boolean = false,
    @get:JvmName("withdrawalTypeValue") var withdrawalType: Int = 0,
    @get:JvmName("withdrawalLinkValue") var withdrawalLink: String = "",
    @get:JvmName("hidden_idsValue") var hidden_ids: ArrayList<Hidden_ids> = ArrayList()
) : Serializable {

    /**
     * Without the rename, showYuYin's getter would also compile to getShowYuYin() and clash with
     * this function. Renamed to showYuYinValue(), both exist and read the same field.
     */
    fun getShowYuYin(): Boolean = showYuYin

    fun getShowWithdrawal(): Boolean = showWithdrawal

    fun getWithdrawalType(): Int = withdrawalType

    fun getWithdrawalLink(): String = withdrawalLink

    fun getHidden_ids(): ArrayList<Hidden_ids> = hidden_ids

    data class Hidden_ids(
        @get:JvmName("idValue") var id: Int = 0,
        @get:JvmName("count_downValue") var count_down: Int = 0
    ) : Serializable {

        fun getId(): Int = id

        fun getCount_down(): Int = count_down
    }
}
