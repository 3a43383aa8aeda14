package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Phone-earn home index: the three new-user tutorial videos, the user's WeChat openid (empty when
 * not bound), whether the user has withdrawn before, and the order of the task tabs (tab ids).
 */
data class IndexV3Data(
    var new_user_video1: String = "",
    var new_user_video2: String = "",
    var new_user_video3: String = "",
    var openid: String = "",
    var has_withdraw: Boolean = false,
    var order: ArrayList<Int> = ArrayList()
) : Serializable
