/*
 * Holds the recipe category names returned by the classify request.
 */
package com.zaltavia.module_caipu.data

/** 菜谱分类名称 */
class ClassifyData {
    var busData: ArrayList<String> = ArrayList()
}
