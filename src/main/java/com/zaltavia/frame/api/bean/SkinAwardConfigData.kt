package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/rewardConfig (CommonService.getSkinRewardConfig). Gson fills the fields;
 * each has a default.
 */
data class SkinAwardConfigData(
    var addition: Addition = Addition(),
    var show_ad: Boolean = false
) : Serializable {

    data class Addition(
        var type: Int = 0
    ) : Serializable
}
