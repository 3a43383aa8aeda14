package com.zaltavia.frame.api.bean

import java.io.Serializable

data class SkinAwardConfigData(
    var addition: Addition = Addition(),
    var show_ad: String = ""
) : Serializable {

    data class Addition(
        var type: Int = 0
    ) : Serializable
}
