/*
 * Holds the hot search words returned by the hot request.
 */
package com.zaltavia.module_caipu.data

/** 菜谱热搜词 */
class HotSearchData {
    var busData: ArrayList<String> = ArrayList()
}
