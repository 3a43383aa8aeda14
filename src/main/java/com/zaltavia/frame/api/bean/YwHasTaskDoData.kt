package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /task/hasTaskCanDo (CommonService.hasTaskCanDo). Gson fills the fields; each has
 * a default.
 */
data class YwHasTaskDoData(
    @get:JvmName("canValue") var can: Boolean = false
) : Serializable {

    fun getCan(): Boolean = can
}
