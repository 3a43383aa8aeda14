package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One title shortcut on the phone-earn home: picture path on the upload host, name and the jump id
 * it opens.
 */
data class JumpRe(
    var img: String = "",
    var name: String = "",
    var jump_id: Int = 0
) : Serializable
