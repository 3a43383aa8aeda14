/*
 * Holds the answer-game user's coins, balances, grade and a nested ShowRule of display switches,
 * rates and intervals. ShowRule is Serializable too, so the whole object serializes.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /answer/userInfo (CommonService.getAnswerUserInfo). Gson fills the fields; each
 * has a default.
 */
data class AnswerUserInfoData(
    @get:JvmName("coinValue") var coin: String = "",
    var coin_cash: String = "",
    var showRule: ShowRule = ShowRule(),
    var balance: String = "",
    var grade: Int = 0,
    /** The task balance, which the answer-withdraw screen shows. */
    var task_balance: String = ""
) : Serializable {

    /**
     * The coin getter is renamed coinValue, so this explicit getCoin doesn't clash with it; both
     * read the same field.
     */
    fun getCoin(): String = coin

    data class ShowRule(
        var coin_rate: Int = 0,
        var fuLiShow: Boolean = false,
        var cash_rate: Int = 0,
        var fuLiTianTianZhuanShow: Boolean = false,
        var answer_interval: Int = 0,
        var cash_interval: Int = 0,
        var doubleDianDianZhuanRate: Int = 0,
        var answerType: Int = 0,
        var errorRate: Int = 0,
        var ads: ArrayList<Int> = ArrayList(),
        var cashShow: Boolean = false,
        @get:JvmName("showWithdrawalValue") var showWithdrawal: Boolean = false
    ) : Serializable {

        /**
         * As with getCoin, the renamed property getter leaves this name free for callers.
         */
        fun getShowWithdrawal(): Boolean = showWithdrawal
    }
}
