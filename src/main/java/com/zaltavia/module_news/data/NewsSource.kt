/*
 * Reads and parses the whole asset on every call, takes the array under the tag and returns one
 * slice of it.
 */
package com.zaltavia.module_news.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/** 新闻列表：随应用的 assets/news_list.json，按来源标签分组，分页取 */
object NewsSource {

    const val PAGE_SIZE = 5

    /** 标签 [tag] 的第 [page] 页（从 1 起），超出时为空 */
    fun page(context: Context, tag: String, page: Int): ArrayList<NewsData> {
        val text = context.assets.open("news_list.json").bufferedReader().use { it.readText() }
        val group = Gson().fromJson(text, JsonObject::class.java).getAsJsonArray(tag) ?: return ArrayList()
        val all: ArrayList<NewsData> = Gson().fromJson(group, object : TypeToken<ArrayList<NewsData>>() {}.type)
        // page must be at least 1, because drop rejects a negative count. Page 2 skips 5 items and
        // takes items 6 to 10.
        return ArrayList(all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE))
    }
}
