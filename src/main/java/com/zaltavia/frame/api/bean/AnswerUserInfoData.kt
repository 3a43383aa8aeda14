package com.zaltavia.frame.api.bean

import java.io.Serializable

data class AnswerUserInfoData(
    @get:JvmName("coinValue") var coin: String = "",
    var coin_cash: String = "",
    var showRule: ShowRule = ShowRule(),
    var balance: String = "",
    var grade: Int = 0
) : Serializable {

    fun getCoin(): String = coin

    data class ShowRule(
        var coin_rate: String = "",
        var fuLiShow: Boolean = false,
        var cash_rate: String = "",
        var fuLiTianTianZhuanShow: String = "",
        var answer_interval: String = "",
        var cash_interval: String = "",
        var doubleDianDianZhuanRate: String = "",
        var answerType: String = "",
        var errorRate: String = "",
        @get:JvmName("adsValue") var ads: String = "",
        var cashShow: Boolean = false,
        @get:JvmName("showWithdrawalValue") var showWithdrawal: Boolean = false
    ) : Serializable {

        fun getAds(): String = ads

        fun getShowWithdrawal(): Boolean = showWithdrawal
    }
}
