package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ScanQrcodeData(
    var codes_result: ArrayList<Codes_result> = ArrayList()
) : Serializable {

    data class Codes_result(
        var text: ArrayList<String> = ArrayList()
    ) : Serializable
}
