package com.zaltavia.frame.api.bean

import java.io.Serializable

data class SkinConfigData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("rule_menuValue") var rule_menu: ArrayList<Rule_menu> = ArrayList(),
        @get:JvmName("rule_stepValue") var rule_step: Int = 0,
        @get:JvmName("task_stepValue") var task_step: String = "",
        var version_number: String = "",
        var version: String = "",
        var content: String = "",
        var apk_url: String = "",
        var update_type: String = "",
        var task_auto_get: Int = 0,
        var double_card_get: Double_card_get = Double_card_get(),
        var amount: String = "",
        var cash_bonus: Boolean = false,
        var last_double_card_amount: String = ""
    ) : Serializable {

        fun getRule_menu(): ArrayList<Rule_menu> = rule_menu

        fun getRule_step(): Int = rule_step

        fun getTask_step(): String = task_step
    }

    data class Rule_menu(
        var img: String = "",
        var name: String = "",
        var jump_id: Int = 0
    ) : Serializable

    data class Double_card_get(
        var amount: String = ""
    ) : Serializable
}
