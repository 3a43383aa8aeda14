package app.utdid

import android.content.Context
import java.util.UUID

/** UTDID: a random id made once per install and kept in the app's preferences (device report). */
object UtdidUtil {
    private const val PREFS = "zb_utdid"
    private const val KEY = "utdid"

    @JvmStatic
    fun getUtdid(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return it }
        val id = UUID.randomUUID().toString().replace("-", "")
        prefs.edit().putString(KEY, id).apply()
        return id
    }
}
