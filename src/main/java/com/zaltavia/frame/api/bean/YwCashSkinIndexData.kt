/*
 * Models the skin-home index answer: top-level amounts and flags, the double card's info, and
 * several lists of Wait_get entries. Those lists are start_tasks, new_wait_get, tasks and
 * pre_tasks.wait_get, and they share one shape. last_rt_amount arrives as an Int here, while the
 * amounts elsewhere are strings. The generated getters of id and Wait_get.id are renamed to
 * idValue, so the explicit getId methods stay callable from Java.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class YwCashSkinIndexData(
    var max_cash_bonus: String = "",
    var pre_tasks: Pre_tasks = Pre_tasks(),
    var cash_bonus: Boolean = false,
    var has_tomorrow_cash: Boolean = false,
    var double_card_amount: String = "",
    var min_cash_bonus: String = "",
    var balance_cash_bonus: String = "",
    var task_auto_get: Boolean = false,
    var double_card_get: Wait_get = Wait_get(),
    var rb1_awarded: Boolean = false,
    var cash_rewards: ArrayList<String> = ArrayList(),
    var start_tasks: ArrayList<Wait_get> = ArrayList(),
    var welfare_tasks: ArrayList<Welfare_tasks> = ArrayList(),
    var today_task_amount: String = "",
    var double_card_max_amount: String = "",
    var today_start: Boolean = false,
    var new_wait_get: ArrayList<Wait_get> = ArrayList(),
    var isShowing: Boolean = false,
    var tasks: ArrayList<Wait_get> = ArrayList(),
    @get:JvmName("idValue") var id: String = "",
    var double_card_info: Double_card_info = Double_card_info(),
    var already_cash: String = "",
    var last_rt_amount: Int = 0,
    var is_completed: Boolean = false
) : Serializable {

    fun getId(): String = id

    /**
     * One task entry, reused by every list above and by double_card_get. need is an Int but has is
     * a String, so comparing progress needs has parsed first.
     */
    data class Wait_get(
        @get:JvmName("idValue") var id: String = "",
        var need: Int = 0,
        var amount: String = "",
        var is_coin: Boolean = false,
        var has: String = "",
        var action: Int = 0,
        var progress: String = "",
        var kind: String = "",
        var ext_2: String = "",
        var ext_1: String = "",
        var title: String = "",
        var is_completed: Boolean = false
    ) : Serializable {

        fun getId(): String = id
    }

    data class Pre_tasks(
        var complete: Boolean = false,
        var wait_get: ArrayList<Wait_get> = ArrayList()
    ) : Serializable

    data class Welfare_tasks(
        var task_completed: Boolean = false
    ) : Serializable

    /**
     * remain_times and today_video_total are Ints that default to 0, so an answer without them
     * reads as 0.
     */
    data class Double_card_info(
        var last_double_card_amount: String = "",
        var terminal: String = "",
        var remain_times: Int = 0,
        var today_video_total: Int = 0
    ) : Serializable
}
