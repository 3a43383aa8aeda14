package com.zaltavia.frame.api.util

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Gson helpers for JSON the screens keep as strings (recognition results, navigation config,
 * recipe steps).
 */
object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun GsonString(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> GsonToBean(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    @JvmStatic
    fun <T> GsonToList(json: String?, cls: Class<T>): List<T> {
        val list = ArrayList<T>()
        if (json.isNullOrEmpty()) {
            return list
        }
        for (element in JsonParser.parseString(json).asJsonArray) {
            list.add(gson.fromJson(element, cls))
        }
        return list
    }
}
