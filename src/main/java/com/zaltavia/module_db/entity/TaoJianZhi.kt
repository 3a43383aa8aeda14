package com.zaltavia.module_db.entity

import java.io.Serializable

/** 一条兼职想法：标题、作者、HTML 正文，以及点赞、收藏、评论数 */
data class TaoJianZhi(
    var title: String = "",
    var author: String = "",
    var content: String = "",
    var zan: String = "0",
    var collect: String = "0",
    var comment: String = "0"
) : Serializable
