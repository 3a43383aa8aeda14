/*
 * Both overloads read a null input as "{}", so Gson returns an instance with default fields
 * instead of null.
 */
package lib.common.core.support.util

import com.google.gson.Gson
import org.json.JSONObject

/** Gson mapping of an org.json object. */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: JSONObject?, type: Class<T>): T = gson.fromJson(json?.toString() ?: "{}", type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json ?: "{}", type)
}
