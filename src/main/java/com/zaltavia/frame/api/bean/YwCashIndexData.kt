/*
 * Models the cash index answer as one flat object with nested task types. AboutCondition fills the
 * top-level data and time_task and the lists today_tasks_todo, wait_get and get_reward_rules, and
 * it nests its own tasks list and a Wait under busData. Amounts arrive as strings, and flags
 * arrive as Int or Boolean, just as the server sends them. Where an explicit Java-style getter
 * would share a JVM name with the generated one, the property carries @get:JvmName. Kotlin code
 * then reads the property, Java code calls the plain getter, and both return the same field. Every
 * nested type is Serializable too, because Java serialization of the whole object needs it.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /yw/cashIndex (CommonService.getCashIndex). Gson fills the fields; each has a
 * default.
 */
data class YwCashIndexData(
    var has_double_card_wait_bind: Boolean = false,
    var has_double_card_wait_bind_amount: String = "",
    var status: Int = 0,
    var max_cash_bonus: String = "",
    var today_amount: String = "",
    var bigger_type: Int = 0,
    @get:JvmName("is_first_biggerValue") var is_first_bigger: String = "",
    var tomorrow_amount: String = "",
    var first_bigger_need_ad: Boolean = false,
    var double_card_amount: String = "",
    var double_card_amount_total: String = "",
    var double_card_id: String = "",
    var task_amount: String = "",
    var min_cash_bonus: String = "",
    var balance_cash_bonus: String = "",
    var version_number: Int = 0,
    var version: String = "",
    var content: String = "",
    var apk_url: String = "",
    var update_type: String = "",
    @get:JvmName("dataValue") var data: AboutCondition = AboutCondition(),
    var pre_tasks: Pre_tasks = Pre_tasks(),
    var cash_bonus: Boolean = false,
    var last_double_card_amount: String = "",
    var nao_task: Nao_task = Nao_task(),
    var doubleCard_task: DoubleCard_task = DoubleCard_task(),
    var can_intercept: Int = 0,
    var double_card_max_amount: String = "",
    var next_redbag_period: Int = 0,
    var next_redbag_amount: String = "",
    var value: String = "",
    var today_tasks: ArrayList<String> = ArrayList(),
    var today_start: Boolean = false,
    var today_tasks_todo: ArrayList<AboutCondition> = ArrayList(),
    var task_auto_get: Boolean = false,
    var todayCashRewardType: Int = 0,
    var time_task: AboutCondition = AboutCondition(),
    var rd_dialog: Boolean = false,
    var double_card_need_ad: Boolean = false,
    var today_can_get_card: Boolean = false,
    var double_token: Int = 0,
    var today_profit: String = "",
    var balance: String = "",
    var total_amount_wait_get: Boolean = false,
    var tomorrow_can_get: Boolean = false,
    var cash_complete: Boolean = false,
    var show_mogu: Boolean = false,
    var can_bigger: Int = 0,
    var reward_records: ArrayList<Rewards> = ArrayList(),
    var wait_get: ArrayList<AboutCondition> = ArrayList(),
    var get_reward_rules: ArrayList<AboutCondition> = ArrayList(),
    var awardInfo: AwardInfo = AwardInfo()
) : Serializable {

    // The generated getter of a property that starts with "is" followed by a non-lowercase
    // character keeps the property's own name. Without the JvmName on the field, this method would
    // clash with that getter.
    fun is_first_bigger(): String = is_first_bigger

    // Returns the same AboutCondition as the data property. The property's own getter is renamed
    // to dataValue on the JVM, so the two do not clash.
    fun getData(): AboutCondition = data

    // One task or condition node. Its tasks list holds more AboutCondition nodes, so the structure
    // can nest as deep as the server sends, and an empty list ends a branch.
    data class AboutCondition(
        var has: Int = 0,
        var need: Int = 0,
        var text: String = "",
        var type: Int = 0,
        var tasks: ArrayList<AboutCondition> = ArrayList(),
        @get:JvmName("busDataValue") var busData: Wait = Wait(),
        var status: Int = 0,
        @get:JvmName("task_idValue") var task_id: String = "",
        var kind: Int = 0,
        var head_img: String = "",
        var title: String = "",
        var amount: String = "",
        var double_card_amount: String = "",
        var auto_auth: String = "",
        @get:JvmName("idValue") var id: Int = 0,
        var bonus: String = "",
        var task_title: String = "",
        var task_head_img: String = ""
    ) : Serializable {

        /**
         * These plain getters serve Java callers. Each one reads the field whose generated getter
         * is renamed with a Value suffix.
         */
        fun getBusData(): Wait = busData

        fun getTask_id(): String = task_id

        fun getId(): Int = id
    }

    /** One line of the award ticker: the winner's avatar and the text shown. */
    data class Rewards(
        var headimg: String = "",
        var text: String = ""
    ) : Serializable

    // Unlike AboutCondition, Wait types id as a String. The same key is held as text at this level
    // and as a number one level up.
    data class Wait(
        var type: Int = 0,
        var amount: String = "",
        @get:JvmName("task_idValue") var task_id: String = "",
        @get:JvmName("idValue") var id: String = "",
        var status: Int = 0,
        var title: String = "",
        var icon: String = "",
        var task_auto_get: Boolean = false,
        var cash_bonus: Boolean = false,
        var last_double_card_amount: String = "",
        var tomorrow_amount: String = "",
        var progress: String = ""
    ) : Serializable {

        fun getTask_id(): String = task_id

        fun getId(): String = id
    }

    // Holds a completion flag, the top progress and amount, and the current task's step counters.
    // The steps arrive as strings, so callers must parse them before comparing.
    data class Pre_tasks(
        var complete: Boolean = false,
        var cash_yyz: Boolean = false,
        var top_progress: String = "",
        var top_max_amount: String = "",
        var current_task: Current_task = Current_task()
    ) : Serializable

    data class Current_task(
        var is_new_task: Boolean = false,
        var current_step: String = "",
        var total_step: String = ""
    ) : Serializable

    data class Nao_task(
        var total: String = "",
        var today_amount: String = ""
    ) : Serializable

    data class DoubleCard_task(
        var cash_bonus_amount: String = ""
    ) : Serializable

    data class AwardInfo(
        var task_ok: String = "",
        var task_total: String = ""
    ) : Serializable
}
