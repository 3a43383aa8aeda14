package i.v0.b.b.d

import android.content.Context
import android.content.SharedPreferences

/**
 * A screen's own saved values: a.d(context) gives the store named after the screen's class;
 * y(key, value) saves a value and p(key) reads it back ("" when never saved).
 */
class a private constructor(private val sp: SharedPreferences) {

    fun y(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun p(key: String): String = sp.getString(key, "") ?: ""

    companion object {
        @JvmStatic
        fun d(context: Context): a = a(context.getSharedPreferences(context.javaClass.name, Context.MODE_PRIVATE))
    }
}
