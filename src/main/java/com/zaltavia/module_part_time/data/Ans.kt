package com.zaltavia.module_part_time.data

import java.io.Serializable

/**
 * One answer of a part-time question: who wrote it, its HTML [content], and its like
 * ([digg_count]), favourite ([read_count]) and comment ([comment_count]) counts as whole numbers
 * in text.
 */
data class Ans(
    var user: User = User(),
    var content: String = "",
    var digg_count: String = "0",
    var read_count: String = "0",
    var comment_count: String = "0"
) : Serializable {

    /** The author: display name and avatar address. */
    data class User(
        var uname: String = "",
        var avatar_url: String = ""
    ) : Serializable
}
