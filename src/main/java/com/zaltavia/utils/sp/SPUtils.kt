package com.zaltavia.utils.sp

import android.content.Context
import android.content.SharedPreferences
import com.zaltavia.utils.Utils

/**
 * The app's key/value store over SharedPreferences. `getInstance()` opens the default file,
 * `getInstance(name)` a named one. [get] reads a value of the same type as the default it is
 * given (String, Int, Long, Float, Boolean) and returns the default when the key is absent;
 * [put] stores by the runtime type of the value (anything else is stored as its text).
 */
class SPUtils private constructor(name: String) {

    private val sp: SharedPreferences =
        Utils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, defaultValue: T): T {
        if (!sp.contains(key)) return defaultValue
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue) as T
            is Int -> sp.getInt(key, defaultValue) as T
            is Long -> sp.getLong(key, defaultValue) as T
            is Float -> sp.getFloat(key, defaultValue) as T
            is Boolean -> sp.getBoolean(key, defaultValue) as T
            else -> (sp.all[key] as T?) ?: defaultValue
        }
    }

    /** The value stored under [key] as it was put, or null when there is none. */
    operator fun get(key: String): Any? = sp.all[key]

    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String = sp.getString(key, defaultValue) ?: defaultValue

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = sp.getInt(key, defaultValue)

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private const val DEFAULT_NAME = "spUtils"
        private val instances = HashMap<String, SPUtils>()

        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = DEFAULT_NAME): SPUtils = synchronized(instances) {
            instances.getOrPut(name) { SPUtils(name) }
        }
    }
}
