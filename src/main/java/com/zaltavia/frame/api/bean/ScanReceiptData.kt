package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ScanReceiptData(
    var words_result: ArrayList<Words_result> = ArrayList()
) : Serializable {

    data class Words_result(
        var words: String = ""
    ) : Serializable
}
