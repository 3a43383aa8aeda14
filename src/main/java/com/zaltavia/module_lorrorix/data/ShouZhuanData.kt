package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Phone-earn (手赚) page data: the notice line and whether it shows (horn_status 1), and the game
 * entries.
 */
data class ShouZhuanData(
    var horn_msg: String = "",
    var horn_status: Int = 0,
    var jumps: ArrayList<Jump> = ArrayList()
) : Serializable {

    /** One game entry: its picture path on the upload host and the jump id it opens. */
    data class Jump(
        var img: String = "",
        var jump_id: Int = 0
    ) : Serializable
}
