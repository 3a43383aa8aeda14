/*
 * Reads and parses the whole bundled JSON on every call, then maps the object under code to a
 * WallpaperListData. An unknown code, such as "", yields an empty list.
 */
package com.zaltavia.module_wallpaper.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject

/** 壁纸列表：随应用的 assets/wallpaper_list.json，按分类编号（hot 热门，selected 精选）分组 */
object WallpaperSource {

    fun list(context: Context, code: String): ArrayList<WallpaperListData.BusData> {
        val text = context.assets.open("wallpaper_list.json").bufferedReader().use { it.readText() }
        val group = Gson().fromJson(text, JsonObject::class.java).getAsJsonObject(code) ?: return ArrayList()
        return Gson().fromJson(group, WallpaperListData::class.java).busData
    }
}
