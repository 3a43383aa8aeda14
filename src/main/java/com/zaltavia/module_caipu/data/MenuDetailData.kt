/*
 * A serializable recipe detail in which every field is a non-null string that starts empty.
 */
package com.zaltavia.module_caipu.data

import java.io.Serializable

/** 菜谱详情：标题、封面、食材和步骤（JSON 文本）、评论（JSON 文本） */
class MenuDetailData : Serializable {
    var title: String = ""
    var coverImage: String = ""
    var contentFoodClassify: String = ""
    var recipeStep: String = ""
    var comment: String = ""
}
