package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwCashSkinIndexData(
    var task_auto_get: Boolean = false,
    var double_card_get: Wait_get = Wait_get(),
    var amount: Int = 0,
    var cash_bonus: Boolean = false,
    var last_double_card_amount: String = "",
    var tomorrow_amount: String = "",
    var min_cash_bonus: String = "",
    var balance_cash_bonus: String = "",
    var pre_tasks: Pre_tasks = Pre_tasks(),
    var has_tomorrow_cash: Boolean = false,
    var double_card_amount: String = "",
    var max_cash_bonus: String = "",
    @get:JvmName("taskValue") var task: Task = Task(),
    var task_cp: Task_cp = Task_cp(),
    var bus_type: Int = 0,
    var own_task: Own_task = Own_task(),
    var balance: String = "",
    @get:JvmName("coin_balanceValue") var coin_balance: String = "",
    var version_number: String = "",
    var version: String = "",
    var content: String = "",
    var apk_url: String = "",
    var update_type: String = "",
    @get:JvmName("dataValue") var data: Wait_get = Wait_get(),
    var status: Int = 0,
    var type: Int = 0,
    var head_img: String = "",
    @get:JvmName("titleValue") var title: String = "",
    var auto_auth: String = "",
    var kind: Int = 0,
    @get:JvmName("task_idValue") var task_id: String = "",
    @get:JvmName("idValue") var id: String = "",
    @get:JvmName("rule_menuValue") var rule_menu: ArrayList<Rule_menu> = ArrayList(),
    var new_wait_get: ArrayList<Wait_get> = ArrayList(),
    var tasks: ArrayList<Task> = ArrayList(),
    var double_card_info: Wait_get = Wait_get(),
    var already_cash: String = "",
    var last_rt_amount: Int = 0,
    var rb1_awarded: Boolean = false,
    var cash_rewards: ArrayList<String> = ArrayList(),
    var start_tasks: ArrayList<Wait_get> = ArrayList(),
    var welfare_tasks: ArrayList<Welfare_tasks> = ArrayList(),
    var today_task_amount: String = "",
    var double_card_max_amount: String = "",
    var today_start: Boolean = false,
    var double_card_id: String = "",
    var list: ArrayList<ListBean> = ArrayList(),
    var isShowing: Boolean = false,
    var is_completed: String = ""
) : Serializable {

    fun getTask(): Task = task

    fun getCoin_balance(): String = coin_balance

    fun getData(): Wait_get = data

    fun getTitle(): String = title

    fun getTask_id(): String = task_id

    fun getId(): String = id

    fun getRule_menu(): ArrayList<Rule_menu> = rule_menu

    data class Wait_get(
        @get:JvmName("idValue") var id: String = "",
        @get:JvmName("interactionTypeValue") var interactionType: Int = 0,
        var isAppAd: Boolean = false,
        @get:JvmName("titleValue") var title: String = "",
        var need: Int = 0,
        var amount: String = "",
        var is_coin: Boolean = false,
        var progress: String = "",
        var action: Int = 0,
        var has: String = "",
        @get:JvmName("busDataValue") var busData: Wait_get = Wait_get(),
        var task_auto_get: Int = 0,
        var double_card_get: Wait_get = Wait_get(),
        var cash_bonus: Boolean = false,
        var last_double_card_amount: String = "",
        var tomorrow_amount: String = "",
        var status: Int = 0,
        var type: Int = 0,
        var head_img: String = "",
        var auto_auth: String = "",
        var kind: Int = 0,
        @get:JvmName("task_idValue") var task_id: String = "",
        var terminal: String = "",
        var remain_times: Int = 0,
        var today_video_total: Int = 0,
        var ext_2: String = "",
        var ext_1: String = ""
    ) : Serializable {

        fun getId(): String = id

        fun getInteractionType(): Int = interactionType

        fun getTitle(): String = title

        fun getBusData(): Wait_get = busData

        fun getTask_id(): String = task_id
    }

    data class Pre_tasks(
        var complete: Boolean = false,
        var wait_get: ArrayList<Wait_get> = ArrayList()
    ) : Serializable

    data class Task(
        var play_way: String = "",
        @get:JvmName("idValue") var id: String = "",
        var is_completed: String = ""
    ) : Serializable {

        fun getId(): String = id
    }

    data class Task_cp(
        var tasks: String = ""
    ) : Serializable

    data class Own_task(
        var image: String = "",
        var link: String = ""
    ) : Serializable

    data class Rule_menu(
        var img: String = "",
        var jump_id: String = ""
    ) : Serializable

    data class Welfare_tasks(
        var task_completed: Boolean = false
    ) : Serializable

    data class ListBean(
        var classify: String = ""
    ) : Serializable
}
