package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /gromore/config (CommonService.getGromoreAwardConfig). Gson fills the fields;
 * each has a default.
 */
data class GromoreAwardConfigData(
    var status: Int = 0,
    @get:JvmName("count_downValue") var count_down: String = ""
) : Serializable {

    fun getCount_down(): String = count_down
}
