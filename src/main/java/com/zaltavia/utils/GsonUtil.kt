package com.zaltavia.utils

import com.google.gson.Gson
import com.google.gson.JsonParser

/** Gson conversions under the names the app's pages use (bean, list, and back to text). */
object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun GsonString(any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun <T> GsonToBean(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /** The elements of a JSON array text, each read as [clazz]; empty for null or blank text. */
    @JvmStatic
    fun <T> GsonToList(json: String?, clazz: Class<T>): ArrayList<T> {
        val result = ArrayList<T>()
        if (json.isNullOrBlank()) return result
        for (element in JsonParser.parseString(json).asJsonArray) {
            result.add(gson.fromJson(element, clazz))
        }
        return result
    }
}
