package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwHasTaskDoData(
    @get:JvmName("canValue") var can: Boolean = false
) : Serializable {

    fun getCan(): Boolean = can
}
