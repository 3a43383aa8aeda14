package com.zaltavia.utils.json

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON to bean conversion with Gson. The object readers (fromJson, parseObject, toBean,
 * createObject, parseJson) are the same operation under the names the callers use, as are the
 * list readers (parseList, parseArray, toList, jsonToList). Each takes JSON text or an org.json
 * object/array. A null or blank input gives null for an object and an empty list for a list.
 */
object JsonUtils {

    @JvmStatic
    val gson: Gson = Gson()

    // ---- one object ----

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = readObject(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: JSONObject?, clazz: Class<T>): T = readObject(json?.toString(), clazz)

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T = readObject(json, clazz)

    @JvmStatic
    fun <T> parseObject(json: JSONObject?, clazz: Class<T>): T = readObject(json?.toString(), clazz)

    @JvmStatic
    fun <T> toBean(json: String?, clazz: Class<T>): T = readObject(json, clazz)

    @JvmStatic
    fun <T> toBean(json: JSONObject?, clazz: Class<T>): T = readObject(json?.toString(), clazz)

    @JvmStatic
    fun <T> createObject(json: String?, clazz: Class<T>): T = readObject(json, clazz)

    @JvmStatic
    fun <T> createObject(json: JSONObject?, clazz: Class<T>): T = readObject(json?.toString(), clazz)

    @JvmStatic
    fun <T> parseJson(json: String?, clazz: Class<T>): T = readObject(json, clazz)

    @JvmStatic
    fun <T> parseJson(json: JSONObject?, clazz: Class<T>): T = readObject(json?.toString(), clazz)

    // ---- a list ----

    @JvmStatic
    fun <T> parseList(json: String?, clazz: Class<T>): ArrayList<T> = readList(json, clazz)

    @JvmStatic
    fun <T> parseList(json: JSONArray?, clazz: Class<T>): ArrayList<T> = readList(json?.toString(), clazz)

    @JvmStatic
    fun <T> parseArray(json: String?, clazz: Class<T>): ArrayList<T> = readList(json, clazz)

    @JvmStatic
    fun <T> parseArray(json: JSONArray?, clazz: Class<T>): ArrayList<T> = readList(json?.toString(), clazz)

    @JvmStatic
    fun <T> toList(json: String?, clazz: Class<T>): ArrayList<T> = readList(json, clazz)

    @JvmStatic
    fun <T> toList(json: JSONArray?, clazz: Class<T>): ArrayList<T> = readList(json?.toString(), clazz)

    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): ArrayList<T> = readList(json, clazz)

    @JvmStatic
    fun <T> jsonToList(json: JSONArray?, clazz: Class<T>): ArrayList<T> = readList(json?.toString(), clazz)

    /** The elements of a JSON array as strings (a string element as its text, others as JSON). */
    @JvmStatic
    fun toStringList(json: JSONArray?): ArrayList<String> {
        val result = ArrayList<String>()
        if (json == null) return result
        for (i in 0 until json.length()) {
            if (json.isNull(i)) continue
            result.add(json.opt(i).toString())
        }
        return result
    }

    @JvmStatic
    fun toStringList(json: String?): ArrayList<String> =
        if (json.isNullOrBlank()) ArrayList() else toStringList(JSONArray(json))

    /** The JSON text of a bean. */
    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    @Suppress("UNCHECKED_CAST")
    private fun <T> readObject(json: String?, clazz: Class<T>): T {
        if (json.isNullOrBlank()) return null as T
        return gson.fromJson(json, clazz)
    }

    private fun <T> readList(json: String?, clazz: Class<T>): ArrayList<T> {
        val result = ArrayList<T>()
        if (json.isNullOrBlank()) return result
        val array: JsonArray = JsonParser.parseString(json).asJsonArray
        for (element in array) {
            result.add(gson.fromJson(element, clazz))
        }
        return result
    }
}

/** `json.fromJson(Bean::class.java)`: the bean this JSON text describes (see [JsonUtils.fromJson]). */
fun <T> String.fromJson(clazz: Class<T>): T = JsonUtils.fromJson(this, clazz)
