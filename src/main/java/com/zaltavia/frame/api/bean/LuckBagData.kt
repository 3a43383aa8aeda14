package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /fudai/show (CommonService.getLuckBagHomeData). Gson fills the fields; each has a
 * default.
 */
data class LuckBagData(
    @get:JvmName("new_complete_allValue") var new_complete_all: Boolean = false,
    @get:JvmName("complete_allValue") var complete_all: Boolean = false
) : Serializable {

    fun getNew_complete_all(): Boolean = new_complete_all

    fun getComplete_all(): Boolean = complete_all
}
