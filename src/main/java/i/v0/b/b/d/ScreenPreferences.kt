package i.v0.b.b.d

import android.content.Context
import android.content.SharedPreferences

/**
 * A screen's own saved values: ScreenPreferences.of(context) gives the store named after the screen's class;
 * save(key, value) saves a value and read(key) reads it back ("" when never saved).
 */
class ScreenPreferences private constructor(private val sp: SharedPreferences) {

    fun save(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun read(key: String): String = sp.getString(key, "") ?: ""

    companion object {
        @JvmStatic
        fun of(context: Context): ScreenPreferences = ScreenPreferences(context.getSharedPreferences(context.javaClass.name, Context.MODE_PRIVATE))
    }
}
