package com.zaltavia.module_task.data

import java.io.Serializable

/**
 * Duoyou (多游) game tasks as the game-task lists read them: `data` holds the tasks, both the
 * task wall and the user's own (going on, ended, rewarded).
 */
data class DyTaskData(
    var data: ArrayList<BusData> = ArrayList()
) : Serializable {

    /**
     * One game: its icon and title, the issue ([period] 1 is a new game), the reward text and the
     * user's income, when it was taken ([created]) and when it ends ([end_time]); both times are
     * unix seconds or milliseconds as text. [line_status] 2 marks a task that is over.
     */
    data class BusData(
        var advert_id: String = "",
        var product_icon: String = "",
        var title: String = "",
        var period: Int = 0,
        var award_content: String = "",
        var price_desc: String = "",
        var member_income: String = "",
        var created: String = "",
        var end_time: String = "",
        var line_status: Int = 0
    ) : Serializable
}
