package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default): the task the
 * user holds, whether there is one, its price (in coins when is_coin is 1) and the seconds left to submit.
 */
data class ZbTaskApplyStatusData(
    @get:JvmName("task_idValue") var task_id: String = "",
    var has: Boolean = false,
    var is_coin: Int = 0,
    var price: String = "",
    var count_down: Long = 0
) : Serializable {

    fun getTask_id(): String = task_id
}
