package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ExistMoguExchangeData(
    @get:JvmName("existValue") var exist: Boolean = false
) : Serializable {

    fun getExist(): Boolean = exist
}
