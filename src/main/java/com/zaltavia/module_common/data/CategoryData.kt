package com.zaltavia.module_common.data

import java.io.Serializable

/**
 * 菜谱列表：每项带标题、图片、点赞数，以及 JSON 文本形式的食材分类和步骤
 */
class CategoryData : Serializable {

    var busData: ArrayList<BusData> = ArrayList()

    data class BusData(
        var title: String = "",
        var imageUrl: String = "",
        var likeCount: String = "",
        var contentFoodClassify: String = "",
        var recipeStep: String = ""
    ) : Serializable
}
