/*
 * Wraps one private preferences file, storing JSON arrays as their text and parsing them back on
 * read; each get or of call builds a new wrapper over the same file.
 */
package app.ui

import android.content.Context
import org.json.JSONArray

/**
 * Small JSON store of the task screens (collected tasks, browsing history, search history) in
 * the app's preferences file "zb_json_store".
 */
class JsonStore private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("zb_json_store", Context.MODE_PRIVATE)

    /**
     * A missing key and text that does not parse both give null, so callers cannot tell them
     * apart.
     */
    fun getJsonArray(key: String): JSONArray? = prefs.getString(key, null)?.let {
        try {
            JSONArray(it)
        } catch (e: Exception) {
            null
        }
    }

    fun getJSONArray(key: String): JSONArray? = getJsonArray(key)

    fun optJsonArray(key: String): JSONArray? = getJsonArray(key)

    fun put(key: String, value: JSONArray) {
        // apply saves to disk in the background, but a read right after already sees the new
        // value.
        prefs.edit().putString(key, value.toString()).apply()
    }

    fun getString(key: String?): String? = prefs.getString(key, null)

    fun putString(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun remove(key: String?) {
        prefs.edit().remove(key).apply()
    }

    fun edit() = prefs.edit()

    companion object {
        @JvmStatic
        fun get(context: Context): JsonStore = JsonStore(context)

        @JvmStatic
        fun of(context: Context): JsonStore = JsonStore(context)
    }
}
