package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 菜谱分类/列表分页；class_type、is_hot 只在给出时发送。
 */
data class CategoryReq(
    var keyword: String? = null,
    var type: Int = 0,
    var category_id: Int = 0,
    var page: Int = 1,
    var page_size: Int = 0,
    var sort: String? = null,
    var class_type: Int? = null,
    var is_hot: Int? = null
) : Serializable
