package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwTodayCashRewardData(
    var amount: Int = 0,
    var cash_bonus: Boolean = false,
    var last_double_card_amount: String = "",
    var tomorrow_amount: String = "",
    var status: Int = 0,
    var type: Int = 0,
    var head_img: String = "",
    @get:JvmName("titleValue") var title: String = "",
    var auto_auth: String = "",
    var kind: Int = 0,
    @get:JvmName("task_idValue") var task_id: String = "",
    var is_coin: String = ""
) : Serializable {

    fun getTitle(): String = title

    fun getTask_id(): String = task_id
}
