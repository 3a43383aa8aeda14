package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /yw/completePreTask (CommonService.getCompletePreTask). Gson fills the fields;
 * each has a default.
 */
data class YwTodayCashRewardData(
    var amount: String = "",
    var is_coin: Boolean = false
) : Serializable
