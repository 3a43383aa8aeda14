package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZjswTaskListData(
    var payload: Payload = Payload()
) : Serializable {

    data class Data(
        var deduplicate: Boolean = false,
        @get:JvmName("ad_idValue") var ad_id: String = ""
    ) : Serializable {

        fun getAd_id(): String = ad_id
    }

    data class Payload(
        @get:JvmName("dataValue") var data: Data = Data()
    ) : Serializable {

        fun getData(): Data = data
    }
}
