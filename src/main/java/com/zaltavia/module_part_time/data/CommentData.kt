package com.zaltavia.module_part_time.data

import java.io.Serializable

/**
 * One comment row of the part-time detail pages: its like count [zan] (a whole number as text)
 * and whether the user has liked it ([select]); tapping the row toggles both.
 */
data class CommentData(
    var zan: String = "0",
    var select: Boolean = false
) : Serializable
