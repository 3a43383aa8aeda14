/*
 * One serializable group of ingredients, each with a name and dosage.
 */
package com.zaltavia.module_caipu.data

import java.io.Serializable

/** 一类食材（第一类是主料） */
class ContentFoodClassifyItem : Serializable {
    var recipeMaterDTOs: MutableList<RecipeMaterDTO> = ArrayList()
}
