/*
 * Reuses the recipe-list adapter unchanged and exposes its list of shown ad views.
 */
package com.zaltavia.module_caipu.adapter

import com.zaltavia.module_common.data.CategoryData

/** 菜谱详情页底部的相关推荐列表，行与首页菜谱列表相同；[getAdCache] 是显示过的广告视图。 */
class Home1Adapter(data: ArrayList<CategoryData.BusData>) : HomeAdapter(data) {

    fun getAdCache() = getAdViewLists()
}
