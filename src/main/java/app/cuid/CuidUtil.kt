/*
 * Derives a device identifier by hashing the Android id.
 */
package app.cuid

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/** CUID: the upper-case MD5 of the Android id (device report). */
object CuidUtil {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getCuid(context: Context): String {
        // When there is no Android id, the result is "" instead of a hash.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return ""
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        // Each byte becomes two upper-case hex digits, negative bytes included (-1 gives "FF"), so
        // the result is always 32 characters.
        return digest.joinToString("") { "%02X".format(it) }
    }
}
