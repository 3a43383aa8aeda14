package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ScanBankData(
    @get:JvmName("resultValue") var result: ResultBean = ResultBean()
) : Serializable {

    fun getResult(): ResultBean = result

    data class ResultBean(
        var bank_card_number: String = ""
    ) : Serializable
}
