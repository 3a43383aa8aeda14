/*
 * A comment total and its rows, each defaulting to zero or empty so no field starts null.
 */
package com.zaltavia.module_ad.data

import java.io.Serializable

/** 评论：总数和评论列表（昵称、头像、内容） */
class Comment : Serializable {

    var total: Int = 0

    var rows: MutableList<Row> = ArrayList()

    class Row : Serializable {
        var nickname: String = ""
        var avatar: String = ""
        var content: String = ""
    }
}
