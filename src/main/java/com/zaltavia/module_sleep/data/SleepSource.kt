/*
 * Reads the bundled sleep_list.json from assets and maps it with Gson into list items for a named
 * group, or into articles. Each call opens and parses the whole file again; nothing is cached.
 */
package com.zaltavia.module_sleep.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/** 一篇助眠文章：标题和 HTML 正文 */
data class SleepArticleData(var title: String = "", var content: String = "") : Serializable

/** 助眠内容：随应用的 assets/sleep_list.json，含助眠声音（music）、助眠图片（picture）和文章（article） */
object SleepSource {

    /**
     * use closes the reader even when reading throws, and the whole text is parsed into one
     * JsonObject.
     */
    private fun root(context: Context): JsonObject =
        Gson().fromJson(context.assets.open("sleep_list.json").bufferedReader().use { it.readText() }, JsonObject::class.java)

    /**
     * group is a root key such as "music" or "picture"; that object is read as SleepMusicData and
     * only its items are returned.
     */
    fun items(context: Context, group: String): ArrayList<SleepMusicData.Items> =
        Gson().fromJson(root(context).getAsJsonObject(group), SleepMusicData::class.java).items

    /**
     * The TypeToken keeps the element type, so Gson builds SleepArticleData objects rather than
     * plain maps.
     */
    fun articles(context: Context): ArrayList<SleepArticleData> =
        Gson().fromJson(root(context).getAsJsonArray("article"), object : TypeToken<ArrayList<SleepArticleData>>() {}.type)
}
