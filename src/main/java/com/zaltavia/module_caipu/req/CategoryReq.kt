package com.zaltavia.module_caipu.req

import java.io.Serializable

/**
 * 菜谱列表请求：按关键词搜索（keyWord）或按分类（categoryName）取一页菜谱。
 * title 是页面显示的名称，没有时显示 categoryName。
 */
data class CategoryReq(
    var keyWord: String? = null,
    var categoryName: String = "",
    var title: String = "",
    var page: Int = 1
) : Serializable
