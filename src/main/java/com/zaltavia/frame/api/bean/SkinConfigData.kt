/*
 * Holds the skin home settings: a rule menu whose items give an image, name and jump_id, plus the
 * rule_step and task_step values.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /config/skin/home (CommonService.getSkinHomeConfig). Gson fills the fields; each
 * has a default.
 */
data class SkinConfigData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("rule_menuValue") var rule_menu: ArrayList<Rule_menu> = ArrayList(),
        @get:JvmName("rule_stepValue") var rule_step: Int = 0,
        @get:JvmName("task_stepValue") var task_step: Int = 0
    ) : Serializable {

        /**
         * Returns the live list, not a copy, so changes made through it alter this bean.
         */
        fun getRule_menu(): ArrayList<Rule_menu> = rule_menu

        fun getRule_step(): Int = rule_step

        fun getTask_step(): Int = task_step
    }

    /**
     * None of its three fields is renamed, so each keeps Kotlin's default getter.
     */
    data class Rule_menu(
        var img: String = "",
        var name: String = "",
        var jump_id: Int = 0
    ) : Serializable
}
